package dev.telsania.mobswitch.plugin;

import dev.telsania.mobswitch.Craftbukkit_1_16_5_R0.Portable_1_16_5;
import dev.telsania.mobswitch.Craftbukkit_1_18_1_R0.Portable_1_18_1;
import dev.telsania.mobswitch.plugin.loggers.LogDesc;
import dev.telsania.mobswitch.plugin.operations.Operation;
import dev.telsania.mobswitch.portable.ILogger;
import dev.telsania.mobswitch.portable.IOperation;
import dev.telsania.mobswitch.portable.IPluginServices;
import dev.telsania.mobswitch.portable.IPortable;
import dev.telsania.mobswitch.portable.loggers.ColorLogger;
import dev.telsania.mobswitch.portable.operations.MainThreadOperationMgr;
import dev.telsania.mobswitch.portable.operations.OperationMgr;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;
import java.util.logging.Level;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ItemFrame;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class MobSwitchPlugin extends JavaPlugin {
    private static final int BSTATS_PLUGIN_ID = 15238;
    /**
     * Ordered by BukkitVersion; the constructor picks the newest adapter not above the running
     * version, so a server between 1.16.5 and 1.18.1 gets Portable_1_16_5.
     */
    private static final TreeMap<BukkitVersion, Class<? extends IPortable>> PORTABLE_MAP = new TreeMap<>() {{
            put(new BukkitVersion("1.16.5-R0.1-SNAPSHOT"), Portable_1_16_5.class);
            put(new BukkitVersion("1.18.1-R0.1-SNAPSHOT"), Portable_1_18_1.class);
        }
    };

    /**
     * Keyed by block, so each block holds at most one mob switch.
     */
    private final Map<Block, MobSwitchBlock> blockMap = new HashMap<>();
    private final MobSwitchChunks mobSwitchChunks = new MobSwitchChunks(this);
    private final PluginServices pluginServices = new PluginServices(this);
    private final PluginManager pluginManager;
    private final IPortable portable;

    private Metrics metrics;
    private MobSwitchConfig pluginConfig;
    private MobSwitchListener listener;
    private ColorLogger logger;
    private OperationMgr operationMgr;

    /**
     * Placeholder until load() reads the configured rate.
     */
    private long tickRate = 20;
    private long tickCount = 0;
    private long tickDelay = 0;

    public MobSwitchPlugin() throws InstantiationException, IllegalAccessException,
        NoSuchMethodException, InvocationTargetException {
        pluginManager = Bukkit.getPluginManager();

        // Verify we're at the correct version of Bukkit. MobSwitch will only run
        // at Spigot version 1.16.5 or newer.
        BukkitVersion version = new BukkitVersion(Bukkit.getBukkitVersion());
        Map.Entry<BukkitVersion, Class<? extends IPortable>> portableEntry =
            PORTABLE_MAP.floorEntry(version);
        if (portableEntry == null) {
            // The plugin's own logger is not created until load(), so use Bukkit's.
            getLogger().severe("MobSwitch requires at least Spigot 1.16.5");
            throw new InstantiationException("MobSwitch requires at least Spigot 1.16.5");
        }
        // Create an object to handle version differences, chosen by the newest
        // supported Bukkit version not above the running one.
        Class<? extends IPortable> versionAdapter = portableEntry.getValue();
        portable = versionAdapter.getDeclaredConstructor().newInstance();
    }

    @Override
    public void onEnable() {
        load();

        // load() runs first because the logger used by info() is created there.
        super.onEnable();
        info(() -> String.format("Server class is %s", getServer().getClass()));
        info(() -> "Enabled MobSwitch by ExampleAuthor");
    }

    @Override
    public void onDisable() {
        // Logged before unload(), which clears the logger.
        info(() -> "Unloaded MobSwitch by ExampleAuthor");
        super.onDisable();
        unload();
    }

    public void reload() {
        // Rebuilds all state. tickCount restarts at 0 and switches are found again, but tickDelay
        // keeps cycling.
        unload();
        load();
    }

    // Used by classes other than MobSwitchPlugin to obtain an ILogger.
    public ILogger getILogger() {
        return logger;
    }

    /**
     * Get the configuration option for hiding an attached item frame when a mob switch
     * is valid.
     *
     * @return true if mob switches should hide their item frames when valid.
     */
    public boolean hideFrameWhenValid() {
        return pluginConfig.getHideFrameWhenValid();
    }

    public List<NamespacedKey> getActivationItemRecipes() {
        return pluginConfig.getActivationItemRecipes();
    }

    /**
     * Retrieve the item that needs to be placed in an item frame so that it can be used to
     * activate a mob switch.
     *
     * @return an {@link ItemStack}.
     */
    public ItemStack getActivationItem() {
        return pluginConfig.getActivationItem();
    }

    /**
     * Verify if a given item matches the activation item.
     *
     * @param item the {@link ItemStack} to consider as an activation item.
     *
     * @return true if item matches the activation item.
     */
    public boolean isActivationItem(ItemStack item) {
        // isSimilar ignores stack size and is false for a null item.
        return pluginConfig.getActivationItem().isSimilar(item);
    }

    public MobSwitchConfig getPluginConfig() {
        return pluginConfig;
    }

    /**
     * Obtain the current tick value.
     *
     * @return an absolute tick count. Tick count is reset whenever the plugin loads.
     */
    public long getTickCount() {
        return tickCount;
    }

    public int getMonsterSpawnLimit() {
        return portable.getMonsterSpawnLimit();
    }


    /**
     * Register an item frame with a mob switch.
     * <p>
     * {@code  itemFrame} can be invalid.
     * </p>
     * @param itemFrame the item frame to register as a mob switch, must be attached to a block.
     *
     * @return the mob switch, or null if the item frame is not a mob switch.
     */
    public MobSwitchBlock addMobSwitch(ItemFrame itemFrame) {
        if (!MobSwitchBlock.isValid(this, itemFrame)) {
            debug(() -> String.format("%s is not a mob switch", LogDesc.get(itemFrame)));
            return null;
        }

        MobSwitchBlock mobSwitch = new MobSwitchBlock(this, itemFrame);
        // An existing registration is left in place; nothing in the map or chunk list changes.
        if (blockMap.containsKey(mobSwitch.getBlock())) {
            debug(() -> String.format("discovered existing mob switch at %s",
                LogDesc.get(mobSwitch.getLocation())));
            return mobSwitch;
        }

        // Staggers the first activation. With tickRate 20, tickCount 100 and a delay of 3,
        // lastTick is 83, so doTick first runs at tick 103, three ticks after registration.
        mobSwitch.setLastTick(tickCount - tickRate + getTickDelay());
        blockMap.put(mobSwitch.getBlock(), mobSwitch);
        mobSwitchChunks.add(mobSwitch.getBlock().getChunk());

        debug(() -> String.format("discovered new mob switch at %s",
            LogDesc.get(mobSwitch.getLocation())));
        return mobSwitch;
    }

    /**
     * Iterate over all the mob switches managed by this plugin.
     *
     * @return a collection all active mob switches managed by the plugin.
     */
    public Collection<MobSwitchBlock> getMobSwitches() {
        // A live view of the map, not a copy. It changes as switches are added or reset.
        return blockMap.values();
    }

    public MobSwitchBlock setValidItemFrame(ItemFrame itemFrame) {
        return addMobSwitch(itemFrame);
    }


    /**
     * Unregister the mob switch on a block, if there is one.
     *
     * @param block the block to unregister as a mob switch.
     */
    public void resetMobSwitch(Block block) {
        // Removes the registration first, so the switch stops ticking before its final update.
        MobSwitchBlock mobSwitch = blockMap.remove(block);
        if (mobSwitch == null) {
            return;
        }
        // Final update with the current tick and false, sent once as the switch is unregistered.
        mobSwitch.update(tickCount, false);

        debug(() -> String.format("Stopped ticking mob switch at %s", LogDesc.get(mobSwitch.getLocation())));
    }

    /**
     * Search for a mob switch based on the block it exists on.
     *
     * @param block a block to use as the key.
     *
     * @return a mob switch or null to indicate it does not exist.
     */
    public MobSwitchBlock findMobSwitch(Block block) {
        return blockMap.get(block);
    }

    public void queueOp(IOperation operation) {
        operationMgr.add(operation);
    }

    // Logging Functions

    public void setLevel(Level level) {
        logger.setLevel(level);
    }

    public void config(Supplier<String> message) {
        logger.config(message);
    }

    public void debug(Supplier<String> message) {
        logger.debug(message);
    }

    public void error(Supplier<String> message) {
        logger.error(message);
    }

    public void info(Supplier<String> message) {
        logger.info(message);
    }

    public void trace(Supplier<String> message) {
        logger.trace(message);
    }

    public void warn(Supplier<String> message) {
        logger.warn(message);
    }

    /**
     * Advance the tick count and run queued operations.
     * <p>
     * This is called by the server's scheduler once every tick.
     * </p>
     */
    private void onTick() {
        // Incremented before the operations and checks run, so every activation in this tick sees
        // the new count.
        tickCount += 1;
        operationMgr.execute();

        for (MobSwitchBlock mobSwitch : blockMap.values()) {
            // Only loaded switches tick; the count must reach a full tickRate since the last
            // activation.
            if (mobSwitch.isLoaded() && tickCount - mobSwitch.getLastTick() >= tickRate) {
                mobSwitch.doTick(tickCount);
            }
        }
    }

    private void load() {
        // Created first because every later step logs through it.
        logger = new ColorLogger(this);
        pluginConfig = new MobSwitchConfig(this);

        debug(() -> String.format("Found Bukkit version -> %s", Bukkit.getBukkitVersion()));

        operationMgr = new MainThreadOperationMgr(pluginServices, 1, 20);

        // Queue a search of all worlds for any mob switches.
        findAllMobSwitches();

        listener = new MobSwitchListener(this);
        pluginManager.registerEvents(listener, this);

        // Get the tick rate that determines how frequently mob switches are activated
        // expressed as a number of server ticks.
        tickRate = pluginConfig.getTickRate();
        tickCount = 0;
        BukkitScheduler scheduler = getServer().getScheduler();
        // Runs onTick on the main thread every tick, starting without delay.
        scheduler.scheduleSyncRepeatingTask(this, this::onTick, 0, 1);

        portable.onEnable(pluginServices);

        MobSwitchCommand command = new MobSwitchCommand(this);
        PluginCommand pluginCommand = getCommand("mobswitch");
        if (pluginCommand != null) {
            pluginCommand.setExecutor(command);
            pluginCommand.setTabCompleter(command);
        }

        // Publish statistics regarding usage of the plugin.
        if (pluginConfig.getBStats()) {
            metrics = new Metrics(this, BSTATS_PLUGIN_ID);
        }

        // Done last, after the listener, the tick task and the version adapter are in place.
        preloadChunks();

        // Indicate the plugin has been loaded.
        PluginDescriptionFile description = getDescription();
        info(() -> String.format("Enabled %s %s by %s", description.getName(),
            description.getVersion(), description.getAuthors()));
    }

    private void unload() {
        // Cancelled first, so onTick cannot run once operationMgr is cleared below.
        getServer().getScheduler().cancelTasks(this);
        // Must run before mobSwitchChunks is cleared, since it writes that list out. It also comes
        // before logger is cleared, because it logs errors.
        saveChunks();

        portable.onDisable();

        HandlerList.unregisterAll(listener);
        listener = null;
        operationMgr = null;
        pluginConfig = null;
        logger = null;

        blockMap.clear();
        mobSwitchChunks.clear();
        if (metrics != null) metrics.shutdown();
        metrics = null;
    }

    private void preloadChunks() {
        File dataFolder = getDataFolder();
        File chunkListFile = new File(dataFolder, "chunk-preload.yml");

        // A missing file is normal, for example on first start, so it is only logged at debug
        // level.
        if (!chunkListFile.exists()) {
            debug(() -> "chunk-preload.yml: file does not exist.");
            return;
        }

        YamlConfiguration chunkListConfig = YamlConfiguration.loadConfiguration(chunkListFile);
        final List<?> chunkConfig = chunkListConfig.getList("chunks");
        // The file exists but has no "chunks" list.
        if (chunkConfig == null) {
            warn(() -> "chunk-preload.yml: could not be parsed.");
            return;
        }

        trace(() -> String.format("chunk-preload.yml: %s", chunkConfig));
        for (Object chunkSpecObject : chunkConfig) {
            @SuppressWarnings("unchecked")
            final List<Object> chunkSpec = (List<Object>)chunkSpecObject;
            // Null entries in the list are skipped.
            if (chunkSpec != null) {
                preloadChunk(chunkSpec);
            }
        }
    }

    private void preloadChunk(List<Object> chunkSpec) {
        final MobSwitchChunks.ChunkKey chunkKey = MobSwitchChunks.ChunkKey.fromList(chunkSpec);
        // Entries that ChunkKey cannot decode are skipped, not treated as errors.
        if (chunkKey == null) {
            trace(() -> String.format("Could not decode %s", chunkSpec));
            return;
        }

        debug(() -> String.format("Reloading mob switch chunk at %s", chunkKey));
        Chunk chunk = chunkKey.getChunk(getServer());
        if (chunk != null) {
            chunk.load();
        }
    }

    private void saveChunks() {
        YamlConfiguration chunkListConfig = new YamlConfiguration();
        chunkListConfig.set("chunks", mobSwitchChunks.asList());

        File dataFolder = getDataFolder();
        // Written to a separate file first, so a failed write leaves the previous
        // chunk-preload.yml untouched.
        File newChunkListFile = new File(dataFolder, "chunk-preload.new");

        try {
            chunkListConfig.save(newChunkListFile);
        } catch (IOException ex) {
            error(() -> String.format("saveChunks: could not write new chunk list to %s.", newChunkListFile.getPath()));
            return;
        }

        File chunkListFile = new File(dataFolder, "chunk-preload.yml");
        // If the rename fails, the old list stays and the new one is left in chunk-preload.new.
        if (!newChunkListFile.renameTo(chunkListFile)) {
            error(() -> String.format("saveChunks: could not replace %s.", chunkListFile.getPath()));
        }
    }

    /**
     * Queue a search of all worlds for any mob switches.
     */
    private void findAllMobSwitches() {
        // Drops any existing registrations before queuing one search per loaded world.
        blockMap.clear();

        for (World world : Bukkit.getWorlds()) {
            queueOp(new Operation.AddWorld(this, world));
        }
    }

    /**
     * Cycles 1, 2, ..., tickRate, 1, ..., so new switches spread their activations across the rate
     * window. It survives reloads; if tickRate shrinks, the next call wraps to 1.
     */
    private long getTickDelay() {
        ++tickDelay;
        if (tickDelay > tickRate) {
            tickDelay = 1;
        }

        return tickDelay;
    }

    /**
     * Created once and kept across reloads. Every call goes to the plugin's current logger, config
     * and operation manager.
     */
    private static final class PluginServices implements IPluginServices {
        final MobSwitchPlugin plugin;

        public PluginServices(MobSwitchPlugin plugin) {
            this.plugin = plugin;
        }

        @Override
        public long getChunkLoadSearchDelay() {
            // Reads the config at call time, so after a reload it reflects the new value.
            return plugin.getPluginConfig().getChunkLoadSearchDelay();
        }

        @Override
        public JavaPlugin getPlugin() {
            return plugin;
        }

        @Override
        public Server getServer() {
            return getPlugin().getServer();
        }

        @Override
        public void queueOp(IOperation operation) {
            plugin.queueOp(operation);
        }

        @Override
        public void setLevel(Level level) {
            plugin.setLevel(level);
        }

        @Override
        public void config(Supplier<String> message) {
            plugin.config(message);
        }

        @Override
        public void debug(Supplier<String> message) {
            plugin.debug(message);
        }

        @Override
        public void error(Supplier<String> message) {
            plugin.error(message);
        }

        @Override
        public void info(Supplier<String> message) {
            plugin.info(message);
        }

        @Override
        public void trace(Supplier<String> message) {
            plugin.trace(message);
        }

        @Override
        public void warn(Supplier<String> message) {
            plugin.warn(message);
        }
    }
}
