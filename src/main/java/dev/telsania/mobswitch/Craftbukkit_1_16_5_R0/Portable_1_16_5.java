/*
 * Adapts the plugin to 1.16.5 servers. onEnable stores the services, registers a Listener and
 * copies the configured chunk-load search delay. The Listener reads that delay back through
 * getChunkLoadSearchDelay each time it schedules a chunk scan. onDisable unregisters the listener.
 * onEnable must run first, because pluginServices stays null until then.
 */
package dev.telsania.mobswitch.Craftbukkit_1_16_5_R0;

import dev.telsania.mobswitch.portable.IPluginServices;
import dev.telsania.mobswitch.portable.IPortable;

import java.util.function.Supplier;

import org.bukkit.event.HandlerList;

/**
 * Implements Spigot API calls which are specific to Minecraft 1.16.5.
 */
@SuppressWarnings("unused")
public class Portable_1_16_5 implements IPortable
{
   @Override
   public void onEnable(IPluginServices pluginServices)
   {
      // Store the references out for later
      this.pluginServices = pluginServices;
      
      // Create our listener and register it
      listener = new Listener(this, this.pluginServices);
      this.pluginServices.getPluginManager()
            .registerEvents(listener, this.pluginServices.getPlugin());
      
      // Prime any API-specific config settings
      chunkLoadSearchDelay = this.pluginServices.getChunkLoadSearchDelay();
      
      config( () -> "Loaded Portable_1_16_5 specialization." );
   }
   
   @Override
   public void onDisable()
   {
      // Unregister the listener
      HandlerList.unregisterAll(this.listener);
      this.listener = null;
      
      config( () -> "Unloaded Portable_1_16_5 specialization.");
   }
   
   public long getChunkLoadSearchDelay()
   {  return this.chunkLoadSearchDelay;   }
   
   @Override
   public int getMonsterSpawnLimit()
   {
      // This throws NullPointerException if it is called before onEnable has set pluginServices.
      return pluginServices.getServer().getMonsterSpawnLimit();
   }
   
   private void config(Supplier<String> message)
   {  this.pluginServices.config(message); }
   
   private IPluginServices pluginServices;
   private Listener listener;
   /**
    * The listener is registered before the configured value is copied, so a chunk scan scheduled
    * in that gap is delayed by this default of 100 ticks.
    */
   private long chunkLoadSearchDelay = 100;
}
