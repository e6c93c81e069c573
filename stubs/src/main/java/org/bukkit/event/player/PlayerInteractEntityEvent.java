// Stands in for the Spigot API.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerInteractEntityEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    /**
     * No hand and no cancelling in this stub, unlike Spigot's event.
     */
    private final Entity clickedEntity;

    public PlayerInteractEntityEvent(Player who, Entity clickedEntity) {
        this.player = who;
        this.clickedEntity = clickedEntity;
    }

    public Entity getRightClicked() { return clickedEntity; }
    public Player getPlayer() { return player; }

    @Override
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
