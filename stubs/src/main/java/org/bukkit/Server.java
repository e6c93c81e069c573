// Stands in for the Spigot API.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.entity.SpawnCategory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    World getWorld(String name);
    List<World> getWorlds();
    String getBukkitVersion();
    int getMonsterSpawnLimit();
    int getSpawnLimit(SpawnCategory spawnCategory);
    <T extends Keyed> Tag<T> getTag(String registry, NamespacedKey tag, Class<T> clazz);
    Collection<? extends Player> getOnlinePlayers();
    boolean getOnlineMode();
    String getVersion();
    String getName();
}
