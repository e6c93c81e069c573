package dev.telsania.mobswitch.plugin;

import dev.telsania.mobswitch.portable.IPluginServices;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import stubserver.StubServer;

/// The stand-in server in a folder of its own, loading the plugin from target/classes
/// as the start loads its jar.
///
final class TestServer
{
	/// A config line that keeps bStats from starting.
	static final String QUIET = "bStats: false";
	
	final StubServer server;
	
	/// @param config the lines of plugins/MobSwitch/config.yml; none leaves the plugin to write it.
	///
	TestServer(File folder, String version, String... config) throws IOException
	{
		// The config is written before the server starts, so the plugin reads these lines rather
		// than writing its default.
		if (config.length > 0) {
			File configFile = new File(folder, "plugins/MobSwitch/config.yml");
			configFile.getParentFile().mkdirs();
			Files.writeString(configFile.toPath(), String.join("\n", config));
		}
		// "1.18.1" becomes "1.18.1-R0.1-SNAPSHOT", the form a Spigot server reports.
		server = new StubServer(folder, version + "-R0.1-SNAPSHOT");
	}
	
	TestServer enable() throws IOException
	{
		// This loads the compiled classes, so the main build must have run first.
		server.loadPlugin(new File("target/classes"));
		return this;
	}
	
	MobSwitchPlugin plugin()
	{   return (MobSwitchPlugin) server.plugins.get(0);   }
	
	/// The services that the plugin hands its version adapter.
	///
	IPluginServices services() throws ReflectiveOperationException
	{
		// The field is private, so renaming it breaks these tests.
		Field field = MobSwitchPlugin.class.getDeclaredField("pluginServices");
		field.setAccessible(true);
		return (IPluginServices) field.get(plugin());
	}
	
	/// Runs console lines and returns what they printed.
	///
	String run(String... lines)
	{
		int from = server.output.size();
		for (String line : lines)
			server.console.execute(line);
		// Only the lines printed during this call are returned.
		return String.join("\n", server.output.subList(from, server.output.size()));
	}
	
	String output()
	{   return String.join("\n", server.output);   }
	
	/// The console lines that build a mob switch on a lamp at (x, 64, z), with a zombie beside it,
	/// as the player alex does it.
	///
	static String[] buildSwitch(int x, int z)
	{
		return new String[] {
				String.format("block %d 64 %d REDSTONE_LAMP", x, z),
				String.format("frame %d 64 %d SOUTH", x, z),
				String.format("spawn ZOMBIE %d 64 %d", x + 1, z + 1),
				"player alex op",
				"hand alex RESPAWN_ANCHOR",
				String.format("use alex %d 64 %d", x, z + 1) };
	}
}
