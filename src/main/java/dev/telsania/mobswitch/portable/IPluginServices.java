/*
 * Services the plugin host hands to portable code: the plugin and server, a chunk-load search
 * delay, an operation queue, and logging methods matching ILogger.
 */
package dev.telsania.mobswitch.portable;

import java.util.function.Supplier;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public interface IPluginServices
{
    JavaPlugin getPlugin();

    Server getServer();

    /**
     * Derived from the server, so implementers need not supply it.
     */
    default public PluginManager getPluginManager() {
        return getServer().getPluginManager();
    }

    long getChunkLoadSearchDelay();

    void queueOp(IOperation op);

    void setLevel(Level level);

    void config(Supplier<String> msgSupplier);

    void debug(Supplier<String> msgSupplier);

    void error(Supplier<String> msgSupplier);

    void info(Supplier<String> msgSupplier);

    void trace(Supplier<String> msgSupplier);

    void warn(Supplier<String> msgSupplier);
}
