/*
 * Carries one item frame to listeners, set once at construction and read back through
 * getItemFrame.
 */
package dev.telsania.mobswitch.portable.events;

import org.bukkit.entity.ItemFrame;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Dispatched for each item frame found in a loaded chunk.
 */
public class ItemFrameLoadedEvent extends Event
{
    /**
     * Shared by every instance; Bukkit registers listeners through the static getHandlerList, so
     * both getters must return this list.
     */
    private static final HandlerList handlers = new HandlerList();
    private final ItemFrame itemFrame;

    public ItemFrameLoadedEvent(ItemFrame itemFrame) {
        this.itemFrame = itemFrame;
    }

    public ItemFrame getItemFrame() {
        return itemFrame;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
