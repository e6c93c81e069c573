package dev.telsania.mobswitch.portable.loggers;

import dev.telsania.mobswitch.portable.ILogger;

import java.util.function.Supplier;
import java.util.logging.Level;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.plugin.Plugin;

/**
 * Logs through the plugin's own logger, each message behind its level's coloured tag.
 * <p>
 * Messages below the level set are dropped. CONFIG, DEBUG and TRACE messages go out
 * at INFO, so that a server console, which prints INFO and up, shows them.
 * </p>
 */
public class ColorLogger implements ILogger
{
    private final Plugin plugin;
    private Level level = Level.CONFIG;

    public ColorLogger(Plugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public void config(Supplier<String> msgSupplier) {
        log(Level.CONFIG, ChatColor.AQUA, "CONFIG", msgSupplier);
    }

    @Override
    public void debug(Supplier<String> msgSupplier) {
        log(Level.FINE, ChatColor.GRAY, "DEBUG", msgSupplier);
    }

    @Override
    public void error(Supplier<String> msgSupplier) {
        log(Level.SEVERE, ChatColor.RED, "ERROR", msgSupplier);
    }

    @Override
    public void info(Supplier<String> msgSupplier) {
        log(Level.INFO, ChatColor.GREEN, "INFO", msgSupplier);
    }

    @Override
    public void trace(Supplier<String> msgSupplier) {
        log(Level.FINER, ChatColor.DARK_GRAY, "TRACE", msgSupplier);
    }

    @Override
    public void warn(Supplier<String> msgSupplier) {
        log(Level.WARNING, ChatColor.YELLOW, "WARN", msgSupplier);
    }

    private void log(Level messageLevel, ChatColor color, String tag, Supplier<String> msgSupplier) {
        if (messageLevel.intValue() < level.intValue())
            return;
        Level outputLevel = messageLevel.intValue() < Level.INFO.intValue() ? Level.INFO : messageLevel;
        plugin.getLogger().log(outputLevel, String.format("%s[%s]%s %s", color, tag, ChatColor.RESET, msgSupplier.get()));
    }
}
