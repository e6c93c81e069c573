/*
 * Routes a Bukkit command and its tab completion through a table of named subcommands. The
 * Bukkit-facing onCommand seeds the consumed-path list with the label and wraps the raw arguments
 * in a mutable list. The list-based onCommand then pops the first argument, looks it up in the
 * CommandMap, appends it to the path and hands the rest down. A dispatcher is itself an ICommand,
 * so one can be registered inside another to add a level. Tab completion follows the same path,
 * dropping one argument per level.
 */
package dev.telsania.mobswitch.plugin.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;
import org.jetbrains.annotations.NotNull;

public class CommandDispatcher implements CommandExecutor, TabCompleter, ICommand {
    private final CommandMap commandMap = new CommandMap();

    @Override
    public boolean onCommand(CommandSender sender, List<String> parsedArgs, List<String> args) {
        // With no arguments left, the sender gets a usage line listing only the subcommands they
        // hold a permission for; returning true keeps Bukkit from also printing its own usage
        // text.
        if (args.size() == 0) {
            sender.sendMessage(getUsage(sender, parsedArgs));
            return true;
        }
        // args must be mutable, because remove(0) consumes the name so the subcommand sees only
        // its own arguments.
        String subCommandName = args.remove(0);
        ICommand subCommand = commandMap.getCommand(subCommandName);
        if (subCommand == null) {
            sender.sendMessage(getUsage(sender, parsedArgs));
            return true;
        }

        // Appending before delegating lets a nested dispatcher print the full path, e.g. "/label
        // item" followed by its own options.
        parsedArgs.add(subCommandName);
        return subCommand.onCommand(sender, parsedArgs, args);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, String alias, String[] args) {
        if (args.length == 0) {
            return getCommandNames();
        }
        // For the first argument, only names the sender may use that start with the typed prefix
        // are offered, sorted alphabetically.
        if (args.length == 1) {
            List<String> completions = new ArrayList<>();
            StringUtil.copyPartialMatches(args[0], getCommandNames(sender), completions);
            Collections.sort(completions);
            return completions;
        }

        ICommand subCommand = commandMap.getCommand(args[0]);
        if (subCommand == null) {
            return ICommand.getEmptyList();
        }
        // Drops the subcommand name, which is passed down as the alias instead.
        String[] subArgs = Arrays.copyOfRange(args, 1, args.length);
        return subCommand.onTabComplete(sender, args[0], subArgs);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        // The label starts the path shown in usage messages.
        List<String> parsedArgs = new ArrayList<>() {{
            add(label);
        }};
        // Arrays.asList is fixed-size, so it is copied into a LinkedList to allow remove(0) above.
        return onCommand(sender, parsedArgs, new LinkedList<>(Arrays.asList(args)));
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, String[] args) {
        return onTabComplete(sender, alias, args);
    }

    @Override
    public List<String> getPermissionRequired() {
        // Union of all subcommands' nodes, so hasPermission on a dispatcher is true when the
        // sender may use any one of them.
        return commandMap.getPermissionRequired();
    }

    protected void registerCommand(String name, ICommand command) {
        commandMap.registerCommand(name, command);
    }

    private List<String> getCommandNames() {
        return commandMap.getCommandNames();
    }

    private List<String> getCommandNames(CommandSender sender) {
        return commandMap.getCommandNames(sender);
    }

    private String getUsage(CommandSender sender, List<String> parsedArgs) {
        String command = String.join(" ", parsedArgs);
        String options = String.join("|", this.getCommandNames(sender));
        // Example: label "ms" with permitted names give and mark yields "Usage: /ms [give|mark]",
        // in map order.
        return String.format("Usage: /%s [%s]", command, options);
    }
}
