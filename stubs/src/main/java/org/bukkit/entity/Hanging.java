// Stands in for the Spigot API.
package org.bukkit.entity;

import org.bukkit.block.BlockFace;

public interface Hanging extends Entity {
    BlockFace getAttachedFace();
}
