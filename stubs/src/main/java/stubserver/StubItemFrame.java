// Stands in for the Spigot server's item frame.
package stubserver;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.ItemStack;

final class StubItemFrame extends StubEntity implements ItemFrame {
    private final BlockFace attachedFace;
    private ItemStack item = new ItemStack(Material.AIR);
    private boolean visible = true;

    StubItemFrame(StubWorld world, int x, int y, int z, BlockFace attachedFace) {
        super(world, EntityType.ITEM_FRAME, x, y, z);
        this.attachedFace = attachedFace;
    }

    @Override
    public BlockFace getAttachedFace() { return attachedFace; }
    @Override
    public ItemStack getItem() { return item.clone(); }
    /**
     * A null item throws NullPointerException here, while Spigot's item frame accepts null and
     * empties the frame.
     */
    @Override
    public void setItem(ItemStack item) { this.item = item.clone(); }
    @Override
    public boolean isVisible() { return visible; }
    @Override
    public void setVisible(boolean visible) { this.visible = visible; }

    @Override
    String describe() { return "item=" + item.getType() + " face=" + attachedFace + " visible=" + visible; }
}
