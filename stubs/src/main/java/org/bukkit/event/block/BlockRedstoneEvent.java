// Stands in for the Spigot API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BlockRedstoneEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Block block;
    private final int oldCurrent;
    /**
     * Final with no setter in this stub, unlike Spigot, where setNewCurrent changes it.
     */
    private final int newCurrent;

    public BlockRedstoneEvent(Block block, int oldCurrent, int newCurrent) {
        this.block = block;
        this.oldCurrent = oldCurrent;
        this.newCurrent = newCurrent;
    }

    public Block getBlock() { return block; }
    public int getOldCurrent() { return oldCurrent; }
    public int getNewCurrent() { return newCurrent; }

    @Override
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
