package tr.jalvovik.cc.utils;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {
    private final ItemStack item;
    private final ItemMeta meta;

    /**
     * The data value is the stack's damage value, which gives a stained glass pane its colour.
     */
    public ItemBuilder(Material material, int amount, byte data) {
        item = new ItemStack(material, amount, data);
        meta = item.getItemMeta();
    }

    public ItemBuilder setName(String name) {
        meta.setDisplayName(name);
        return this;
    }

    public ItemBuilder setLore(List<String> lore) {
        meta.setLore(lore);
        return this;
    }

    public ItemStack toItemStack() {
        item.setItemMeta(meta);
        return item;
    }
}
