package dev.telsania.mobswitch.Craftbukkit_1_18_1_R0;

import dev.telsania.mobswitch.portable.IPluginServices;
import dev.telsania.mobswitch.portable.events.ItemFrameLoadedEvent;

import java.util.function.Supplier;

import org.bukkit.Chunk;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.world.EntitiesLoadEvent;

/**
 * Handles entity loads on servers that use the 1.18.1 API. Entities arrive with their own event,
 * so no delay or rescan is needed.
 */
final class Listener implements org.bukkit.event.Listener
{
	/// Initializes a Listener object.
	///
	public Listener(IPluginServices services)
	{
		this.services = services;
	}
	
	/// When entities are loaded, dispatch an ItemFrameLoadedEvent for each item frame.
	///
	/// @param e an EntitiesLoadEvent being dispatched
	///
	@EventHandler(priority = EventPriority.MONITOR,ignoreCancelled = true)
	public void onEntitiesLoadEvent(EntitiesLoadEvent e)
	{
		// The chunk is used only for the trace message. Its coordinates are chunk coordinates.
		Chunk chunk = e.getChunk();
		trace( () -> String.format("onEntitiesLoadEvent(%s(%d,%d))"
				,chunk.getWorld().getName()
				,chunk.getX()
				,chunk.getZ()) );
		
		// This iterates over the entities supplied by the event instead of chunk.getEntities(),
		// which may not be populated yet when the event fires.
		for(Entity entity : e.getEntities())
		{
			if(entity instanceof ItemFrame itemFrame) {
				ItemFrameLoadedEvent event = new ItemFrameLoadedEvent(itemFrame);
				services.getPluginManager().callEvent(event);
			}
		}
	}
	
	/// Insert a preformatted log entry into the plugins logs at trace log-level.
	///
	/// @param message a Supplier<String> that generates the message to log.
	///
	private void trace(Supplier<String> message)
	{   services.trace(message);   }
	
	private final IPluginServices services;
}
