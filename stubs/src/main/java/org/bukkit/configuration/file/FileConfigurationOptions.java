// Stands in for the Spigot API.
package org.bukkit.configuration.file;

/**
 * Stands alone, unlike Bukkit's, which extends MemoryConfigurationOptions.
 */
public class FileConfigurationOptions {
    private boolean copyDefaults;
    private String header;

    public boolean copyDefaults() { return copyDefaults; }
    public String header() { return header; }

    public FileConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public FileConfigurationOptions header(String value) {
        header = value;
        return this;
    }
}
