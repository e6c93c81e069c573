// Stands in for the Spigot API.
package org.bukkit.block.data;

public interface Lightable extends BlockData {
    boolean isLit();
    void setLit(boolean lit);
}
