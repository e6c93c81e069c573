// Stands in for the Spigot API.
package org.bukkit.entity;

public enum EntityType {
    ITEM_FRAME, PLAYER, ZOMBIE, ZOMBIE_VILLAGER
}
