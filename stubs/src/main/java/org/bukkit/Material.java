// Stands in for the Spigot API: the materials that the plugin, its config and its tests name.
package org.bukkit;

import java.util.Locale;

public enum Material implements Keyed {
    AIR, STONE, OAK_LOG, BIRCH_LOG, OAK_PLANKS, NAME_TAG, ENDER_EYE, REDSTONE_LAMP, RESPAWN_ANCHOR;

    @Override
    public NamespacedKey getKey() { return new NamespacedKey(NamespacedKey.MINECRAFT, name().toLowerCase(Locale.ROOT)); }

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
}
