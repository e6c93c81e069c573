package dev.telsania.mobswitch.plugin.loggers;

import java.util.function.Supplier;
import java.util.logging.Level;

public interface ILogger
{
    void setLevel(Level level);
    void config(Supplier<String> msgSupplier);
    void debug(Supplier<String> msgSupplier);
    void error(Supplier<String> msgSupplier);
    void info(Supplier<String> msgSupplier);
    void trace(Supplier<String> msgSupplier);
    void warn(Supplier<String> msgSupplier);
}
