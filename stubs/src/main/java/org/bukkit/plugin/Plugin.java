// Stands in for the Spigot API.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
    Logger getLogger();
    PluginDescriptionFile getDescription();
    String getName();
    boolean isEnabled();
    File getDataFolder();
    Server getServer();
}
