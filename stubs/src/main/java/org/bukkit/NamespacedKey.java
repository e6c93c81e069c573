// Stands in for the Spigot API: a namespace:key pair.
package org.bukkit;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    public static final String MINECRAFT = "minecraft";
    private static final Pattern PATTERN = Pattern.compile("(?:([a-z0-9._-]*):)?([a-z0-9/._-]+)");

    private final String namespace;
    private final String key;

    NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    /**
     * Takes any key unchecked, unlike Spigot, which throws IllegalArgumentException for a key
     * outside a-z, 0-9 and the signs / . _ -.
     */
    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }

    public static NamespacedKey fromString(String string) {
        Matcher matcher = PATTERN.matcher(string);
        if (!matcher.matches()) return null;
        String namespace = matcher.group(1);
        return new NamespacedKey(namespace == null || namespace.isEmpty() ? MINECRAFT : namespace, matcher.group(2));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NamespacedKey other && namespace.equals(other.namespace) && key.equals(other.key);
    }

    @Override
    public int hashCode() { return Objects.hash(namespace, key); }

    @Override
    public String toString() { return namespace + ":" + key; }
}
