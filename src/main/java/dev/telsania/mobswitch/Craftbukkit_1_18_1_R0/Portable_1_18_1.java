/*
 * Adapts the plugin to 1.18.1 servers. onEnable stores the services and registers a Listener that
 * reports item frames as their entities load. onDisable unregisters that listener. Unlike the
 * 1.16.5 path, no chunk-load delay is kept here.
 */
package dev.telsania.mobswitch.Craftbukkit_1_18_1_R0;

import dev.telsania.mobswitch.portable.IPluginServices;
import dev.telsania.mobswitch.portable.IPortable;

import java.util.function.Supplier;

import org.bukkit.entity.SpawnCategory;
import org.bukkit.event.HandlerList;

@SuppressWarnings("unused")
public class Portable_1_18_1 implements IPortable
{
   @Override
   public void onEnable(IPluginServices pluginServices)
   {
      // Store the references out for later
      this.pluginServices = pluginServices;
      
      // Create our listener and register it
      listener = new Listener(this.pluginServices);
      this.pluginServices.getPluginManager()
            .registerEvents(listener, this.pluginServices.getPlugin());
      
      config(() -> "Loaded Craftbukkit_1_18_1_R0 specialization.");
   }
   
   @Override
   public void onDisable()
   {
      // Unregister the listener
      HandlerList.unregisterAll(this.listener);
      this.listener = null;
      
      config(() -> "Unloaded Craftbukkit_1_18_1_R0 specialization.");
   }
   
   @Override
   public int getMonsterSpawnLimit()
   {
      // SpawnCategory.MONSTER picks the monster entry from the server's spawn limits, which are
      // kept per category.
      return pluginServices.getServer().getSpawnLimit(SpawnCategory.MONSTER);
   }
   
   private void config(Supplier<String> message)
   {  this.pluginServices.config(message);   }
   
   private IPluginServices pluginServices;
   private Listener listener;
}
