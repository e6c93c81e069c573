// Stands in for the Spigot server's console: it holds every permission and runs one command a line.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Keyed;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTeleportEvent;
import org.bukkit.event.entity.EntityTransformEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public final class StubConsole implements CommandSender {
    private record KeyedRecipe(NamespacedKey getKey, ItemStack getResult) implements Recipe, Keyed {}

    private static final class CraftingTable implements CraftingInventory {
        private ItemStack result;

        CraftingTable(ItemStack result) { this.result = result; }

        @Override
        public ItemStack getResult() { return result; }
        @Override
        public void setResult(ItemStack newResult) { result = newResult; }
    }

    private final StubServer server;

    StubConsole(StubServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) { server.print(message); }
    /**
     * Grants every permission, even one whose default is false, which Spigot's console is refused.
     */
    @Override
    public boolean hasPermission(String name) { return true; }
    @Override
    public String getName() { return "CONSOLE"; }

    // Runs one console line; what goes wrong is printed, and the server goes on.
    public void execute(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            run(words, line);
        } catch (RuntimeException ex) {
            server.log(Level.SEVERE, line + ": " + ex, ex.getCause());
        }
    }

    private void run(String[] words, String line) {
        StubWorld world = server.world;
        switch (words[0]) {
            case "" -> { }
            case "as" -> command(player(words[1]), after(line, 2).trim());
            case "tab" -> {
                String[] args = after(line, 2).split(" ", -1);
                CommandSender sender = words[1].equals("console") ? this : player(words[1]);
                server.print(String.valueOf(command(args[0]).tabComplete(sender, args[0], Arrays.copyOfRange(args, 1, args.length))));
            }
            case "player" -> server.players.put(words[1], new StubPlayer(world, words[1], words.length > 2 && words[2].equals("op")));
            case "hand" -> {
                StubPlayer.Inventory inventory = player(words[1]).inventory;
                ItemStack item = new ItemStack(Material.valueOf(words[2]));
                if (words.length > 3) {
                    ItemMeta meta = item.getItemMeta();
                    meta.setDisplayName(after(line, 3).trim());
                    item.setItemMeta(meta);
                }
                inventory.items[inventory.heldSlot] = item;
            }
            case "block" -> {
                StubBlock block = block(words, 1);
                world.types.put(block, Material.valueOf(words[4]));
                world.power.remove(block);
            }
            case "frame" -> {
                BlockFace face = BlockFace.valueOf(words[4]);
                StubBlock block = (StubBlock) block(words, 1).getRelative(face);
                world.entities.add(new StubItemFrame(world, block.getX(), block.getY(), block.getZ(), face.getOppositeFace()));
            }
            case "use" -> {
                StubPlayer player = player(words[1]);
                StubItemFrame frame = entity(StubItemFrame.class, words, 2);
                server.pluginManager.callEvent(new PlayerInteractEntityEvent(player, frame));
                ItemStack held = player.inventory.items[player.inventory.heldSlot];
                // The held item goes into an empty frame whatever listeners do; Spigot skips this
                // when the interact event is cancelled.
                if (held != null && frame.getItem().getType() == Material.AIR) {
                    frame.setItem(held);
                    player.inventory.items[player.inventory.heldSlot] = null;
                }
            }
            case "power" -> {
                StubBlock block = block(words, 1);
                int current = Integer.parseInt(words[4]);
                Integer old = world.power.put(block, current);
                // The current is stored before the event and kept whatever a listener sets as the
                // new current, unlike Spigot.
                server.pluginManager.callEvent(new BlockRedstoneEvent(block, old == null ? 0 : old, current));
            }
            case "break" -> {
                StubItemFrame frame = entity(StubItemFrame.class, words, 1);
                server.pluginManager.callEvent(new HangingBreakEvent(frame, HangingBreakEvent.RemoveCause.ENTITY));
                // The frame is removed whatever listeners do, as this event has no cancelling
                // here, unlike Spigot's cancellable one.
                remove(frame);
            }
            case "spawn" -> {
                EntityType type = EntityType.valueOf(words[1]);
                int x = Integer.parseInt(words[2]), y = Integer.parseInt(words[3]), z = Integer.parseInt(words[4]);
                StubMonster monster = type == EntityType.ZOMBIE_VILLAGER ? new StubZombieVillager(world, x, y, z)
                        : new StubMonster(world, type, x, y, z);
                // The monster is added before the event and stays whatever listeners do; Spigot
                // drops a spawn whose event is cancelled.
                world.entities.add(monster);
                server.pluginManager.callEvent(new CreatureSpawnEvent(monster, CreatureSpawnEvent.SpawnReason.NATURAL));
            }
            case "kill" -> {
                StubMonster monster = entity(StubMonster.class, words, 1);
                server.pluginManager.callEvent(new EntityDeathEvent(monster, new ArrayList<>()));
                remove(monster);
            }
            case "teleport" -> {
                StubMonster monster = entity(StubMonster.class, words, 1);
                StubBlock to = block(words, 4);
                server.pluginManager.callEvent(new EntityTeleportEvent(monster, monster.getLocation(), to.getLocation()));
                // The monster moves to the given block whatever listeners do, while Spigot honours
                // a cancelled event or a changed destination.
                monster.x = to.getX();
                monster.y = to.getY();
                monster.z = to.getZ();
            }
            case "transform" -> server.pluginManager.callEvent(new EntityTransformEvent(entity(StubMonster.class, words, 1),
                    List.of(), EntityTransformEvent.TransformReason.DROWNED));
            case "craft" -> {
                CraftingTable table = new CraftingTable(new ItemStack(Material.valueOf(words[3])));
                server.pluginManager.callEvent(new PrepareItemCraftEvent(table,
                        new KeyedRecipe(NamespacedKey.fromString(words[2]), table.getResult())));
                server.print(player(words[1]).getName() + " may craft " + table.getResult());
            }
            case "unload" -> {
                StubChunk chunk = world.chunk(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                if (chunk.tickets.isEmpty()) chunk.loaded = false;
                else server.print("Refused: " + chunk + " holds tickets of " + chunk.tickets.stream().map(Plugin::getName).toList());
            }
            case "load" -> world.chunk(Integer.parseInt(words[1]), Integer.parseInt(words[2])).load();
            case "look" -> look(block(words, 1));
            case "tick" -> {
                for (int n = words.length > 1 ? Integer.parseInt(words[1]) : 1; n > 0; n--) server.scheduler.tick();
            }
            // Other lines reach only plugin commands, while Spigot's console also reaches the
            // server's built-in commands.
            default -> command(this, line.trim());
        }
    }

    private void look(StubBlock block) {
        Location location = block.getLocation();
        StubChunk chunk = server.world.chunk(block.getX() >> 4, block.getZ() >> 4);
        server.print(block.getType() + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ()
                + (block.getType() == Material.REDSTONE_LAMP ? " lit=" + (server.world.power.getOrDefault(block, 0) > 0) : ""));
        server.print(chunk + " loaded=" + chunk.loaded + " tickets=" + chunk.tickets.stream().map(Plugin::getName).toList());
        for (StubEntity entity : server.world.entities) {
            if (entity.chunk() == chunk) server.print("  " + entity + " " + entity.describe());
        }
    }

    private void command(CommandSender sender, String line) {
        String[] words = line.split("\\s+");
        PluginCommand command = command(words[0]);
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private PluginCommand command(String label) {
        PluginCommand command = server.command(label);
        // An unknown label throws here, which execute logs at SEVERE; Spigot's console tells the
        // sender the command is unknown.
        if (command == null) throw new IllegalArgumentException("Unknown command " + label);
        return command;
    }

    private StubPlayer player(String name) {
        StubPlayer player = server.players.get(name);
        if (player == null) throw new IllegalArgumentException("No player " + name);
        return player;
    }

    private StubBlock block(String[] words, int from) {
        return new StubBlock(server.world, Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private <T extends StubEntity> T entity(Class<T> type, String[] words, int from) {
        StubBlock block = block(words, from);
        return server.world.entities.stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.x == block.getX() && entity.y == block.getY() && entity.z == block.getZ())
                .findFirst().orElseThrow(() -> new IllegalArgumentException("No " + type.getSimpleName() + " there"));
    }

    private void remove(StubEntity entity) {
        server.world.entities.remove(entity);
        entity.valid = false;
    }

    // The line without its first words.
    private static String after(String line, int words) {
        return line.replaceFirst("^\\s*(\\S+\\s+){" + words + "}", "");
    }
}
