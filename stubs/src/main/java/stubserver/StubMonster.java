// Stands in for the Spigot server's monster.
package stubserver;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;

class StubMonster extends StubEntity implements Monster {
    boolean aware = true;

    StubMonster(StubWorld world, EntityType type, int x, int y, int z) {
        super(world, type, x, y, z);
    }

    @Override
    public void setAware(boolean aware) { this.aware = aware; }

    @Override
    String describe() { return "ai=" + ai + " aware=" + aware + " silent=" + silent; }
}
