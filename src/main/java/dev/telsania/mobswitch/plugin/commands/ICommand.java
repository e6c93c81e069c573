/*
 * Contract each subcommand implements: run with the consumed path and remaining arguments, offer
 * completions, and list permission nodes, any one of which grants access.
 */
package dev.telsania.mobswitch.plugin.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public interface ICommand {

    boolean onCommand(CommandSender sender, List<String> parsedArgs, List<String> args);

    List<String> onTabComplete(CommandSender sender, String alias, String[] args);

    List<String> getPermissionRequired();

    /**
     * A command whose list is empty is denied to every sender.
     */
    default boolean hasPermission(CommandSender sender) {
        return getPermissionRequired().stream().anyMatch(sender::hasPermission);
    }

    static List<String> getEmptyList() {
        return emptyList;
    }

    final List<String> emptyList = new ArrayList<>();
}
