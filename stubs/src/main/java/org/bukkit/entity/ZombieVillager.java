// Stands in for the Spigot API.
package org.bukkit.entity;

public interface ZombieVillager extends Monster {
}
