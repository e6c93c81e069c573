package dev.telsania.mobswitch.plugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;
import java.util.logging.Level;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class MobSwitchConfig {
	
	private final ItemStack activationItem;
	
	private final List<NamespacedKey> activationItemRecipes;
	
	private final boolean bStats;
	
	private final long chunkLoadSearchDelay;
	
	private final String customName;
	
	private final boolean hideFrameWhenValid;
	
	private final long tickRate;
	
	/**
	 * The logging level set in the configuration.
	 */
	private final Level logLevel;
	
	/**
	 * The connection to the plugin.
	 */
	private final MobSwitchPlugin plugin;
	
	/**
	 * Constructs a new MobSwitchConfig.
	 * <p>
	 *  This class is responsible for reading configuration options for the
	 *  plugin and providing them to other classes.  It also handles creating a
	 *  default configuration file if it does not already exist.
	 * </p>
	 * 
	 * @param plugin The plugin to which this instance belongs.
	 */
	public MobSwitchConfig(final MobSwitchPlugin plugin) {
		this.plugin = plugin;
		// Re-read the file first so later edits are picked up; the defaults below are added to the
		// freshly loaded copy.
		plugin.reloadConfig();
		final FileConfiguration pluginConfig = plugin.getConfig();
		pluginConfig.addDefault("activationItem", "RESPAWN_ANCHOR");
		pluginConfig.addDefault("bStats", true);
		pluginConfig.addDefault("chunkLoadSearchDelay", 100L);
		pluginConfig.addDefault("customName", "Mob Switch");
		pluginConfig.addDefault("hideFrameWhenValid", true);
		pluginConfig.addDefault("isNaggable", "false");
		pluginConfig.addDefault("showActivity", true);
		pluginConfig.addDefault("tickRate", 20L);
		// Keys missing from the file take the defaults above in memory; isSet then also counts
		// them as set.
		pluginConfig.options().copyDefaults(true);
		// The level is applied before any other logging here, so the messages below already obey
		// it. A missing logLevel gives CONFIG; an unknown name makes Level.parse throw out of this
		// constructor.
		this.logLevel = parseLogLevel(pluginConfig.getString("logLevel"));
		this.plugin.getILogger().setLevel(this.logLevel);
		if (!this.logLevel.equals(Level.CONFIG))
			config(() -> String.format("Logging level set to %s.", this.logLevel));
		// FINE is 500 and the default CONFIG is 700, so this is true unless the level is FINER,
		// FINEST or ALL; only then does the isNaggable setting decide.
		final boolean isNaggable = pluginConfig.getBoolean("isNaggable")
				|| this.logLevel.intValue() >= Level.FINE.intValue();
		this.plugin.setNaggable(isNaggable);

		// Runs after the logger level is set so its errors are filtered like the rest.
		createDefaultConfig();
		
		// bStats
		this.bStats = pluginConfig.getBoolean("bStats");
		
		// Custom name of the Mob Switches
		this.customName = pluginConfig.getString("customName");
		this.hideFrameWhenValid = pluginConfig.getBoolean("hideFrameWhenValid");
		
		this.tickRate = pluginConfig.getLong("tickRate");
		
		// How many game ticks to wait before searching newly loaded chunks
		this.chunkLoadSearchDelay = pluginConfig.getLong("chunkLoadSearchDelay");
		config(() -> String.format("Delay reloading CraftingBlocks by %d game ticks.", this.chunkLoadSearchDelay));
		
		// The (custom) item used to activate mob switches
		this.activationItem = defaultValue(
			makeCustomItem(pluginConfig, "activationItem", "activation item"),
			() -> new ItemStack(Material.ENDER_EYE)
		);
		// A missing key gives an empty list, so no recipe is replaced. Keys without a namespace
		// are read in the minecraft namespace; the resulting list is unmodifiable.
		final List<String> activationItemRecipes = pluginConfig.getStringList("activationItemRecipes");
		this.activationItemRecipes = activationItemRecipes.stream()
				.map(NamespacedKey::fromString)
				.toList();

		if (this.hideFrameWhenValid) config(() -> "Smart item sorters will hide their item frames.");
		config(() -> String.format("Activation block is %s.", activationItem));
	}

	public ItemStack getActivationItem() {
		return this.activationItem;
	}
	
	public List<NamespacedKey> getActivationItemRecipes() {
		return this.activationItemRecipes;
	}
	
	public boolean getBStats() {
		return this.bStats;
	}

	public long getChunkLoadSearchDelay() {
		return this.chunkLoadSearchDelay;
	}
	
	public String getCustomName() {
		return this.customName;
	}
	
	public boolean getHideFrameWhenValid() {
		return this.hideFrameWhenValid;
	}
	
	public long getTickRate() {
		return this.tickRate;
	}
	
	/**
	 * Accepts either a serialized item stack or a Material constant name matched exactly, e.g.
	 * RESPAWN_ANCHOR. Returns null without a warning when the path is unset, and with a warning
	 * for anything unusable.
	 */
	public ItemStack makeCustomItem(
		final FileConfiguration config,
		final String path,
		final String itemDescription) {
		if (!config.isSet(path)) return null;
		if (config.isItemStack(path)) {
			final ItemStack customItem = config.getItemStack(path);
			if (customItem == null) {
				warn(() -> String.format("Did not recognize %s.", itemDescription));
				return null;
			}
			return customItem;
		} else if (config.isString(path)) {
			final String materialName = config.getString(path);
			if (materialName == null) {
				warn(() -> String.format("No %s material set.", itemDescription));
				return null;
			}
			final Material material = Material.getMaterial(materialName);
			if (material == null) {
				warn(() -> String.format("Did not recognize %s material.", itemDescription));
				return null;
			}
			return new ItemStack(material);
		} else {
			warn(() -> String.format("Did not recognize %s setting.", itemDescription));
			return null;			
		}
	}

	/**
	 * saveDefaultConfig only writes config.yml when it is absent; config.example.yml is
	 * overwritten every start so it always matches the bundled resource.
	 */
	private void createDefaultConfig() {
		this.plugin.saveDefaultConfig();
		try (final InputStream defaultConfig = this.plugin.getResource("config.yml")) {
			if (defaultConfig == null) {
				error(() -> "Could not find config.yml resource.");
				return;
			}
			final File dataFolder = this.plugin.getDataFolder();
			final File configFile = new File(dataFolder, "config.example.yml");
			try (final OutputStream defaultConfigFile = new FileOutputStream(configFile)) {
				defaultConfig.transferTo(defaultConfigFile);
			}
		} catch (final IOException ex) {
			error(() -> "Could not create default config file.");
		}
	}
	
	/**
	 * Interprets the log level from the config file.
	 * 
	 * @param levelName The logging level from the config file.
	 * @return The corresponding java.util.logging.Level.
	 */
	private Level parseLogLevel(final String levelName) {
		// DEBUG and TRACE are accepted as aliases for FINE and FINER; any other name, or a number,
		// goes to Level.parse.
		if (levelName == null) return Level.CONFIG;
		final String upperLevelName = levelName.toUpperCase(Locale.ROOT);
		if (upperLevelName.equals("DEBUG"))
			return Level.FINE;
		else if(upperLevelName.equals("TRACE"))
			return Level.FINER;
		else
			return Level.parse(upperLevelName);
	}

	/**
	 * Logs a message at CONFIG level.
	 * @param message The message to print.
	 */
	private void config(final Supplier<String> message) {
		this.plugin.config(message);
	}

	/**
	 * Logs a message at ERROR level.
	 * @param message The message to print.
	 */
	private void error(final Supplier<String> message) {
		this.plugin.error(message);
	}
	
	/**
	 * Logs a message at WARNING level.
	 * @param message The message to print.
	 */
	private void warn(final Supplier<String> message) {
		this.plugin.warn(message);
	}
	
	/**
	 * The supplier runs only when the value is null, so the default is not built otherwise.
	 */
	private static <T> T defaultValue(
			final T nullableValue,
			final Supplier<T> generateDefaultValue) {
		return nullableValue != null ? nullableValue : generateDefaultValue.get();
	}
}
