// Stands in for the Spigot API.
package org.bukkit;

public interface Tag<T extends Keyed> extends Keyed {
    boolean isTagged(T item);
}
