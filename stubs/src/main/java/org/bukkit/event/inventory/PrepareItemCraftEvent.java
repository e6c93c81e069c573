// Stands in for the Spigot API.
package org.bukkit.event.inventory;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PrepareItemCraftEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    /**
     * Held directly here; Spigot's event takes it from the crafting view.
     */
    private final CraftingInventory inventory;
    private final Recipe recipe;

    public PrepareItemCraftEvent(CraftingInventory inventory, Recipe recipe) {
        this.inventory = inventory;
        this.recipe = recipe;
    }

    public Recipe getRecipe() { return recipe; }
    public CraftingInventory getInventory() { return inventory; }

    @Override
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
