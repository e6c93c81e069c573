// Stands in for the Spigot API.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ItemFrame extends Hanging {
    ItemStack getItem();
    void setItem(ItemStack item);
    boolean isVisible();
    void setVisible(boolean visible);
}
