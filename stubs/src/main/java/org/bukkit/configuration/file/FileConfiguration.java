// Stands in for the Spigot API: top-level values, with defaults that answer where no value is set.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public abstract class FileConfiguration {
    final Map<String, Object> values = new LinkedHashMap<>();
    final Map<String, Object> defaults = new LinkedHashMap<>();

    public abstract FileConfigurationOptions options();
    public abstract String saveToString();

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }

    public void addDefault(String path, Object value) { defaults.put(path, value); }
    /**
     * Paths are flat keys here: a dotted path such as a.b is not looked up through nested
     * sections, unlike Spigot.
     */
    public Object get(String path) { return values.containsKey(path) ? values.get(path) : defaults.get(path); }

    public void set(String path, Object value) {
        if (value == null) values.remove(path);
        else values.put(path, value);
    }

    public boolean isSet(String path) {
        return values.containsKey(path) || options().copyDefaults() && defaults.containsKey(path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean isString(String path) { return get(path) instanceof String; }
    public boolean getBoolean(String path) { return getBoolean(path, false); }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean value ? value : def; }
    public long getLong(String path) { return get(path) instanceof Number value ? value.longValue() : 0; }
    public List<?> getList(String path) { return get(path) instanceof List<?> value ? value : null; }

    /**
     * Turns every element into text, null included, and gives an unmodifiable list; Spigot keeps
     * only strings and primitive wrappers, in a new modifiable list.
     */
    public List<String> getStringList(String path) {
        List<?> list = getList(path);
        return list == null ? new ArrayList<>() : list.stream().map(String::valueOf).toList();
    }

    public boolean isItemStack(String path) { return get(path) instanceof ItemStack; }
    public ItemStack getItemStack(String path) { return get(path) instanceof ItemStack value ? value : null; }
}
