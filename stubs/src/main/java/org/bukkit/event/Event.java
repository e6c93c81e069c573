// Stands in for the Spigot API.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() { return getClass().getSimpleName(); }
    public abstract HandlerList getHandlers();
}
