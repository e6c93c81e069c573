// Stands in for the Spigot API.
package org.bukkit.persistence;

public interface PersistentDataType<T, Z> {
    PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>() {};
}
