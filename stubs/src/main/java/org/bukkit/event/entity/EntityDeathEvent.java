// Stands in for the Spigot API.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class EntityDeathEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final LivingEntity entity;

    /**
     * The drops list is ignored here; Spigot keeps it for getDrops.
     */
    public EntityDeathEvent(LivingEntity entity, List<ItemStack> drops) {
        this.entity = entity;
    }

    public LivingEntity getEntity() { return entity; }

    @Override
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
