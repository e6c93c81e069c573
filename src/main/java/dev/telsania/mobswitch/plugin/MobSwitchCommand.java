/*
 * Routes the plugin's subcommands by name. The constructor registers the item, reload and show
 * handlers, each built with the plugin, with the inherited CommandDispatcher.
 */
package dev.telsania.mobswitch.plugin;

import dev.telsania.mobswitch.plugin.commands.CommandDispatcher;
import dev.telsania.mobswitch.plugin.commands.ItemCommand;
import dev.telsania.mobswitch.plugin.commands.ReloadCommand;
import dev.telsania.mobswitch.plugin.commands.ShowCommand;

public class MobSwitchCommand extends CommandDispatcher
{
	public MobSwitchCommand(MobSwitchPlugin plugin)
	{
		this.registerCommand("item", new ItemCommand(plugin));
		this.registerCommand("reload", new ReloadCommand(plugin));
		this.registerCommand("show", new ShowCommand(plugin));
	}
}
