// Stands in for the Spigot server's chunk: loaded or not, with the plugins that hold a ticket on it.
package stubserver;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.EntitiesLoadEvent;
import org.bukkit.plugin.Plugin;

final class StubChunk implements Chunk {
    final Set<Plugin> tickets = new LinkedHashSet<>();
    boolean loaded;
    private final StubWorld world;
    private final int x;
    private final int z;

    StubChunk(StubWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    @Override
    public World getWorld() { return world; }
    @Override
    public int getX() { return x; }
    @Override
    public int getZ() { return z; }
    @Override
    public boolean isLoaded() { return loaded; }
    /**
     * Ignores whether the chunk is loaded; Spigot loads it first.
     */
    @Override
    public Entity[] getEntities() { return world.entities.stream().filter(entity -> entity.chunk() == this).toArray(Entity[]::new); }
    /**
     * Neither loads the chunk nor checks that the plugin is enabled, unlike Spigot.
     */
    @Override
    public boolean addPluginChunkTicket(Plugin plugin) { return tickets.add(plugin); }
    @Override
    public boolean removePluginChunkTicket(Plugin plugin) { return tickets.remove(plugin); }

    // Loads the chunk, firing ChunkLoadEvent (not a new chunk) and EntitiesLoadEvent.
    @Override
    public boolean load() {
        if (loaded) return true;
        loaded = true;
        world.server.pluginManager.callEvent(new ChunkLoadEvent(this, false));
        world.server.pluginManager.callEvent(new EntitiesLoadEvent(this, List.of(getEntities())));
        return true;
    }

    @Override
    public String toString() { return "chunk [" + x + "," + z + "]"; }
}
