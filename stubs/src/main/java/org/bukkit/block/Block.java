// Stands in for the Spigot API.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    Block getRelative(BlockFace face);
    Material getType();
    Chunk getChunk();
    World getWorld();
    int getX();
    int getY();
    int getZ();
    Location getLocation();
    BlockData getBlockData();
}
