// Stands in for the Spigot API.
package org.bukkit.event.hanging;

import org.bukkit.entity.Hanging;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class HangingBreakEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Hanging hanging;

    /**
     * The cause is dropped, while Spigot keeps it for getCause.
     */
    public HangingBreakEvent(Hanging hanging, RemoveCause cause) {
        this.hanging = hanging;
    }

    public Hanging getEntity() { return hanging; }

    public enum RemoveCause { ENTITY }

    @Override
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
