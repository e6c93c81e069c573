// Stands in for the Spigot API.
package org.bukkit;

import org.bukkit.entity.Entity;
import org.bukkit.plugin.Plugin;

public interface Chunk {
    World getWorld();
    int getX();
    int getZ();
    boolean isLoaded();
    boolean load();
    Entity[] getEntities();
    boolean addPluginChunkTicket(Plugin plugin);
    boolean removePluginChunkTicket(Plugin plugin);
}
