/*
 * Target selector that matches on material alone. Any item whose type equals the target's type is
 * selected, whatever its name, metadata or amount.
 */
package dev.telsania.mobswitch.plugin.selectors;

import dev.telsania.mobswitch.portable.ITargetSelector;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class SimilarTargetSelector implements ITargetSelector
{
    private final int priority;

    public SimilarTargetSelector(int priority) {
        this.priority = priority;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public boolean isSelected(@NotNull ItemStack target, @NotNull ItemStack item) {
        return target.getType().equals(item.getType());
    }
}
