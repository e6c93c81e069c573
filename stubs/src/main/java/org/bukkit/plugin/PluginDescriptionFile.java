// Stands in for the Spigot API: what a plugin's plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> fields;

    /**
     * Checks nothing; Spigot throws InvalidDescriptionException when name, version or main is
     * missing or malformed.
     */
    public PluginDescriptionFile(InputStream stream) {
        fields = new Yaml().load(stream);
    }

    public String getName() { return (String) fields.get("name"); }
    public String getVersion() { return String.valueOf(fields.get("version")); }
    public String getMain() { return (String) fields.get("main"); }

    @SuppressWarnings("unchecked")
    public List<String> getAuthors() { return (List<String>) fields.getOrDefault("authors", List.of()); }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) fields.getOrDefault("commands", Map.of());
    }
}
