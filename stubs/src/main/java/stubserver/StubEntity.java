// Stands in for the Spigot server's entity: a type at a block position of the world.
package stubserver;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

abstract class StubEntity implements Entity {
    final StubWorld world;
    /**
     * Positions are whole blocks here; Spigot entities have fractional coordinates.
     */
    int x;
    int y;
    int z;
    boolean valid = true;
    boolean ai = true;
    boolean silent;
    private final EntityType type;

    StubEntity(StubWorld world, EntityType type, int x, int y, int z) {
        this.world = world;
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // The entity's state, as the console's look prints it.
    abstract String describe();

    StubChunk chunk() { return world.chunk(x >> 4, z >> 4); }

    @Override
    public boolean isValid() { return valid && chunk().isLoaded(); }
    @Override
    public EntityType getType() { return type; }
    @Override
    public Location getLocation() { return new Location(world, x, y, z); }
    @Override
    public void setSilent(boolean flag) { silent = flag; }
    public void setAI(boolean ai) { this.ai = ai; }

    @Override
    public String toString() { return type + "(" + x + " " + y + " " + z + ")"; }
}
