package dev.telsania.mobswitch.plugin;

import org.bukkit.block.Block;
import org.bukkit.entity.ItemFrame;

/**
 * Implementations decide whether an item frame may act on the block next to it.
 */
public interface ITargetCheck
{
	/**
	 * Predicate answering whether `itemFrame` is a permitted target relative to `block`.
	 * @param block is the adjacent block to `itemFrame`.
	 * @param itemFrame is the item frame the calling context wants to determine
	 *     is "valid" relative to the supplied `block`.
	 * @return true if this tuple of Block and `ItemFrame` is a permitted target.
	 */
	boolean isPermittedTarget(Block block, ItemFrame itemFrame);
}
