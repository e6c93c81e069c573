package dev.telsania.mobswitch.plugin;

import dev.telsania.mobswitch.plugin.loggers.LogDesc;

import java.util.function.Supplier;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Lightable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Monster;
import org.jetbrains.annotations.NotNull;

/// A (thin) wrapper for the Block API to simplify interaction with the mob switch
/// within the context of (i) knowing about/allowing access to the ItemFrame providing
/// control signals and (ii) tracking what tick it was processed in.
///
public class MobSwitchBlock
{
	/// Static helper to assess whether the provided Entity is a valid target to construct
	/// a MobSwitchBlock.
	///
	public static boolean isValid(MobSwitchPlugin plugin, Entity entity)
	{
		// Entities that are removed or dead are rejected before anything else is checked.
		if(!entity.isValid())               return false;
		// The type is checked before the cast below, so the cast cannot fail.
		if(!entity.getType().equals(EntityType.ITEM_FRAME)) return false;
		ItemFrame itemFrame = (ItemFrame)entity;
		if(!plugin.isActivationItem(itemFrame.getItem()))   return false;
		
		// Stepping from the frame's own block toward its attached face gives the block the frame
		// hangs on.
		Block attachedBlock = itemFrame
				.getLocation().getBlock()
				.getRelative(itemFrame.getAttachedFace());
		
		return attachedBlock.getType().equals(Material.REDSTONE_LAMP);
	}
	
	/// Initialize a MobSwitchBlock object using a valid ItemFrame and its attached
	/// REDSTONE_LAMP block.
	///
	/// @param itemFrame is an ItemFrame requiring tracking; it must be valid.
	///
	public MobSwitchBlock(MobSwitchPlugin plugin, ItemFrame itemFrame)
	{
		this.plugin = plugin;
		this.itemFrame = itemFrame;
		// The fields are assigned first, but an invalid frame still aborts construction with an
		// exception.
		if(!isValid(plugin, itemFrame))
			throw new RuntimeException("Mob Switch constructor provided incorrect block");
		
		// This is the same block isValid just checked, so lamp is always a redstone lamp at
		// construction.
		this.lamp = itemFrame.getLocation().getBlock()
				.getRelative(itemFrame.getAttachedFace());
		// The initial control applies the rule used everywhere else: a lit lamp disables monsters
		// and an unlit lamp enables them.
		this.wasLit = this.isLit();
		controlMonsters(this.lamp.getChunk(), !wasLit);
		
		// Without this, the frame keeps its default visibility until the next refresh.
		this.refreshFrameAppearance();
	}
	
	/// Get the last tick this block was processed by the plugin.
	///
	/// @return the last tick this block was processed by the plugin.
	///
	public long getLastTick()
	{   return lastTick;   }
	
	/// Get the BlockData for this object's Block.
	///
	/// @return BlockData for the lamp providing control to the frame's targeted.
	///
	@NotNull
	public Lightable getLamp()
	{   return (Lightable)this.lamp.getBlockData();   }
	
	/// Get the Block object for this object.
	///
	/// @return the associated Block.
	///
	public Block getBlock()
	{   return lamp;   }
	
	/// Get the world for this object's Block.
	///
	/// @return the World containing the Block.
	///
	@NotNull
	public World getWorld()
	{   return getBlock().getWorld();   }
	
	/// Get the x coordinate of this MobSwitchBlock for utility.
	///
	/// @return the x coordinate of this object's Block.
	///
	public int getX()
	{   return getBlock().getX();  }
	
	/// Get the y coordinate of this MobSwitchBlock for utility.
	///
	/// @return the y coordinate of this object's Block.
	///
	public int getY()
	{   return getBlock().getY();  }
	
	/// Get the z coordinate of this MobSwitchBlock for utility.
	///
	/// @return the z coordinate of this object's Block.
	///
	public int getZ()
	{   return getBlock().getZ();  }
	
	/// Get the Location for this object's Block.
	///
	/// @return the associated Location.
	///
	public Location getLocation()
	{   return getBlock().getLocation(); }
	
	/// Determine whether this block is currently lit.
	///
	/// @return the lit state of the block.
	///
	public boolean isLit()
	{   return getBlock().getType().equals(Material.REDSTONE_LAMP) && getLamp().isLit();   }
	
	/// Delegate to 'isValid(Plugin, itemFrame)' to determine whether the frame is still
	/// a valid control frame.
	///
	/// @return `true` if the object is still valid; otherwise `false`.
	///
	public boolean isValid()
	{   return isValid(this.plugin, this.itemFrame);   }
	
	/// Determine whether chunk containing this object's Block is loaded.
	///
	/// @return `true` if this object's Block is loaded; otherwise `false`.
	///
	public boolean isLoaded()
	{   return getWorld().isChunkLoaded(getX() >> 4, getZ() >> 4);   }
	
	/// Determine whether this object was previously lit. I.e., if isLit() returns
	/// `True` and this method returns `True`, then we have nothing to do because
	/// nothing has changed.
	///
	/// @return the previous state of the lamp's power
	///
	public boolean wasLit()
	{   return this.wasLit;   }
	
	/// Update the last tick this object was processed by the plugin.
	///
	/// @param tickCount
	///
	public void setLastTick(long tickCount)
	{   this.lastTick = tickCount; }
	
	/// Deal with AI of monsters within a block's chunk as well as updating
	/// the block's lit state.
	///
	/// @param tickCount
	///
	public void doTick(long tickCount)
	{
		// When the lamp changes from unlit to lit, wasLit is false, so monsters are disabled. The
		// reverse change enables them.
		if(this.isLit() != this.wasLit())
		{
			controlMonsters(wasLit());
			this.setWasLit(this.isLit());
		}
		
		// Record the tick this block was processed in.
		this.setLastTick(tickCount);
	}
	
	/// Update powered state for block lighting and monster control.
	///
	public void update(long tickCount, boolean isPowered)
	{
		// Powered means disabled, the same rule as doTick. The monsters are touched only when the
		// state differs from the cached one.
		if(isPowered != this.wasLit())
		{
			this.controlMonsters(!isPowered);
			this.setWasLit(isPowered);
		}
		
		// The tick is recorded even when nothing changed.
		this.setLastTick(tickCount);
	}
	
	/// Update the frame's visibility by consulting the plugin configuration and frame's
	/// current item.
	///
	public void refreshFrameAppearance()
	{
		// Frames are hidden only while they hold the activation item, and only when the config
		// asks for it.
		if(this.plugin.hideFrameWhenValid())
			this.itemFrame.setVisible(!this.plugin.isActivationItem(this.itemFrame.getItem()));
	}
	
	////////////////////////////////////////////////////////////////////////
	//
	//   BEGIN: Object-Compliant Helpers
	//
	//   1. toString()
	//   2. equals()
	//   3. hashCode()
	//
	////////////////////////////////////////////////////////////////////////
	
	@Override
	public String toString()
	{
		return String.format("%s(%d,%d,%d)",
				getWorld().getName(), getX(), getY(), getZ());
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// Two switches are equal when they share the same lamp block.
		if(obj instanceof MobSwitchBlock other)
		{
			return getBlock().equals(other.getBlock());
		}
		// A switch also compares equal to its bare lamp Block. hashCode uses the Block's hash to
		// stay consistent with this.
		return getBlock().equals(obj);
	}
	
	@Override
	public int hashCode()
	{   return getBlock().hashCode();   }
	
	////////////////////////////////////////////////////////////////////////
	//
	//   END: Object-Compliant Helpers
	//
	////////////////////////////////////////////////////////////////////////
	
	/// Enable/disable the AI of monsters in the lamp's chunk.
	///
	private void controlMonsters(boolean enable)
	{
		// This uses the lamp's chunk, not the frame's. The two can differ when the frame hangs on
		// a chunk border.
		controlMonsters(getLocation().getChunk(), enable);
	}
	
	/// Enable/disable the AI, awareness and sound of the monsters in a loaded chunk.
	/// While monsters are disabled, the plugin holds a ticket on the chunk.
	///
	void controlMonsters(Chunk chunk, boolean enableMonsters)
	{
		// For an unloaded chunk, both the ticket and the monsters are left unchanged.
		if (!chunk.isLoaded())
			return;
		
		if (enableMonsters) {
			chunk.removePluginChunkTicket(plugin);
		} else {
			// The plugin ticket keeps the chunk loaded while its monsters are frozen. The ticket
			// is released when they are re-enabled.
			chunk.addPluginChunkTicket(plugin);
		}
		
		Entity[] entities = chunk.getEntities();
		for(Entity entity : entities)
		{
			if(!(entity instanceof Monster monster))
				continue;
			
			debug( () -> String.format("controlMonsters(%s) -> %s",
					LogDesc.get(monster),
					enableMonsters ));
			// AI, awareness and sound are switched together, so a frozen monster neither moves,
			// targets nor makes noise.
			monster.setAI(enableMonsters);
			monster.setAware(enableMonsters);
			monster.setSilent(!enableMonsters);
		}
	}
	
	private void setWasLit(boolean wasLit)
	{   this.wasLit = wasLit;   }
	
	private void debug(Supplier<String> message)
	{   this.plugin.debug(message);   }
	
	private final MobSwitchPlugin plugin;
	
	/// The `itemFrame` holding the activation item.
	private final ItemFrame itemFrame;
	
	/// The underlying block object.
	private final Block lamp;
	
	/// A cache of the lamp's lit state when it was last processed.
	private boolean wasLit;
	
	/// The last tick this block was processed in.
	private long lastTick = 0;
}
