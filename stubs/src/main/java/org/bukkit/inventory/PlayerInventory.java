// Stands in for the Spigot API.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
    int getHeldItemSlot();
    ItemStack getItem(int index);
}
