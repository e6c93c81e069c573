// Stands in for the Spigot API.
package org.bukkit.command;

public abstract class Command {
}
