/*
 * Target selector that matches an item only when ItemStack.isSimilar holds, which compares type
 * and metadata but ignores stack size.
 */
package dev.telsania.mobswitch.plugin.selectors;

import dev.telsania.mobswitch.portable.ITargetSelector;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class ExactTargetSelector implements ITargetSelector
{
    private final int priority;

    public ExactTargetSelector(int priority) {
        this.priority = priority;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public boolean isSelected(@NotNull ItemStack target, @NotNull ItemStack item) {
        return target.isSimilar(item);
    }
}
