package dev.telsania.mobswitch.Craftbukkit_1_16_5_R0;

import dev.telsania.mobswitch.Craftbukkit_1_16_5_R0.operations.Operation;
import dev.telsania.mobswitch.portable.IOperation;
import dev.telsania.mobswitch.portable.IPluginServices;

import java.util.function.Supplier;

import org.bukkit.Chunk;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Handles chunk loads on servers that use the 1.16.5 API. Item frames are found by scanning the
 * chunk itself some time after it loads.
 */
final class Listener implements org.bukkit.event.Listener
{
	/// Initializes a Listener object.
	///
	public Listener(Portable_1_16_5 parent, IPluginServices services)
	{
		this.parent = parent;
		this.services = services;
	}
	
	/// When a chunk is loaded, check it for item frames that need added to the work queue.
	///
	/// @param e a ChunkLoadEvent being dispatched
	///
	@EventHandler(priority = EventPriority.MONITOR,ignoreCancelled = true)
	public void onChunkLoad(ChunkLoadEvent e)
	{
		// Newly generated chunks are skipped.
		if(e.isNewChunk())
			return;
		
		// Capture the chunk so the BukkitRunnable below can enqueue it at some
		// point in the future.
		Chunk chunk = e.getChunk();
		// The coordinates logged are chunk coordinates, not block coordinates.
		trace( () -> String.format("onChunkLoad(%s(%d,%d))"
				,chunk.getWorld().getName(), chunk.getX(), chunk.getZ())
		 );
		
		// Queue an AddChunk operation for the chunk after the configured
		// search delay.
		new BukkitRunnable()
		{
			// This runs on the main thread after the delay, so the chunk may already be unloaded
			// by then. AddChunk checks for that before it scans.
			@Override
			public void run()
			{
				IOperation op = new Operation.AddChunk(services, chunk);
				// The scan is queued and not run here, so the operation manager decides when it
				// executes.
				services.queueOp(op);
			}
		}.runTaskLater(
				services.getPlugin(),
				parent.getChunkLoadSearchDelay());
	}
	
	/// Insert a preformatted log entry into the plugins logs at trace log-level.
	///
	/// @param message a Supplier<String> that generates the message to log.
	///
	private void trace(Supplier<String> message)
	{   services.trace(message);   }
	
	private final Portable_1_16_5 parent;
	private final IPluginServices services;
}
