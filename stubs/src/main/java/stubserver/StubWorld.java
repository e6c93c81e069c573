// Stands in for the Spigot server's world: blocks, redstone power, chunks and entities.
package stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

final class StubWorld implements World {
    // Chunks from -SPAWN_RADIUS to SPAWN_RADIUS on each axis are loaded at start.
    private static final int SPAWN_RADIUS = 2;

    final StubServer server;
    final Map<StubBlock, Material> types = new HashMap<>();
    final Map<StubBlock, Integer> power = new HashMap<>();
    final List<StubEntity> entities = new ArrayList<>();
    private final Map<List<Integer>, StubChunk> chunks = new HashMap<>();

    StubWorld(StubServer server) {
        this.server = server;
        for (int x = -SPAWN_RADIUS; x <= SPAWN_RADIUS; x++) {
            for (int z = -SPAWN_RADIUS; z <= SPAWN_RADIUS; z++) chunk(x, z).loaded = true;
        }
    }

    // The chunk at chunk coordinates x and z, loaded or not.
    StubChunk chunk(int x, int z) {
        return chunks.computeIfAbsent(List.of(x, z), key -> new StubChunk(this, x, z));
    }

    /**
     * Fixed in this stub; Spigot gives each world's own name.
     */
    @Override
    public String getName() { return "world"; }
    @Override
    public Chunk[] getLoadedChunks() { return chunks.values().stream().filter(StubChunk::isLoaded).toArray(Chunk[]::new); }
    @Override
    public boolean isChunkLoaded(int x, int z) { return chunk(x, z).isLoaded(); }
    @Override
    public Block getBlockAt(int x, int y, int z) { return new StubBlock(this, x, y, z); }
    /**
     * Always empty in this stub; Spigot returns the chunks marked force-loaded.
     */
    @Override
    public Collection<Chunk> getForceLoadedChunks() { return List.of(); }
    @Override
    public List<Player> getPlayers() { return List.copyOf(server.players.values()); }

    @Override
    public Chunk getChunkAt(int x, int z) {
        StubChunk chunk = chunk(x, z);
        chunk.load();
        return chunk;
    }

    @Override
    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls) {
        return entities.stream().filter(entity -> entity.chunk().isLoaded()).filter(cls::isInstance).map(cls::cast).toList();
    }
}
