package dev.telsania.mobswitch.Craftbukkit_1_16_5_R0.operations;

import dev.telsania.mobswitch.portable.IOperation;
import dev.telsania.mobswitch.portable.IOperationMgr;
import dev.telsania.mobswitch.portable.IPluginServices;
import dev.telsania.mobswitch.portable.events.ItemFrameLoadedEvent;

import org.bukkit.Chunk;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;

/**
 * This class is just a namespacing device for the various operations.
 */
public final class Operation
{
   //////////////////////////////////////////////////////////////////////////
   ///
   /// AddChunk Operation
   ///
   //////////////////////////////////////////////////////////////////////////
   
   /**
    * Scans a loaded chunk for item frames and dispatches an ItemFrameLoadedEvent
    * for each one found.
    */
   public static final class AddChunk implements IOperation
   {
      private final IPluginServices services;
      private final Chunk chunk;
      
      /**
       * Initialize an AddChunk operation.
       *
       * @param services refers to plugin services which provides the operation with access
       *                 to utilities and the plugin itself.
       * @param chunk    refers to the chunk to scan. The chunk will be scanned for
       *                 ItemFrames and each one found will have an ItemFrameLoadedEvent
       *                 dispatched for it.
       */
      public AddChunk(IPluginServices services, Chunk chunk)
      {
         this.services = services;
         this.chunk = chunk;
      }
      
      @Override
      public void execute(IOperationMgr operationMgr)
      {
         // The chunk can unload between the scheduled delay and execution. In that case nothing is
         // scanned and no events are fired.
         if(!chunk.isLoaded())
            services.debug( () -> String.format("AddChunk::execute(%s(%d,%d)): not loaded"
                  ,chunk.getWorld().getName(), chunk.getX(), chunk.getZ()));
         else
         {
            services.trace( () -> String.format("AddChunk::execute(%s(%d,%d))"
                  ,chunk.getWorld().getName() ,chunk.getX() ,chunk.getZ()));
            // The entities are read only now, so frames added or removed during the delay are
            // taken into account.
            Entity[] entities = chunk.getEntities();
            for(Entity entity : entities)
            {
               // Every item frame gets an event. Whether it is an actual switch is decided by
               // whoever handles the event.
               if(entity instanceof ItemFrame itemFrame)
               {
                  ItemFrameLoadedEvent event = new ItemFrameLoadedEvent(itemFrame);
                  // callEvent dispatches synchronously, so all handlers have run before the next
                  // frame is examined.
                  services.getPluginManager().callEvent(event);
               }
            }
         }
      }
   }
}
