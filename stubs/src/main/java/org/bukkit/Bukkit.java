// Stands in for the Spigot API: the static gateway to the running server.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }
    /**
     * Replaces any server already set, unlike Spigot, which throws when a server is set a second
     * time.
     */
    public static void setServer(Server server) { Bukkit.server = server; }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static String getBukkitVersion() { return server.getBukkitVersion(); }
    public static List<World> getWorlds() { return server.getWorlds(); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static boolean getOnlineMode() { return server.getOnlineMode(); }
    public static String getVersion() { return server.getVersion(); }
    public static String getName() { return server.getName(); }
}
