// Stands in for the Spigot API.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class EntityTeleportEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Entity entity;
    private final Location to;

    /**
     * The from location is dropped, while Spigot keeps it for getFrom.
     */
    public EntityTeleportEvent(Entity what, Location from, Location to) {
        this.entity = what;
        this.to = to;
    }

    public Entity getEntity() { return entity; }
    public Location getTo() { return to; }

    @Override
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
