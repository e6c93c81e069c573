// Stands in for the Spigot API: the stand-in server's plugin manager keeps the handlers.
package org.bukkit.event;

import org.bukkit.Bukkit;

import stubserver.StubPluginManager;

public class HandlerList {
    public static void unregisterAll(Listener listener) {
        ((StubPluginManager) Bukkit.getPluginManager()).unregister(listener);
    }
}
