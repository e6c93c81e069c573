/*
 * Checks the rules that the behaviour tests rest on: version ordering and adapter choice, the
 * order and pace of queued operations, config parsing, chunk key decoding, and how the periodic
 * tick catches changes that no event reports. Some tests call plugin classes directly; others
 * start a TestServer and read its output.
 */
package dev.telsania.mobswitch.plugin;

import static dev.telsania.mobswitch.plugin.TestServer.QUIET;
import static dev.telsania.mobswitch.plugin.TestServer.buildSwitch;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telsania.mobswitch.portable.operations.MainThreadOperationMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/// The rules that the jobs rest on.
///
class RulesTest
{
	@TempDir
	File dir;
	
	@Test
	void versionsOrderPartByPartAndPickTheNewestAdapterNotAboveTheServer() throws Exception
	{
		// Each adjacent pair is checked both ways. Parts compare as numbers, so 1.9 comes before
		// 1.16 (9 < 16).
		String[] ordered = { "1.9", "1.16", "1.18", "1.18.1", "1.18.2" };
		for (int i = 1; i < ordered.length; i++) {
			assertTrue(new Version(ordered[i - 1]).compareTo(new Version(ordered[i])) < 0, ordered[i]);
			assertTrue(new Version(ordered[i]).compareTo(new Version(ordered[i - 1])) > 0, ordered[i]);
		}
		// A missing part counts as 0: at index 2, both 1.18 and 1.18.0 give 0, so they are equal.
		// BukkitVersion also orders by the R part.
		assertEquals(0, new Version("1.18").compareTo(new Version("1.18.0")));
		assertTrue(new BukkitVersion("1.16.5-R0.1-SNAPSHOT").compareTo(new BukkitVersion("1.18.1-R0.1-SNAPSHOT")) < 0);
		assertTrue(new BukkitVersion("1.18.1-R0.2-SNAPSHOT").compareTo(new BukkitVersion("1.18.1-R0.1-SNAPSHOT")) > 0);
		assertEquals(new BukkitVersion("1.18.1-R0.1-SNAPSHOT"), new BukkitVersion("1.18.1.0-R0.1-SNAPSHOT"));
		
		// 1.17.1 gets the newest adapter not above it, 1.16.5; 1.19.2 gets the 1.18.1 adapter.
		TestServer between = new TestServer(new File(dir, "1.17.1"), "1.17.1", QUIET).enable();
		assertTrue(between.output().contains("Loaded Portable_1_16_5 specialization."));
		TestServer newer = new TestServer(new File(dir, "1.19.2"), "1.19.2", QUIET).enable();
		assertTrue(newer.output().contains("Loaded Craftbukkit_1_18_1_R0 specialization."));
	}
	
	@Test
	void operationsRunOldestFirstOncePerPeriodUpToTheLimit() throws Exception
	{
		TestServer test = new TestServer(dir, "1.18.1", QUIET).enable();
		List<String> executed = new ArrayList<>();
		// Period 2, limit 2. Call 1 runs nothing. Call 2 runs a and b, and a's new operation
		// queues behind c. Call 3 runs nothing. Call 4 runs c, then "added by a".
		MainThreadOperationMgr operationMgr = new MainThreadOperationMgr(test.services(), 2, 2);
		operationMgr.add(mgr -> {
			executed.add("a");
			mgr.add(added -> executed.add("added by a"));
		});
		operationMgr.add(mgr -> executed.add("b"));
		operationMgr.add(mgr -> executed.add("c"));
		
		operationMgr.execute();
		assertEquals(List.of(), executed);
		operationMgr.execute();
		assertEquals(List.of("a", "b"), executed);
		operationMgr.execute();
		assertEquals(List.of("a", "b"), executed);
		operationMgr.execute();
		assertEquals(List.of("a", "b", "c", "added by a"), executed);
	}
	
	@Test
	void configFallsBackToAnEnderEyeAndReadsItemStacksAndLogLevels() throws Exception
	{
		for (String setting : new String[] { "NOT_A_MATERIAL", "5" }) {
			// A name that is no material and a bare number both warn and fall back to an ender
			// eye.
			TestServer test = new TestServer(new File(dir, setting), "1.18.1", QUIET, "activationItem: " + setting).enable();
			assertTrue(test.output().contains("[WARN] Did not recognize activation item"), setting);
			assertTrue(test.output().contains("Activation block is ItemStack{ENDER_EYE x 1}."), setting);
		}
		
		// A serialized ItemStack with a display name matches only a stone of that name, not a
		// plain stone.
		TestServer stack = new TestServer(new File(dir, "stack"), "1.18.1", QUIET,
				"activationItem:", "  ==: org.bukkit.inventory.ItemStack", "  type: STONE", "  meta:", "    display-name: Switch").enable();
		assertTrue(stack.plugin().isActivationItem(JobsTest.named(Material.STONE, "Switch")));
		assertFalse(stack.plugin().isActivationItem(new ItemStack(Material.STONE)));
		
		// Level names are read regardless of case: DEBUG maps to FINE and TRACE to FINER.
		String[][] levels = { { "debug", "Logging level set to FINE." }, { "TRACE", "Logging level set to FINER." } };
		for (String[] level : levels) {
			TestServer test = new TestServer(new File(dir, level[0]), "1.18.1", QUIET, "logLevel: " + level[0]).enable();
			assertTrue(test.output().contains(level[1]), level[0]);
		}
		// At WARNING, ColorLogger drops CONFIG and INFO lines, so the enable message is hidden
		// too.
		TestServer warnings = new TestServer(new File(dir, "warning"), "1.18.1", QUIET, "logLevel: WARNING").enable();
		assertFalse(warnings.output().contains("[CONFIG]"));
		assertFalse(warnings.output().contains("[INFO] Enabled"));
	}
	
	@Test
	void chunkKeysDecodeOnlyThreeNonNullFields()
	{
		// A key needs exactly world, x and z, none of them null; anything else decodes to null.
		assertEquals("world[1,-2]", MobSwitchChunks.ChunkKey.fromList(Arrays.asList("world", 1, -2)).toString());
		assertNull(MobSwitchChunks.ChunkKey.fromList(Arrays.asList("world", 1)));
		assertNull(MobSwitchChunks.ChunkKey.fromList(Arrays.asList("world", 1, 2, 3)));
		assertNull(MobSwitchChunks.ChunkKey.fromList(Arrays.asList("world", null, 2)));
	}
	
	@Test
	void tickingCatchesALampChangedWithoutAnEventAndAReloadKeepsOneTickTask() throws Exception
	{
		TestServer test = new TestServer(dir, "1.18.1", QUIET).enable();
		test.run(buildSwitch(0, 0));
		// Let the search that enable queued finish first.
		test.run("tick 3", "power 0 64 0 15");
		assertTrue(test.run("look 0 64 0").contains(JobsTest.STOPPED));
		
		// The block line swaps the lamp with no event, so only the periodic tick notices. After 19
		// ticks the zombie is still stopped; the next tick frees it.
		test.run("block 0 64 0 REDSTONE_LAMP", "tick 19");
		assertTrue(test.run("look 0 64 0").contains(JobsTest.STOPPED));
		test.run("tick");
		String look = test.run("look 0 64 0");
		assertTrue(look.contains(JobsTest.FREE));
		assertTrue(look.contains("tickets=[]"));
		
		// After two reloads, 20 ticks leave the count at 20, which an extra tick task would
		// double.
		test.run("mobswitch reload", "mobswitch reload", "tick 20");
		assertEquals(20, test.plugin().getTickCount());
	}
}
