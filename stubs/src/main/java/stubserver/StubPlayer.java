// Stands in for the Spigot server's player: what it is sent is printed with its name.
package stubserver;

import java.util.HashMap;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

final class StubPlayer extends StubEntity implements Player {
    final Inventory inventory = new Inventory();
    private final String name;
    private final boolean op;

    final class Inventory implements PlayerInventory {
        private static final int SIZE = 36;
        final ItemStack[] items = new ItemStack[SIZE];
        int heldSlot;

        @Override
        public int getHeldItemSlot() { return heldSlot; }
        @Override
        public ItemStack getItem(int index) { return items[index]; }

        // Puts each item in the first empty slot; those that find none are handed back by their index.
        @Override
        public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
            HashMap<Integer, ItemStack> left = new HashMap<>();
            for (int i = 0; i < added.length; i++) {
                int slot = 0;
                while (slot < SIZE && items[slot] != null) slot++;
                if (slot < SIZE) items[slot] = added[i];
                else left.put(i, added[i]);
            }
            return left;
        }
    }

    StubPlayer(StubWorld world, String name, boolean op) {
        super(world, EntityType.PLAYER, 0, 64, 0);
        this.name = name;
        this.op = op;
    }

    @Override
    public String getName() { return name; }
    /**
     * Any permission is granted exactly when the player is op, unlike Spigot, which resolves each
     * permission and its default on its own.
     */
    @Override
    public boolean hasPermission(String permission) { return op; }
    @Override
    public PlayerInventory getInventory() { return inventory; }
    @Override
    public void sendMessage(String message) { world.server.print("[" + name + "] " + message); }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent component) {
                StubPlayer.this.sendMessage(component.toPlainText()
                        + (component.getClickEvent() == null ? "" : " <click: " + component.getClickEvent().getAction() + ">"));
            }
        };
    }

    @Override
    String describe() { return "player " + name + (op ? " op" : ""); }
}
