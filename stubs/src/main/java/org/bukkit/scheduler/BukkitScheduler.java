// Stands in for the Spigot API.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
    BukkitTask runTask(Plugin plugin, Runnable task);
    void cancelTasks(Plugin plugin);
}
