/*
 * Runs each behaviour of the plugin end to end. Every test starts a TestServer in a temporary
 * folder for a given Spigot version, feeds it console lines, and checks the text they print, the
 * files the plugin writes, or what a "look" line reports. Time moves only through "tick N" lines,
 * so the ticks between steps decide whether queued work has run yet. Whether enable() comes before
 * or after buildSwitch decides which path finds a switch: the search at startup, or the reaction
 * to a player building it.
 */
package dev.telsania.mobswitch.plugin;

import static dev.telsania.mobswitch.plugin.TestServer.QUIET;
import static dev.telsania.mobswitch.plugin.TestServer.buildSwitch;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telsania.mobswitch.plugin.selectors.ExactTargetSelector;
import dev.telsania.mobswitch.plugin.selectors.SimilarTargetSelector;
import dev.telsania.mobswitch.plugin.selectors.TagTargetSelector;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/// One test a job of ../shared/jobs.md, each through the stand-in server as the start runs it.
///
class JobsTest
{
	/**
	 * What "look" prints for the zombie that buildSwitch(0, 0) spawns at (1, 64, 1), so both
	 * strings fit only switches built at the origin. STOPPED has AI and awareness off and sound
	 * muted, as a lit switch leaves it; FREE has all three reversed.
	 */
	static final String STOPPED = "ZOMBIE(1 64 1) ai=false aware=false silent=true";
	static final String FREE = "ZOMBIE(1 64 1) ai=true aware=true silent=false";
	
	/**
	 * JUnit makes a fresh folder for each test, so tests that give dir to one server see no other
	 * test's plugin files. Tests that start several servers give each one its own subfolder.
	 */
	@TempDir
	File dir;
	
	@Test
	void enablesWithItsVersionsAdapterAndRefusesAnOlderServer() throws Exception
	{
		TestServer old = new TestServer(new File(dir, "1.16.5"), "1.16.5", QUIET).enable();
		assertTrue(old.output().contains("[CONFIG] Loaded Portable_1_16_5 specialization."));
		
		// Given no config lines, the plugin writes its own config.yml, whose default activation
		// item is RESPAWN_ANCHOR, and writes config.example.yml beside it.
		TestServer current = new TestServer(new File(dir, "1.18.1"), "1.18.1").enable();
		assertTrue(current.output().contains("[CONFIG] Loaded Craftbukkit_1_18_1_R0 specialization."));
		assertTrue(current.output().matches("(?s).*Enabled MobSwitch \\S+ by \\[telsania\\].*"));
		assertTrue(Files.readString(new File(dir, "1.18.1/plugins/MobSwitch/config.yml").toPath())
				.contains("activationItem: RESPAWN_ANCHOR"));
		assertTrue(new File(dir, "1.18.1/plugins/MobSwitch/config.example.yml").isFile());
		
		// Below 1.16.5 the plugin fails to construct with an InstantiationException naming the
		// minimum, and the server keeps no plugin.
		TestServer tooOld = new TestServer(new File(dir, "1.15.2"), "1.15.2", QUIET).enable();
		assertTrue(tooOld.output().contains("InstantiationException: MobSwitch requires at least Spigot 1.16.5"));
		assertTrue(tooOld.server.plugins.isEmpty());
	}
	
	@Test
	void findsALitSwitchThatStandsBeforeEnable() throws Exception
	{
		// The switch is built and its lamp lit before enable, so no event reaches the plugin. Only
		// the search that enable queues can find it, and "tick 3" gives that search time to run.
		TestServer test = new TestServer(dir, "1.18.1", QUIET);
		test.run(buildSwitch(0, 0));
		test.run("power 0 64 0 15");
		test.enable().run("tick 3");
		String look = test.run("look 0 64 0");
		assertTrue(look.contains(STOPPED));
		assertTrue(look.contains("tickets=[MobSwitch]"));
		assertTrue(look.contains("visible=false"));
	}
	
	@Test
	void findsASwitchInAChunkLoadedLater() throws Exception
	{
		// The switch at (200, 200) lies in chunk [12, 12] (200 >> 4 = 12), which is not loaded at
		// enable, so the first show must not list it. Once the chunk loads, 1.18.1 finds the
		// switch within two ticks, while 1.16.5 finds it only after 110 more ticks.
		for (String version : new String[] { "1.16.5", "1.18.1" }) {
			TestServer test = new TestServer(new File(dir, version), version, QUIET);
			test.run(buildSwitch(200, 200));
			test.enable().run("tick 3");
			assertFalse(test.run("mobswitch show").contains("world(200,64,200)"));
			
			test.run("load 12 12", "tick 2");
			boolean foundAtOnce = test.run("mobswitch show").contains("world(200,64,200)");
			assertEquals(version.equals("1.18.1"), foundAtOnce, version);
			test.run("tick 110");
			assertTrue(test.run("mobswitch show").contains("world(200,64,200)"), version);
		}
	}
	
	@Test
	void registersASwitchThatAPlayerBuilds() throws Exception
	{
		// The plugin is already enabled, so the build reaches it as a player action. The switch is
		// listed only after the next tick, which logs its creation.
		TestServer test = new TestServer(dir, "1.18.1", QUIET).enable();
		test.run(buildSwitch(0, 0));
		assertFalse(test.run("mobswitch show").contains("world(0,64,0)"));
		assertTrue(test.run("tick").contains("alex created mob switch at world(0,64,0)"));
		assertTrue(test.run("mobswitch show").contains("world(0,64,0)"));
		
		// A frame on a stone block, used with the activation item, must not make a switch.
		test.run("block 40 64 40 STONE", "frame 40 64 40 SOUTH", "hand alex RESPAWN_ANCHOR", "use alex 40 64 41");
		assertFalse(test.run("tick").contains("created mob switch"));
	}
	
	@Test
	void stopsAndFreesMonstersAsTheLampGoesOnAndOff() throws Exception
	{
		TestServer test = new TestServer(dir, "1.18.1", QUIET).enable();
		test.run(buildSwitch(0, 0));
		// The tick lets the new switch register before the lamp is powered. Power 15 stops the
		// zombie under a chunk ticket; power 0 frees it and drops the ticket.
		test.run("tick", "power 0 64 0 15");
		String look = test.run("look 0 64 0");
		assertTrue(look.contains(STOPPED));
		assertTrue(look.contains("tickets=[MobSwitch]"));
		
		test.run("power 0 64 0 0");
		look = test.run("look 0 64 0");
		assertTrue(look.contains(FREE));
		assertTrue(look.contains("tickets=[]"));
		
		// The tick leaves an unloaded chunk unloaded, and frees the monsters of a lit lamp that is broken.
		test.run("unload 0 0", "tick 25");
		assertTrue(test.run("look 0 64 0").contains("loaded=false"));
		test.run("load 0 0", "power 0 64 0 15", "block 0 64 0 AIR");
		assertFalse(test.run("tick 25").contains("SEVERE"));
		look = test.run("look 0 64 0");
		assertTrue(look.contains(FREE));
		assertTrue(look.contains("tickets=[]"));
	}
	
	@Test
	void removesASwitchWhoseFrameBreaks() throws Exception
	{
		TestServer test = new TestServer(dir, "1.18.1", QUIET).enable();
		test.run(buildSwitch(0, 0));
		test.run("tick", "power 0 64 0 15");
		// The frame hangs at (0, 64, 1), where buildSwitch put it. Breaking it removes the switch
		// on the next tick and frees the zombie, even though the lamp is still powered.
		test.run("break 0 64 1", "tick");
		assertFalse(test.run("mobswitch show").contains("world(0,64,0)"));
		String look = test.run("look 0 64 0");
		assertTrue(look.contains(FREE));
		assertTrue(look.contains("tickets=[]"));
	}
	
	@Test
	void craftsTheActivationItemFromAListedRecipe() throws Exception
	{
		// With the ender eye recipe listed, crafting it yields the activation item; an unlisted
		// recipe keeps its own result.
		TestServer test = new TestServer(dir, "1.18.1", QUIET, "activationItemRecipes: [minecraft:ender_eye]").enable();
		test.run("player alex");
		assertTrue(test.run("craft alex minecraft:ender_eye ENDER_EYE").contains("ItemStack{RESPAWN_ANCHOR x 1}"));
		assertTrue(test.run("craft alex minecraft:stone STONE").contains("ItemStack{STONE x 1}"));
	}
	
	@Test
	void answersItsCommands() throws Exception
	{
		TestServer test = new TestServer(dir, "1.18.1", QUIET).enable();
		// Only alex is an operator, so bob gets no tab completions and is refused. The usage line
		// may list the three subcommands in any order, and the item subcommands tell the console
		// that they need a player.
		test.run("player alex op", "player bob");
		assertTrue(test.run("mobswitch").matches("Usage: /mobswitch \\[(item|reload|show)(\\|(item|reload|show)){2}]"));
		assertTrue(test.run("mobswitch show").startsWith("MobSwitch version "));
		assertTrue(test.run("mobswitch reload").endsWith("MobSwitch reload complete."));
		
		assertEquals("[alex] Gave alex a crafting block activation item.", test.run("as alex mobswitch item give"));
		assertEquals("[alex] Item in hand marked with MobSwitch-specific metadata.", test.run("as alex mobswitch item mark"));
		String shown = test.run("as alex mobswitch item show");
		assertTrue(shown.contains("type: RESPAWN_ANCHOR"));
		assertTrue(shown.contains("- mob switch activator"));
		assertTrue(shown.contains("mobswitch:valid: 1b"));
		assertTrue(shown.endsWith("Click to copy activationItem to clipboard <click: COPY_TO_CLIPBOARD>"));
		
		assertEquals("[item, reload, show]", test.run("tab alex mobswitch "));
		assertEquals("[give]", test.run("tab alex mobswitch item g"));
		assertEquals("[]", test.run("tab bob mobswitch "));
		assertEquals("[bob] You do not have permission to use this command.", test.run("as bob mobswitch show"));
		assertEquals("MobSwitch:give command only supported for players.", test.run("mobswitch item give"));
		assertEquals("MobSwitch:mark command only supported for players.", test.run("mobswitch item mark"));
		assertEquals("MobSwitch:show command only supported for players.", test.run("mobswitch item show"));
	}
	
	@Test
	void preloadsTheChunksOfItsSwitchesAtTheNextStart() throws Exception
	{
		// The chunk is loaded before the build, so the switch registers at once. Stopping the
		// server writes that chunk to chunk-preload.yml as a list of world name, x and z.
		TestServer first = new TestServer(dir, "1.18.1", QUIET).enable();
		first.run("load 12 12");
		first.run(buildSwitch(200, 200));
		first.run("tick");
		first.server.stop();
		String preload = Files.readString(new File(dir, "plugins/MobSwitch/chunk-preload.yml").toPath());
		assertEquals("chunks:\n- - world\n  - 12\n  - 12\n", preload);
		
		// The next server reuses the folder and reads that file. No "load" line runs, yet after
		// enable the chunk is loaded and the switch is found.
		TestServer next = new TestServer(dir, "1.18.1", QUIET);
		next.run(buildSwitch(200, 200));
		next.enable().run("tick 3");
		assertTrue(next.run("look 200 64 200").contains("chunk [12,12] loaded=true"));
		assertTrue(next.run("mobswitch show").contains("world(200,64,200)"));
	}
	
	@Test
	void logsSpawnDiagnostics() throws Exception
	{
		// At DEBUG each spawn logs the monster count against its limit (2/70 once both exist),
		// Spigot's monster spawn limit, and the zombie villager count. Death events are logged
		// only at TRACE, as the second server shows.
		TestServer debug = new TestServer(new File(dir, "debug"), "1.18.1", QUIET, "logLevel: DEBUG").enable();
		debug.run("player alex");
		String spawned = debug.run("spawn ZOMBIE 3 64 3", "spawn ZOMBIE_VILLAGER 5 64 5");
		assertTrue(spawned.contains("vanilla monsters 2/70 (limit = 70)"));
		assertTrue(spawned.contains("spigot monster spawn limit 6"));
		assertTrue(spawned.contains("1 zombified villagers"));
		assertFalse(debug.run("kill 3 64 3").contains("EntityDeathEvent"));
		
		TestServer trace = new TestServer(new File(dir, "trace"), "1.18.1", QUIET, "logLevel: TRACE").enable();
		trace.run("spawn ZOMBIE 3 64 3");
		assertTrue(trace.run("kill 3 64 3").contains("EntityDeathEvent: ZOMBIE(3 64 3) @ world(3 64 3)"));
	}
	
	@Test
	void startsBStatsOnlyWhenConfigured() throws Exception
	{
		// These servers leave out QUIET because their own line sets bStats. With true, bStats
		// writes its config; with false, its folder never appears.
		new TestServer(new File(dir, "on"), "1.18.1", "bStats: true").enable();
		assertTrue(new File(dir, "on/plugins/bStats/config.yml").isFile());
		new TestServer(new File(dir, "off"), "1.18.1", "bStats: false").enable();
		assertFalse(new File(dir, "off/plugins/bStats").exists());
	}
	
	@Test
	void selectsTargetsExactlySimilarlyAndByTag() throws Exception
	{
		// The server is enabled because TagTargetSelector needs the plugin's services. The exact
		// selector wants equal stacks, so a renamed log fails; the similar one compares only the
		// type. The tag selector reads a name tag's display name as "#namespace:key" or a plain
		// name such as "Logs". It rejects an unknown tag, an unparsable name and an unnamed tag.
		TestServer test = new TestServer(dir, "1.18.1", QUIET).enable();
		ItemStack log = new ItemStack(Material.OAK_LOG);
		ItemStack namedLog = named(Material.OAK_LOG, "Old log");
		ItemStack stone = new ItemStack(Material.STONE);
		
		assertTrue(new ExactTargetSelector(1).isSelected(log, log.clone()));
		assertFalse(new ExactTargetSelector(1).isSelected(log, namedLog));
		assertTrue(new SimilarTargetSelector(1).isSelected(log, namedLog));
		assertFalse(new SimilarTargetSelector(1).isSelected(log, stone));
		
		TagTargetSelector byTag = new TagTargetSelector(1, test.services());
		assertTrue(byTag.isSelected(named(Material.NAME_TAG, "#minecraft:logs"), new ItemStack(Material.BIRCH_LOG)));
		assertTrue(byTag.isSelected(named(Material.NAME_TAG, "Logs"), log));
		assertFalse(byTag.isSelected(named(Material.NAME_TAG, "#minecraft:logs"), stone));
		assertFalse(byTag.isSelected(named(Material.NAME_TAG, "#minecraft:no_such_tag"), log));
		assertFalse(byTag.isSelected(named(Material.NAME_TAG, "not a tag!"), log));
		assertFalse(byTag.isSelected(new ItemStack(Material.NAME_TAG), log));
	}
	
	/**
	 * Sets the display name on the item's meta, then stores the meta back on the item so the name
	 * takes effect.
	 */
	static ItemStack named(Material material, String name)
	{
		ItemStack item = new ItemStack(material);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}
}
