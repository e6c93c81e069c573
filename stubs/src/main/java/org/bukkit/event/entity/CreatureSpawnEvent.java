// Stands in for the Spigot API.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class CreatureSpawnEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final LivingEntity entity;
    private final SpawnReason spawnReason;

    public CreatureSpawnEvent(LivingEntity spawnee, SpawnReason spawnReason) {
        this.entity = spawnee;
        this.spawnReason = spawnReason;
    }

    public LivingEntity getEntity() { return entity; }
    public SpawnReason getSpawnReason() { return spawnReason; }
    public Location getLocation() { return entity.getLocation(); }

    /**
     * Only NATURAL in this stub; Spigot lists many reasons, and its event is also cancellable.
     */
    public enum SpawnReason { NATURAL }

    @Override
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
