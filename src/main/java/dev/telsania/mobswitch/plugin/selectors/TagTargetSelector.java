/*
 * Target selector that reads the target stack's display name as an item tag name and selects items
 * whose material belongs to that tag. The name is lower-cased, a leading # is dropped, and the
 * rest is parsed as a namespaced key and looked up in the server's items tag registry. If any step
 * fails (no metadata, empty name, unparsable key or unknown tag), the item is not selected, and
 * the steps log at trace or debug level along the way.
 */
package dev.telsania.mobswitch.plugin.selectors;

import dev.telsania.mobswitch.portable.IPluginServices;
import dev.telsania.mobswitch.portable.ITargetSelector;

import java.util.function.Supplier;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.Tag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class TagTargetSelector implements ITargetSelector
{
    private final int priority;
    private final IPluginServices pluginServices;
    private final Server server;

    public TagTargetSelector(int priority, IPluginServices pluginServices) {
        this.priority = priority;
        this.pluginServices = pluginServices;
        this.server = pluginServices.getServer();
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public boolean isSelected(@NotNull ItemStack target, @NotNull ItemStack item) {
        ItemMeta itemMeta = target.getItemMeta();
        if (itemMeta == null)
            return false;
        String nameTagName = itemMeta.getDisplayName();
        if (nameTagName.isEmpty())
            return false;
        trace(() -> String.format("identifyTargets: Name tag name %s", nameTagName));
        // Lower-casing lets a name like #Logs resolve: it becomes logs, which parses as
        // minecraft:logs because NamespacedKey.fromString defaults to the minecraft namespace.
        String nameTagNormalizedName = nameTagName.toLowerCase();

        NamespacedKey key;
        if (null == (key = getTagKey(nameTagNormalizedName))) {
            trace(() -> String.format("identifyTargets: %s is not a valid tag name", nameTagNormalizedName));
            return false;
        }
        // A well-formed key may still name no tag, so null here is an expected case.
        Tag<Material> tag = server.getTag("items", key, Material.class);
        if (tag == null) {
            debug(() -> String.format("identifyTargets: tag %s cannot be found.", key));
            return false;
        }
        trace(() -> String.format("identifyTargets: tag %s", tag.getKey()));
        return tag.isTagged(item.getType());
    }

    private NamespacedKey getTagKey(String nameTagName) {
        if (nameTagName.isEmpty()) {
            return null;
        }
        // The # prefix is optional; #logs and logs give the same key.
        if (nameTagName.charAt(0) == '#') {
            return NamespacedKey.fromString(nameTagName.substring(1));
        } else {
            return NamespacedKey.fromString(nameTagName);
        }
    }

    private void debug(Supplier<String> message) {
        pluginServices.debug(message);
    }

    private void trace(Supplier<String> message) {
        pluginServices.trace(message);
    }
}
