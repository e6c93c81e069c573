/*
 * Decides whether an item matches a target stack; each selector also reports an integer priority.
 */
package dev.telsania.mobswitch.portable;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public interface ITargetSelector
{
    int getPriority();

    boolean isSelected(@NotNull ItemStack target, @NotNull ItemStack item);
}
