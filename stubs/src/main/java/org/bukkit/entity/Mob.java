// Stands in for the Spigot API.
package org.bukkit.entity;

public interface Mob extends LivingEntity {
    void setAware(boolean aware);
}
