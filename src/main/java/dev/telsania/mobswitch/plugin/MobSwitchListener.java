/*
 * Reacts to server events: redstone power edges drive mob switch updates, item frame clicks, loads
 * and breaks become operations queued on the plugin, and crafting results are swapped for the
 * configured activation item. Monster spawns, monster deaths, teleports and transforms are only
 * logged, and spawn events also log monster counts and computed limits for the monster's world.
 * Switch lookups, queueing, tick counts, configured recipes and logging all go through the shared
 * plugin instance. The listener keeps nothing besides that reference.
 */
package dev.telsania.mobswitch.plugin;

import dev.telsania.mobswitch.plugin.loggers.LogDesc;
import dev.telsania.mobswitch.plugin.operations.Operation;
import dev.telsania.mobswitch.portable.IOperation;
import dev.telsania.mobswitch.portable.events.ItemFrameLoadedEvent;

import java.util.List;
import java.util.function.Supplier;

import org.bukkit.Chunk;
import org.bukkit.Keyed;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.ZombieVillager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTeleportEvent;
import org.bukkit.event.entity.EntityTransformEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Recipe;

public final class MobSwitchListener implements Listener {
	
	/** 
	 * The connection to the main plugin.
	 * <p>
	 * This is used to queue operations and to look up mob switches.
	 * </p>
	 */
	private final MobSwitchPlugin plugin;
	
	/**
	 * Number of chunks (17x17) counted per player when estimating the
	 * vanilla monster spawn limit.
	 */
	final static int SPAWNABLE_CHUNKS_PER_PLAYER = 17 * 17;
	
	
	
	/**
	 * Stores the plugin that supplies the switch lookup, operation queue, tick count, configured
	 * recipes and activation item used by every handler below.
	 */
	public MobSwitchListener(final MobSwitchPlugin plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Updates mob switches whose blocks become powered or unpowered.
	 * 
	 * @param e The associated event instance.
	 */
	@EventHandler(priority=EventPriority.HIGHEST, ignoreCancelled = true)
	public void onBlockRedstoneEvent(final BlockRedstoneEvent e) {
		// Only changes where the current crosses zero matter. Going from 0 to 15 calls
		// tickMobSwitch with true, 7 to 0 calls it with false, and 15 to 7 does nothing, so a
		// switch is updated once per power-on and once per power-off.
		final int newCurrent = e.getNewCurrent();
		final int oldCurrent = e.getOldCurrent();
		if (newCurrent == 0) {
			if (oldCurrent != 0) {
				final Block block = e.getBlock();
				trace(() -> String.format(
					"%s: Block @%s is now unpowered.",
					e.getEventName(), LogDesc.get(block.getLocation())));
				tickMobSwitch(block, false);
			}
		} else if (oldCurrent == 0) {
			final Block block = e.getBlock();
			trace(() -> String.format(
				"%s: Block @%s is now powered.",
				e.getEventName(), LogDesc.get(block.getLocation())));
			tickMobSwitch(block, true);
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST, ignoreCancelled = true)
	public void onCreatureSpawnEvent(final CreatureSpawnEvent e) {
		final Entity entity = e.getEntity();
		final CreatureSpawnEvent.SpawnReason reason = e.getSpawnReason();
		final Location location = e.getLocation();
		// Non-monster spawns are ignored. For monsters the rest is diagnostic logging only and
		// neither changes nor cancels the spawn.
		if (entity instanceof Monster monster) {
			trace(() -> String.format("%s: %s because %s @ %s",	e.getEventName(), monster, reason, LogDesc.get(location)));
			final int monsterLimit = this.plugin.getMonsterSpawnLimit();
			final World world = location.getWorld();
			// A location without a world gives nothing to count, so the handler stops before
			// logging the counts.
			if (world == null) return;
			// The middle figure is the limit times the spawnable chunks divided by 289, which
			// reduces to the limit times the player count. A limit of 70 with 2 players gives 70 *
			// 578 / 289 = 140, and with no players it is 0.
			debug(() -> String.format(
				"vanilla monsters %d/%d (limit = %d)",
				countMonsters(world),
				(monsterLimit * getSpawnableChunkCount(world)) / MobSwitchListener.SPAWNABLE_CHUNKS_PER_PLAYER,
				monsterLimit
			));
			// Scales the limit by the loaded chunks that are not force-loaded, divided by 256. A
			// limit of 70 with 512 such chunks gives 70 * 512 / 256 = 140, and the integer
			// division drops any remainder.
			debug(() -> String.format(
					"spigot monster spawn limit %d",
					(monsterLimit * getChunkCount(world)) / 256
			));
			debug(() -> String.format(
				"%d zombified villagers",
				countZombieVillagers(world)
			));
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST, ignoreCancelled = true)
	public void onEntityDeathEvent(final EntityDeathEvent e) {
		final Entity entity = e.getEntity();
		final Location location = entity.getLocation();
			if (entity instanceof Monster monster) {
			trace(() -> String.format(
				"%s: %s @ %s",
				e.getEventName(), monster, LogDesc.get(location)
			));
		}
	}
	
	/**
	 * Traces entity teleportation.
	 * 
	 * @param e The associated event instance.
	 */
	@EventHandler(priority=EventPriority.HIGHEST, ignoreCancelled = true)
	public void onEntityTeleportEvent(final EntityTeleportEvent e) {
		final Entity entity = e.getEntity();
		final Location location = entity.getLocation();
		final Location to = e.getTo();
		trace(() -> String.format(
			"%s: %s @ %s to %s",
			e.getEventName(), entity, LogDesc.get(location), LogDesc.get(to)
		));
	}
	
	@EventHandler(priority=EventPriority.HIGHEST, ignoreCancelled = true)
	public void onEntityTransformEvent(final EntityTransformEvent e) {
		final Entity entity = e.getEntity();
		final EntityTransformEvent.TransformReason reason = e.getTransformReason();
		final Location location = entity.getLocation();
		trace(() -> String.format(
			"%s: %s @ %s, because %s",
			e.getEventName(), entity, LogDesc.get(location), reason
		));
	}

	@EventHandler(priority=EventPriority.MONITOR, ignoreCancelled = true)
	public void onEntityInteract(final PlayerInteractEntityEvent e) {
		final Entity entity = e.getRightClicked();
		// The type check lets the cast on the next line succeed, and other clicked entities are
		// ignored. The two operations are queued in order, adding the frame with the clicking
		// player before cataloguing it.
		if (!entity.getType().equals(EntityType.ITEM_FRAME)) return;
		final ItemFrame itemFrame = (ItemFrame)entity;
		queueOp(new Operation.AddNewItemFrame(this.plugin, itemFrame, e.getPlayer()));
		queueOp(new Operation.CatalogItemFrame(this.plugin, itemFrame));
	}
	
	@EventHandler(priority=EventPriority.MONITOR, ignoreCancelled = true)
	public void onHangingBreak(final HangingBreakEvent e) {
		final Entity entity = e.getEntity();
		if (!entity.getType().equals(EntityType.ITEM_FRAME)) return;
		final ItemFrame itemFrame = (ItemFrame)e.getEntity();
		debug(() -> String.format("Item frame at %s broken", itemFrame.getLocation()));
		// Steps from the block the frame hangs in toward its attached face to reach the block it
		// is mounted on.
		final Block attachedBlock = itemFrame.getLocation().getBlock().getRelative(itemFrame.getAttachedFace());
		// Only a frame mounted on a redstone lamp queues a reset of the switch at that lamp.
		// Breaks of frames on other blocks are only logged.
		if (attachedBlock.getType().equals(Material.REDSTONE_LAMP))
			queueOp(new Operation.ResetMobSwitch(this.plugin, attachedBlock));
	}
	
	@EventHandler(priority=EventPriority.MONITOR, ignoreCancelled = true)
	public void onItemFrameLoadedEvent(final ItemFrameLoadedEvent e) {
		final ItemFrame itemFrame = e.getItemFrame();
		debug(() -> LogDesc.get(itemFrame));
		// Frames that arrive with loaded chunks are catalogued the same way as clicked ones, so
		// existing frames are recorded without any player interaction.
		queueOp(new Operation.CatalogItemFrame(this.plugin, itemFrame));
	}
	
	@EventHandler(priority=EventPriority.MONITOR, ignoreCancelled = true)
	public void onPlayerInteractEntity(final PlayerInteractEntityEvent e) {
		// Instead of trying to track the final destination of an item, get the
		// item frame information as soon as possible and as soon as the
		// information changes.  We do this by finding all item frames that the
		// player interacts with.
		final Entity entity = e.getRightClicked();
		if (entity.getType().equals(EntityType.ITEM_FRAME)) {
			final ItemFrame itemFrame = (ItemFrame)entity;
			this.plugin.queueOp(new Operation.CatalogItemFrame(this.plugin, itemFrame));
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST, ignoreCancelled = true)
	public void onPrepareItemCraft(final PrepareItemCraftEvent e) {
		// Replace the result of configured recipes with the activation item
		final Recipe recipe = e.getRecipe();
		// A crafting grid that matches no recipe has a null recipe and is left untouched.
		if (recipe == null) return;
		trace(() -> String.format("onPrepareItemCraft(%s)", recipe));
		final CraftingInventory inventory = e.getInventory();
		final List<NamespacedKey> activationItemRecipes = this.plugin.getActivationItemRecipes();
		debug(() -> String.format("activationItemRecipes -> %s", activationItemRecipes));
		// Only keyed recipes can be compared with the configured list of recipe keys. The
		// activation item is cloned so the result stack is separate from the one held by the
		// configuration.
		if (recipe instanceof Keyed keyedRecipe &&
				activationItemRecipes.contains(keyedRecipe.getKey()))
			inventory.setResult(this.plugin.getActivationItem().clone());
	}
	
	private int countMonsters(final World world) {
		// Counts monsters across every loaded chunk by walking each chunk's entities, so the cost
		// grows with the number of loaded entities.
		final Chunk[] chunks = world.getLoadedChunks();
		int monsterCount = 0;
		for (final Chunk chunk : chunks) {
			for (final Entity entity : chunk.getEntities()) {
				if (entity instanceof Monster) {
					monsterCount++;
				}
			}
		}
		return monsterCount;
	}
	
	private int countZombieVillagers(final World world) {
		return world.getEntitiesByClass(ZombieVillager.class).size();
	}
	
	private int getChunkCount(final World world) {
		// Force-loaded chunks are subtracted from the loaded total: 400 loaded chunks with 16
		// forced gives 384.
		return world.getLoadedChunks().length - world.getForceLoadedChunks().size();
	}
	
	private int getSpawnableChunkCount(final World world) {
		final List<Player> players = world.getPlayers();
		final int playerCount = players.size();
		// Each player counts for 289 chunks, so 3 players give 867. The single-player branch
		// returns the same value the product would.
		if (playerCount == 0)
			return 0;
		else
			if (playerCount == 1)
				return MobSwitchListener.SPAWNABLE_CHUNKS_PER_PLAYER;
			else 
				return playerCount * MobSwitchListener.SPAWNABLE_CHUNKS_PER_PLAYER;
	}
	
	private void queueOp(final IOperation operation) {
		this.plugin.queueOp(operation);
	}

	/**
	 * Updates a mob switch, if one is found at the specified location.
	 * @param block The block associated with the mob switch.
	 * @param isPowered Whether the block has received power at the current.
	 */
	private void tickMobSwitch(final Block block, final boolean isPowered) {
		// Blocks that are not part of a mob switch leave the lookup null and are ignored. A switch
		// that is found receives the plugin's current tick count together with the new power
		// state.
		final MobSwitchBlock mobSwitchBlock = this.plugin.findMobSwitch(block);
		if (mobSwitchBlock != null) {
			mobSwitchBlock.update(this.plugin.getTickCount(), isPowered);
		}
	}

	/**
	 * Logs a message at DEBUG level.
	 * @param message The message to print.
	 */
	private void debug(final Supplier<String> message) {
		this.plugin.debug(message);
	}

	/**
	 * Logs a message at TRACE level.
	 * @param message The message to print.
	 */
	private void trace(final Supplier<String> message) {
		this.plugin.trace(message);
	}
}
