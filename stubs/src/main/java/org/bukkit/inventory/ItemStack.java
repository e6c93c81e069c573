// Stands in for the Spigot API: a stack of one material, with its meta.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements ConfigurationSerializable {
    private final Material type;
    private final int amount;
    private SimpleItemMeta meta = new SimpleItemMeta();

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    /**
     * Gives a meta even for AIR, where Spigot gives null.
     */
    public ItemMeta getItemMeta() { return meta.copy(); }

    /**
     * A null meta throws here, where Spigot clears the meta; the cast takes only this stub's meta
     * class, and true is always returned.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = ((SimpleItemMeta) itemMeta).copy();
        return true;
    }

    public boolean isSimilar(ItemStack stack) {
        return stack != null && type == stack.type && meta.equals(stack.meta);
    }

    @Override
    public ItemStack clone() {
        ItemStack stack = new ItemStack(type, amount);
        stack.meta = meta.copy();
        return stack;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("type", type.name());
        if (amount != 1) fields.put("amount", amount);
        Map<String, Object> metaFields = meta.serialize();
        if (!metaFields.isEmpty()) fields.put("meta", metaFields);
        return fields;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> args) {
        ItemStack stack = new ItemStack(Material.getMaterial((String) args.get("type")),
                (Integer) args.getOrDefault("amount", 1));
        if (args.get("meta") instanceof Map<?, ?> metaFields) stack.meta = SimpleItemMeta.deserialize((Map<String, Object>) metaFields);
        return stack;
    }

    @Override
    public String toString() { return "ItemStack{" + type + " x " + amount + "}"; }
}
