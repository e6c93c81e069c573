// Stands in for the Spigot API: the meta of an ItemStack, its persistent data included.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

final class SimpleItemMeta implements ItemMeta, PersistentDataContainer {
    private String displayName;
    private List<String> lore;
    private Map<String, Object> data = new LinkedHashMap<>();

    SimpleItemMeta copy() {
        SimpleItemMeta meta = new SimpleItemMeta();
        meta.displayName = displayName;
        meta.lore = lore;
        meta.data = new LinkedHashMap<>(data);
        return meta;
    }

    @Override
    public String getDisplayName() { return displayName == null ? "" : displayName; }
    @Override
    public void setDisplayName(String name) { displayName = name; }
    @Override
    public void setLore(List<String> lore) { this.lore = lore == null ? null : List.copyOf(lore); }
    /**
     * Returns the meta itself, so data set on it is stored straight into this meta's own map.
     */
    @Override
    public PersistentDataContainer getPersistentDataContainer() { return this; }

    @Override
    public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
        // The type argument is ignored and the value is stored as given, while Spigot converts it
        // to a primitive through the type.
        data.put(key.toString(), value);
    }

    // Persistent data is written as SNBT-like text, so that a Byte reads back as a Byte.
    Map<String, Object> serialize() {
        Map<String, Object> fields = new LinkedHashMap<>();
        if (displayName != null) fields.put("display-name", displayName);
        if (lore != null) fields.put("lore", lore);
        Map<String, Object> values = new LinkedHashMap<>();
        data.forEach((key, value) -> values.put(key, value instanceof Byte ? value + "b" : value));
        if (!values.isEmpty()) fields.put("PublicBukkitValues", values);
        return fields;
    }

    @SuppressWarnings("unchecked")
    static SimpleItemMeta deserialize(Map<String, Object> fields) {
        SimpleItemMeta meta = new SimpleItemMeta();
        meta.displayName = (String) fields.get("display-name");
        meta.setLore((List<String>) fields.get("lore"));
        ((Map<String, Object>) fields.getOrDefault("PublicBukkitValues", Map.of())).forEach((key, value) ->
                meta.data.put(key, value instanceof String text && text.endsWith("b")
                        ? Byte.valueOf(text.substring(0, text.length() - 1)) : value));
        return meta;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SimpleItemMeta other && Objects.equals(displayName, other.displayName)
                && Objects.equals(lore, other.lore) && data.equals(other.data);
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, lore, data); }
}
