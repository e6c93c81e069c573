/*
 * Builds short one-line text for entities, item stacks, item frames and locations, for use in log
 * messages. The composite overloads call the simpler ones, so an item frame's text embeds its
 * stack's text, and the getWithLoc variants also embed its location. The list forms join the
 * per-frame texts with a comma and no spaces.
 */
package dev.telsania.mobswitch.plugin.loggers;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.ItemStack;

public class LogDesc
{
    private static final String listDelimiter = ",";

    /**
     * Dispatches on the runtime type. The pattern variables have the narrower static type, so the
     * calls below bind to the Item and ItemFrame overloads rather than recursing here. Any other
     * entity falls back to toString.
     */
    public static String get(Entity entity) {
        if (entity instanceof Item item)
            return get(item);
        if (entity instanceof ItemFrame itemFrame)
            return get(itemFrame);
        return entity.toString();
    }

    public static String get(Item item) {
        return String.format("Item(%s)", get(item.getItemStack()));
    }

    public static String get(ItemStack itemStack) {
        var material = itemStack.getType();
        var amount = itemStack.getAmount();
        // A single item shows only the material, while a stack of 3 diamonds gives DIAMOND×3.
        String amountModifier = (amount == 1) ? "" : String.format("×%d", amount);
        return String.format(
            "%s%s",
            material,
            amountModifier
        );
    }

    public static String get(ItemFrame itemFrame) {
        return String.format(
            "ItemFrame(%s,face=%s%s)",
            get(itemFrame.getItem()),
            itemFrame.getAttachedFace(),
            itemFrame.isVisible() ? "" : ",hidden"
        );
    }

    /**
     * An empty list yields an empty string.
     */
    public static String get(List<ItemFrame> itemFrameList) {
        return itemFrameList
            .stream()
            .map(LogDesc::get)
            .collect(Collectors.joining(listDelimiter));
    }

    public static String get(Location location) {
        // Null prints as a marker; otherwise the result is the world name plus block coordinates,
        // e.g. world(10 64 -3).
        if (location == null)
            return "<null>";
        return String.format(
            "%s(%d %d %d)",
            location.getWorld().getName(),
            location.getBlockX(),
            location.getBlockY(),
            location.getBlockZ()
        );

    }

    public static String getWithLoc(ItemFrame itemFrame) {
        return String.format(
            "ItemFrame(%s,face=%s%s,at=%s)",
            get(itemFrame.getItem()),
            itemFrame.getAttachedFace(),
            itemFrame.isVisible() ? "" : ",hidden",
            get(itemFrame.getLocation())
        );
    }

    public static String getWithLoc(List<ItemFrame> itemFrameList) {
        return itemFrameList
            .stream()
            .map(LogDesc::getWithLoc)
            .collect(Collectors.joining(listDelimiter));
    }
}
