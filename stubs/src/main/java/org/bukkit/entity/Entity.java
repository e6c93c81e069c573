// Stands in for the Spigot API.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {
    boolean isValid();
    EntityType getType();
    Location getLocation();
    void setSilent(boolean flag);
}
