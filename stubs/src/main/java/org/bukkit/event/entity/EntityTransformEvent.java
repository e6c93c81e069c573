// Stands in for the Spigot API.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class EntityTransformEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Entity entity;
    private final TransformReason transformReason;

    /**
     * The converted entities are dropped, while Spigot keeps them for getTransformedEntities.
     */
    public EntityTransformEvent(Entity original, List<Entity> convertedList, TransformReason transformReason) {
        this.entity = original;
        this.transformReason = transformReason;
    }

    public Entity getEntity() { return entity; }
    public TransformReason getTransformReason() { return transformReason; }

    public enum TransformReason { DROWNED }

    @Override
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
