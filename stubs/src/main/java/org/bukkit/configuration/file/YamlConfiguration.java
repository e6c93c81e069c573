// Stands in for the Spigot API: a FileConfiguration read and written as YAML through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    // The key that names the class of a serialized object, as Bukkit writes it.
    private static final String TYPE_KEY = "==";

    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    @Override
    public YamlConfigurationOptions options() { return options; }

    @Override
    public String saveToString() {
        Map<String, Object> all = new LinkedHashMap<>();
        if (options.copyDefaults()) all.putAll(defaults);
        all.putAll(values);
        all.replaceAll((path, value) -> value instanceof ConfigurationSerializable serializable
                ? serialize(serializable) : value);
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header() == null ? "" : options.header().replaceAll("(?m)^", "# ") + "\n";
        return header + (all.isEmpty() ? "" : new Yaml(dumperOptions).dump(all));
    }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            // Malformed YAML throws out of here, unlike Spigot, which logs it and returns an empty
            // configuration.
            if (new Yaml().load(reader) instanceof Map<?, ?> map) {
                // Any top-level map with the == key becomes an ItemStack, whatever class it names,
                // unlike Spigot.
                map.forEach((path, value) -> config.values.put(String.valueOf(path),
                        value instanceof Map<?, ?> fields && fields.containsKey(TYPE_KEY)
                                ? ItemStack.deserialize((Map<String, Object>) fields) : value));
            }
        } catch (IOException ex) {
            // A file that can't be read, or is missing, gives an empty configuration.
        }
        return config;
    }

    private static Map<String, Object> serialize(ConfigurationSerializable serializable) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put(TYPE_KEY, serializable.getClass().getName());
        fields.putAll(serializable.serialize());
        return fields;
    }
}
