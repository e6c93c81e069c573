// Stands in for the Spigot API: a plugin loaded from a jar by the stand-in server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

import stubserver.StubServer;

public abstract class JavaPlugin implements Plugin {
    private final StubServer server;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final Logger logger;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;
    private boolean enabled;
    private boolean naggable = true;

    // Takes what the stand-in server's loader hands the plugin being loaded.
    public JavaPlugin() {
        server = (StubServer) Bukkit.getServer();
        description = server.loading;
        dataFolder = new File(server.pluginsFolder, description.getName());
        logger = new Logger(description.getName(), null) {
            @Override
            public void log(LogRecord record) {
                // Always prefixes the plugin's name, while Spigot uses the description's prefix
                // when one is set.
                server.log(record.getLevel(), "[" + getName() + "] " + record.getMessage(), record.getThrown());
            }
        };
    }

    @Override
    public Logger getLogger() { return logger; }
    @Override
    public Server getServer() { return server; }
    @Override
    public File getDataFolder() { return dataFolder; }
    @Override
    public PluginDescriptionFile getDescription() { return description; }
    @Override
    public final String getName() { return description.getName(); }
    @Override
    public final boolean isEnabled() { return enabled; }
    public final void setNaggable(boolean canNag) { naggable = canNag; }

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        try (InputStream defaults = getResource("config.yml")) {
            if (defaults != null) new Yaml().<Map<String, Object>>load(defaults).forEach(config::addDefault);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public void saveDefaultConfig() {
        File configFile = new File(dataFolder, "config.yml");
        if (configFile.exists()) return;
        try (InputStream defaults = getResource("config.yml")) {
            dataFolder.mkdirs();
            // A plugin with no bundled config.yml gets a NullPointerException here; Spigot throws
            // IllegalArgumentException for a missing resource.
            Files.copy(defaults, configFile.toPath());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    public PluginCommand getCommand(String name) {
        // Knows only names listed under commands, matched exactly, so aliases and other casings
        // give null, unlike Spigot.
        return description.getCommands().containsKey(name) ? commands.computeIfAbsent(name, key -> new PluginCommand()) : null;
    }

    public void onEnable() {}
    public void onDisable() {}
}
