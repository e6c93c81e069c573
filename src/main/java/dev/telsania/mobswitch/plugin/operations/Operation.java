/*
 * Groups the queued work units that find and register mob-switch item frames. Each operation runs
 * through an IOperationMgr and may add further operations to it. A world therefore fans out into
 * one operation per loaded chunk, and each chunk into one operation per item frame. All of them
 * share the plugin instance, which receives the frames that pass the checks.
 */
package dev.telsania.mobswitch.plugin.operations;

import dev.telsania.mobswitch.plugin.MobSwitchBlock;
import dev.telsania.mobswitch.plugin.MobSwitchPlugin;
import dev.telsania.mobswitch.portable.IOperation;
import dev.telsania.mobswitch.portable.IOperationMgr;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class Operation
{
    public static final class AddWorld implements IOperation
    {
        private final MobSwitchPlugin plugin;
        private final World world;

        public AddWorld (MobSwitchPlugin plugin, World world) {
            this.plugin = plugin;
            this.world = world;
        }

        @Override
        public void execute(IOperationMgr operationMgr) {
            // Takes the chunks that are loaded when this runs, not when it was queued.
            for (var chunk: world.getLoadedChunks())
                operationMgr.add(new AddChunk(plugin, chunk));
        }
    }

    public static final class AddChunk implements IOperation
    {
        private final MobSwitchPlugin plugin;
        private final Chunk chunk;

        public AddChunk(MobSwitchPlugin plugin, Chunk chunk) {
            this.plugin = plugin;
            this.chunk = chunk;
        }

        @Override
        public void execute(IOperationMgr operationMgr) {
            // A chunk that was loaded when queued may have unloaded before this runs, and it is
            // skipped then.
            if (!chunk.isLoaded())
                return;
            for (var entity: chunk.getEntities()) {
                // The cast below is reached only for entities whose type is ITEM_FRAME.
                if (entity.getType().equals(EntityType.ITEM_FRAME))
                    operationMgr.add(new CatalogItemFrame(plugin, (ItemFrame)entity));
            }
        }
    }

    public static final class CatalogItemFrame implements IOperation
    {
        private final MobSwitchPlugin plugin;
        private final ItemFrame itemFrame;

        public CatalogItemFrame(MobSwitchPlugin plugin, ItemFrame itemFrame) {
            this.plugin = plugin;
            this.itemFrame = itemFrame;
        }

        @Override
        public void execute(IOperationMgr operationMgr) {
            var item = itemFrame.getItem();
            // A frame holding anything other than an activation item is left unregistered.
            if (plugin.isActivationItem(item))
                plugin.setValidItemFrame(itemFrame);
        }
    }

    public static final class AddNewItemFrame implements IOperation
    {
        private final MobSwitchPlugin plugin;
        private final ItemFrame itemFrame;
        private final Player player;

        public AddNewItemFrame(MobSwitchPlugin plugin, ItemFrame itemFrame, Player player) {
            this.plugin = plugin;
            this.itemFrame = itemFrame;
            this.player = player;
        }

        @Override
        public void execute(IOperationMgr operationMgr) {
            // Unlike CatalogItemFrame, a frame placed by a player is checked through
            // MobSwitchBlock.isValid. A successful check is logged with the player's name and the
            // value that setValidItemFrame returned.
            if (MobSwitchBlock.isValid(plugin, itemFrame)) {
                var mobSwitch = plugin.setValidItemFrame(itemFrame);
                // The supplier leaves building the message to the logger.
                plugin.info(() -> String.format(
                    "%s created mob switch at %s",
                    player.getName(),
                    mobSwitch
                ));
            }
        }
    }

    public static final class ResetMobSwitch implements IOperation
    {
        private final MobSwitchPlugin plugin;
        private final Block block;

        public ResetMobSwitch(MobSwitchPlugin plugin, Block block)
        {
            this.plugin = plugin;
            this.block = block;
        }

        @Override
        public void execute(IOperationMgr operationMgr) {
            // The reset itself is done entirely by the plugin; this operation only runs it from
            // the queue.
            plugin.resetMobSwitch(block);
        }
    }
}
