// Stands in for the Spigot API.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
