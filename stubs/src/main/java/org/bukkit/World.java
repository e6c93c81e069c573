// Stands in for the Spigot API.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public interface World {
    String getName();
    Chunk[] getLoadedChunks();
    Chunk getChunkAt(int x, int z);
    boolean isChunkLoaded(int x, int z);
    Block getBlockAt(int x, int y, int z);
    Collection<Chunk> getForceLoadedChunks();
    <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls);
    List<Player> getPlayers();
}
