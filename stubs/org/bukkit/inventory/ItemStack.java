// Stand-in for the Bukkit API (the Minecraft server provides the real one).
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final short damage;
    private Meta meta = new Meta();

    /**
     * The amount is dropped, unlike Bukkit, which stores it on the stack.
     */
    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.damage = damage;
    }

    public Material getType() {
        return type;
    }

    public short getDurability() {
        return damage;
    }

    // Like a server, hands out and takes in copies of the meta.
    public ItemMeta getItemMeta() {
        // Gives meta even for AIR, where Bukkit gives null.
        return meta.copy();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        // A null meta throws here; Bukkit clears the stack's meta.
        meta = ((Meta) itemMeta).copy();
        return true;
    }

    // The amount is ignored.
    public boolean isSimilar(ItemStack stack) {
        return stack != null && type == stack.type && damage == stack.damage && meta.equals(stack.meta);
    }

    private static final class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public void setDisplayName(String name) {
            displayName = name;
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }

        Meta copy() {
            Meta copy = new Meta();
            copy.displayName = displayName;
            copy.setLore(lore);
            return copy;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Meta && Objects.equals(displayName, ((Meta) o).displayName) && Objects.equals(lore, ((Meta) o).lore);
        }

        @Override
        public int hashCode() {
            return Objects.hash(displayName, lore);
        }
    }
}
