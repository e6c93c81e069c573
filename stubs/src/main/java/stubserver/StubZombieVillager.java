// Stands in for the Spigot server's zombie villager.
package stubserver;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.ZombieVillager;

final class StubZombieVillager extends StubMonster implements ZombieVillager {
    StubZombieVillager(StubWorld world, int x, int y, int z) {
        super(world, EntityType.ZOMBIE_VILLAGER, x, y, z);
    }
}
