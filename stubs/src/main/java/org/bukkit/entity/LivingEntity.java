// Stands in for the Spigot API.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
    void setAI(boolean ai);
}
