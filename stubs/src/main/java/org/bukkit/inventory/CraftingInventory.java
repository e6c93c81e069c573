// Stands in for the Spigot API.
package org.bukkit.inventory;

public interface CraftingInventory {
    ItemStack getResult();
    void setResult(ItemStack newResult);
}
