/*
 * Groups the give, mark and show item subcommands under one dispatcher level, so "/label give"
 * reaches GiveItemCommand.
 */
package dev.telsania.mobswitch.plugin.commands;

import dev.telsania.mobswitch.plugin.MobSwitchPlugin;

public class ItemCommand extends CommandDispatcher {

    public ItemCommand(MobSwitchPlugin plugin) {
        registerCommand("give", new GiveItemCommand(plugin));
        registerCommand("mark", new MarkItemCommand(plugin));
        registerCommand("show", new ShowItemCommand(plugin));
    }
}
