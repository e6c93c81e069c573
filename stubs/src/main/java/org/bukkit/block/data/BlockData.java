// Stands in for the Spigot API.
package org.bukkit.block.data;

public interface BlockData {
}
