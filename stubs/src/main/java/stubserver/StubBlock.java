// Stands in for the Spigot server's block: a position in the world; equal positions are equal blocks.
package stubserver;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Lightable;

record StubBlock(StubWorld getWorld, int getX, int getY, int getZ) implements Block {
    // A snapshot of a lamp's lit state.
    private static final class LampData implements Lightable {
        private boolean lit;

        LampData(boolean lit) { this.lit = lit; }

        @Override
        public boolean isLit() { return lit; }
        @Override
        public void setLit(boolean lit) { this.lit = lit; }
    }

    @Override
    public Block getRelative(BlockFace face) {
        return new StubBlock(getWorld, getX + face.getModX(), getY + face.getModY(), getZ + face.getModZ());
    }

    @Override
    public Material getType() { return getWorld.types.getOrDefault(this, Material.AIR); }
    @Override
    public Chunk getChunk() { return getWorld.getChunkAt(getX >> 4, getZ >> 4); }
    @Override
    public Location getLocation() { return new Location(getWorld, getX, getY, getZ); }

    // A lamp is lit while its redstone current is above 0.
    @Override
    public BlockData getBlockData() {
        return getType() == Material.REDSTONE_LAMP ? new LampData(getWorld.power.getOrDefault(this, 0) > 0) : new BlockData() {};
    }
}
