// Stands in for the Spigot server: loads plugin jars as Spigot does and runs its console.
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.entity.SpawnCategory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class StubServer implements Server {
    private static final int VANILLA_MONSTER_LIMIT = 70;
    private static final Map<String, List<Material>> ITEM_TAGS = Map.of(
            "minecraft:logs", List.of(Material.OAK_LOG, Material.BIRCH_LOG),
            "minecraft:planks", List.of(Material.OAK_PLANKS));

    public final File pluginsFolder;
    public final StubConsole console = new StubConsole(this);
    public final List<String> output = new ArrayList<>();
    // The description of the plugin being constructed, for JavaPlugin's constructor.
    public PluginDescriptionFile loading;
    final StubWorld world = new StubWorld(this);
    final StubPluginManager pluginManager = new StubPluginManager();
    final StubScheduler scheduler = new StubScheduler();
    final Map<String, StubPlayer> players = new LinkedHashMap<>();
    public final List<JavaPlugin> plugins = new ArrayList<>();
    private final String version;

    public StubServer(File folder, String version) {
        this.pluginsFolder = new File(folder, "plugins");
        this.version = version;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws IOException {
        int first = args.length > 1 && args[0].equals("--version") ? 2 : 0;
        StubServer server = new StubServer(new File("."), first == 2 ? args[1] : "1.18.1-R0.1-SNAPSHOT");
        for (int i = first; i < args.length; i++) server.loadPlugin(new File(args[i]));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("stop"); ) {
            server.print("> " + line);
            server.console.execute(line);
        }
        server.stop();
        // bStats keeps a thread of its own alive.
        System.exit(0);
    }

    // Loads a plugin jar (or classes folder) as Spigot does: plugin.yml, its main class, then onEnable.
    public void loadPlugin(File file) throws IOException {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        try (InputStream description = loader.findResource("plugin.yml").openStream()) {
            loading = new PluginDescriptionFile(description);
        }
        try {
            JavaPlugin plugin = (JavaPlugin) Class.forName(loading.getMain(), true, loader)
                    .getDeclaredConstructor().newInstance();
            plugins.add(plugin);
            plugin.setEnabled(true);
        } catch (InvocationTargetException ex) {
            log(Level.SEVERE, "Could not load '" + file + "': " + ex.getCause(), null);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) plugin.setEnabled(false);
    }

    public synchronized void print(String line) {
        String text = ChatColor.stripColor(line);
        System.out.println(text);
        output.add(text);
    }

    public void log(Level level, String message, Throwable thrown) {
        print("[" + level + "] " + message + (thrown == null ? "" : ": " + thrown));
    }

    PluginCommand command(String label) {
        return plugins.stream().filter(JavaPlugin::isEnabled).map(plugin -> plugin.getCommand(label))
                .filter(Objects::nonNull).findFirst().orElse(null);
    }

    @Override
    public StubPluginManager getPluginManager() { return pluginManager; }
    @Override
    public StubScheduler getScheduler() { return scheduler; }
    @Override
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
    /**
     * Exactly one world exists, unlike a Spigot server with its usual several.
     */
    @Override
    public List<World> getWorlds() { return List.of(world); }
    @Override
    public String getBukkitVersion() { return version; }
    @Override
    public int getMonsterSpawnLimit() { return VANILLA_MONSTER_LIMIT; }
    /**
     * Every category gets the monster limit here, unlike Spigot, which keeps a separate limit per
     * spawn category.
     */
    @Override
    public int getSpawnLimit(SpawnCategory spawnCategory) { return VANILLA_MONSTER_LIMIT; }
    /**
     * The map's live values view is returned, which allows removal, unlike Spigot's unmodifiable
     * view.
     */
    @Override
    public Collection<? extends Player> getOnlinePlayers() { return players.values(); }
    /**
     * Always offline mode here, whatever Spigot's configured setting would be.
     */
    @Override
    public boolean getOnlineMode() { return false; }
    @Override
    public String getVersion() { return "stand-in (MC: " + version.split("-")[0] + ")"; }
    @Override
    public String getName() { return "StubServer"; }

    @Override
    public <T extends Keyed> Tag<T> getTag(String registry, NamespacedKey tag, Class<T> clazz) {
        // Only the items registry is known, with a few tags whose member lists are far shorter
        // than vanilla's, so any other tag or registry gives null; Spigot resolves every vanilla
        // tag.
        List<Material> tagged = registry.equals("items") && clazz == Material.class ? ITEM_TAGS.get(tag.toString()) : null;
        if (tagged == null) return null;
        return new Tag<>() {
            @Override
            public boolean isTagged(T item) { return tagged.contains(item); }
            @Override
            public NamespacedKey getKey() { return tag; }
        };
    }
}
