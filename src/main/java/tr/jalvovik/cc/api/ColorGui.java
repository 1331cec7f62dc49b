/*
 * Shows a 45-slot colour menu and applies a player's choice from it. openMenu builds every button
 * from the GUI.ITEMS section of the config, keeps each in a static field and opens the inventory.
 * click then recognises the menu by its formatted, 32-character-capped title, cancels the click,
 * and finds which button was pressed by comparing the clicked stack with those static fields. A
 * permitted colour button stores a colour code through ColorManager and sends the configured
 * message, reset clears the colour, and bold and underline flip their current state. A missing
 * permission closes the menu and sends PERMISSION_ERROR.
 */
package tr.jalvovik.cc.api;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import tr.jalvovik.cc.JalvovikColor;
import tr.jalvovik.cc.managers.ColorManager;
import tr.jalvovik.cc.utils.ChatUtil;
import tr.jalvovik.cc.utils.ItemBuilder;

public class ColorGui implements Listener {

    /**
     * These are shared by all players and replaced on every openMenu call with items rebuilt from
     * the current config, and they stay null until the first menu is opened. A menu opened earlier
     * still matches the newer copies as long as the config has not changed, because isSimilar
     * compares type, data and meta and ignores the stack amount.
     */
    private static ItemStack grayItem, darkGrayItem, yellowItem, greenItem, darkGreenItem, orangeItem, redItem, darkRedItem, pinkItem, purpleItem, aquaItem, turquoiseItem, darkBlueItem,
            blueItem, resetItem, boldItem, underlineItem;

    /**
     * This runs for every inventory click on the server, not only in this menu, so the title
     * comparison is what leaves other inventories untouched.
     */
    @EventHandler
    public void click(InventoryClickEvent e) {

        // Inventories without a title are skipped before any config lookup or cancelling.
        if (e.getInventory().getTitle() == null) {
            return;
        }

        // The title is built the same way as in openMenu, formatted and then cut, so the two
        // strings can be compared exactly. Changing either side alone means menu clicks are no
        // longer recognised or cancelled.
        String title = ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("GUI.TITLE"));
        // The menu title is cut to 32 characters when opened
        if (title != null && title.length() > 32) {
            // The cut is made after formatting, so colour codes count toward the limit. For
            // example, a 40-character formatted title keeps characters 0 to 31.
            title = title.substring(0, 32);
        }

        // Only an exact match counts, colour codes included, since both titles pass through
        // ChatUtil.format. Every click in the menu is cancelled, empty slots included, before any
        // permission check, so items can never be put into or taken out of the menu.
        if (Objects.equals(e.getInventory().getTitle(), title)) {
            e.setCancelled(true);
        }

        // Clicks on empty slots, or on items without a meta or display name, go no further.
        if (e.getCurrentItem() == null) {
            return;
        }

        if (e.getCurrentItem().getType() == Material.AIR) {
            return;
        }

        if (e.getCurrentItem().getItemMeta() == null) {
            return;
        }

        if (e.getCurrentItem().getItemMeta().getDisplayName() == null) {
            return;
        }

        // The title is tested again because the early returns above apply to every inventory. From
        // here on, the click is known to be inside the menu on a named item.
        if (Objects.equals(e.getInventory().getTitle(), title)) {
            // getWhoClicked returns a HumanEntity, and the cast takes it to be a Player.
            Player p = (Player) e.getWhoClicked();

            /*
              Permission Check
             */
            String permerror = ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("PERMISSION_ERROR"));

            // Buttons are tested one after another with plain ifs rather than else-if, so after a
            // granted branch the later comparisons still run, while each denial returns at once.
            // In both paths the menu is closed before the message is sent.
            if (e.getCurrentItem().isSimilar(ColorGui.blueItem)) {
                if (!p.hasPermission("aquivercolor.blue")) {
                    p.closeInventory();
                    p.sendMessage(permerror);
                    return;
                } else {
                    p.closeInventory();
                    // The value handed to ColorManager is the raw ampersand code, not the
                    // formatted text.
                    ColorManager.setColor(p, "&9");
                    // Message keys follow the COLORS.NAME_MESSAGE pattern. A key missing from the
                    // config reaches ChatUtil.format as null, since getString returns null for an
                    // absent path.
                    p.sendMessage(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("COLORS.BLUE_MESSAGE")));
                }
            }

            // The dark blue and blue panes are built with the same data value, so only their
            // configured names and lore tell these two buttons apart.
            if (e.getCurrentItem().isSimilar(ColorGui.darkBlueItem)) {
                if (!p.hasPermission("aquivercolor.darkblue")) {
                    p.closeInventory();
                    p.sendMessage(permerror);
                    return;
                } else {
                    p.closeInventory();
                    ColorManager.setColor(p, "&1");
                    p.sendMessage(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("COLORS.DARKBLUE_MESSAGE")));
                }
            }

            if (e.getCurrentItem().isSimilar(ColorGui.turquoiseItem)) {
                if (!p.hasPermission("aquivercolor.turquoise")) {
                    p.closeInventory();
                    p.sendMessage(permerror);
                    return;
                } else {
                    p.closeInventory();
                    ColorManager.setColor(p, "&3");
                    p.sendMessage(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("COLORS.TURQUOISE_MESSAGE")));
                }
            }

            if (e.getCurrentItem().isSimilar(ColorGui.aquaItem)) {
                if (!p.hasPermission("aquivercolor.aqua")) {
                    p.closeInventory();
                    p.sendMessage(permerror);
                    return;
                } else {
                    p.closeInventory();
                    ColorManager.setColor(p, "&b");
                    p.sendMessage(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("COLORS.AQUA_MESSAGE")));
                }
            }

            if (e.getCurrentItem().isSimilar(ColorGui.purpleItem)) {
                if (!p.hasPermission("aquivercolor.purple")) {
                    p.closeInventory();
                    p.sendMessage(permerror);
                    return;
                } else {
                    p.closeInventory();
                    ColorManager.setColor(p, "&5");
                    p.sendMessage(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("COLORS.PURPLE_MESSAGE")));
                }
            }

            if (e.getCurrentItem().isSimilar(ColorGui.pinkItem)) {
                if (!p.hasPermission("aquivercolor.pink")) {
                    p.closeInventory();
                    p.sendMessage(permerror);
                    return;
                } else {
                    p.closeInventory();
                    ColorManager.setColor(p, "&d");
                    p.sendMessage(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("COLORS.PINK_MESSAGE")));
                }
            }

            // The dark red and red panes share one data value, so this match depends on the dark
            // red name and lore differing from the red ones.
            if (e.getCurrentItem().isSimilar(ColorGui.darkRedItem)) {
                if (!p.hasPermission("aquivercolor.darkred")) {
                    p.closeInventory();
                    p.sendMessage(permerror);
                    return;
                } else {
                    p.closeInventory();
                    ColorManager.setColor(p, "&4");
                    p.sendMessage(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("COLORS.DARKRED_MESSAGE")));
                }
            }

            if (e.getCurrentItem().isSimilar(ColorGui.redItem)) {
                if (!p.hasPermission("aquivercolor.red")) {
                    p.closeInventory();
                    p.sendMessage(permerror);
                    return;
                } else {
                    p.closeInventory();
                    ColorManager.setColor(p, "&c");
                    p.sendMessage(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("COLORS.RED_MESSAGE")));
                }
            }

            if (e.getCurrentItem().isSimilar(ColorGui.orangeItem)) {
                if (!p.hasPermission("aquivercolor.orange")) {
                    p.closeInventory();
                    p.sendMessage(permerror);
                    return;
                } else {
                    p.closeInventory();
                    ColorManager.setColor(p, "&6");
                    p.sendMessage(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("COLORS.ORANGE_MESSAGE")));
                }
            }

            if (e.getCurrentItem().isSimilar(ColorGui.darkGreenItem)) {
                if (!p.hasPermission("aquivercolor.darkgreen")) {
                    p.closeInventory();
                    p.sendMessage(permerror);
                    return;
                } else {
                    p.closeInventory();
                    ColorManager.setColor(p, "&2");
                    p.sendMessage(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("COLORS.DARKGREEN_MESSAGE")));
                }
            }

            if (e.getCurrentItem().isSimilar(ColorGui.greenItem)) {
                if (!p.hasPermission("aquivercolor.green")) {
                    p.closeInventory();
                    p.sendMessage(permerror);
                    return;
                } else {
                    p.closeInventory();
                    ColorManager.setColor(p, "&a");
                    p.sendMessage(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("COLORS.GREEN_MESSAGE")));
                }
            }

            if (e.getCurrentItem().isSimilar(ColorGui.yellowItem)) {
                if (!p.hasPermission("aquivercolor.yellow")) {
                    p.closeInventory();
                    p.sendMessage(permerror);
                    return;
                } else {
                    p.closeInventory();
                    ColorManager.setColor(p, "&e");
                    p.sendMessage(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("COLORS.YELLOW_MESSAGE")));
                }
            }

            if (e.getCurrentItem().isSimilar(ColorGui.darkGrayItem)) {
                if (!p.hasPermission("aquivercolor.darkgray")) {
                    p.closeInventory();
                    p.sendMessage(permerror);
                    return;
                } else {
                    p.closeInventory();
                    ColorManager.setColor(p, "&8");
                    p.sendMessage(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("COLORS.DARKGRAY_MESSAGE")));
                }
            }

            if (e.getCurrentItem().isSimilar(ColorGui.grayItem)) {
                if (!p.hasPermission("aquivercolor.gray")) {
                    p.closeInventory();
                    p.sendMessage(permerror);
                    return;
                } else {
                    p.closeInventory();
                    ColorManager.setColor(p, "&7");
                    p.sendMessage(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("COLORS.GRAY_MESSAGE")));
                }
            }

            // Unlike the colour buttons, this branch sends no message itself and leaves the
            // clearing to ColorManager.resetColor.
            if (e.getCurrentItem().isSimilar(ColorGui.resetItem)) {
                if (!p.hasPermission("aquivercolor.reset")) {
                    p.closeInventory();
                    p.sendMessage(permerror);
                    return;
                } else {
                    p.closeInventory();
                    ColorManager.resetColor(p);
                }

            }

            if (e.getCurrentItem().isSimilar(ColorGui.boldItem)) {
                if (!p.hasPermission("aquivercolor.bold")) {
                    p.closeInventory();
                    p.sendMessage(permerror);
                    return;
                } else {
                    // The current state from ColorManager.isBold decides which way to flip and
                    // which message is sent. For example, a player with bold on gets it turned off
                    // and sees BOLD_DEACTIVE.
                    if (ColorManager.isBold(p)) {
                        p.closeInventory();
                        ColorManager.setBold(p, false);
                        p.sendMessage(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("BOLD_DEACTIVE")));
                    } else {
                        p.closeInventory();
                        ColorManager.setBold(p, true);
                        p.sendMessage(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("BOLD_ACTIVE")));
                    }
                }
            }

            // The bold and underline buttons are both name tags with data 0, so the two are told
            // apart only by their configured names and lore.
            if (e.getCurrentItem().isSimilar(ColorGui.underlineItem)) {
                if (!p.hasPermission("aquivercolor.underline")) {
                    p.closeInventory();
                    p.sendMessage(permerror);
                    return;
                } else {
                    // This toggle works like bold: isUnderline is read first, then set to the
                    // opposite value, and the matching UNDERLINE_ACTIVE or UNDERLINE_DEACTIVE
                    // message is sent.
                    if (ColorManager.isUnderline(p)) {
                        p.closeInventory();
                        ColorManager.setUnderline(p, false);
                        p.sendMessage(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("UNDERLINE_DEACTIVE")));
                    } else {
                        p.closeInventory();
                        ColorManager.setUnderline(p, true);
                        p.sendMessage(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("UNDERLINE_ACTIVE")));
                    }
                }
            }
        }
    }

    /**
     * Each call rebuilds all buttons from the config, so config edits show up the next time any
     * player opens the menu. The static fields then hold these new items for click to compare
     * against.
     */
    public static void openMenu(Player p) {
        String title = ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("GUI.TITLE"));
        // This is the same 32-character cut that click applies, and the two must stay in step for
        // clicks to be recognised.
        if (title.length() > 32) {
            title = title.substring(0, 32);
        }
        // The inventory has a null holder and 45 slots, five rows of nine, where a slot index is
        // row times 9 plus column, both counted from zero.
        Inventory inv = Bukkit.createInventory(null, 45, title);

        // Gray
        ItemStack gri = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (byte) 8).setName(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("GUI.ITEMS.GRAY.DISPLAYNAME"))).setLore(JalvovikColor.getInstance().getConfig().getStringList("GUI.ITEMS.GRAY.LORE")).toItemStack();

        // DarkGray
        ItemStack koyuGri = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (byte) 7).setName(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("GUI.ITEMS.DARKGRAY.DISPLAYNAME"))).setLore(JalvovikColor.getInstance().getConfig().getStringList("GUI.ITEMS.DARKGRAY.LORE")).toItemStack();

        // Yellow
        ItemStack sari = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (byte) 4).setName(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("GUI.ITEMS.YELLOW.DISPLAYNAME"))).setLore(JalvovikColor.getInstance().getConfig().getStringList("GUI.ITEMS.YELLOW.LORE")).toItemStack();

        // Green
        ItemStack yesil = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (byte) 5).setName(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("GUI.ITEMS.GREEN.DISPLAYNAME"))).setLore(JalvovikColor.getInstance().getConfig().getStringList("GUI.ITEMS.GREEN.LORE")).toItemStack();

        // DarkGreen
        ItemStack koyuYesil = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (byte) 13).setName(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("GUI.ITEMS.DARKGREEN.DISPLAYNAME"))).setLore(JalvovikColor.getInstance().getConfig().getStringList("GUI.ITEMS.DARKGREEN.LORE")).toItemStack();

        // Orange
        ItemStack turuncu = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (byte) 1).setName(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("GUI.ITEMS.ORANGE.DISPLAYNAME"))).setLore(JalvovikColor.getInstance().getConfig().getStringList("GUI.ITEMS.ORANGE.LORE")).toItemStack();

        // Red
        ItemStack kirmizi = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (byte) 14).setName(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("GUI.ITEMS.RED.DISPLAYNAME"))).setLore(JalvovikColor.getInstance().getConfig().getStringList("GUI.ITEMS.RED.LORE")).toItemStack();

        // DarkRed
        ItemStack koyuKirmizi = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (byte) 14).setName(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("GUI.ITEMS.DARKRED.DISPLAYNAME"))).setLore(JalvovikColor.getInstance().getConfig().getStringList("GUI.ITEMS.DARKRED.LORE")).toItemStack();

        // Pink
        ItemStack pembe = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (byte) 6).setName(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("GUI.ITEMS.PINK.DISPLAYNAME"))).setLore(JalvovikColor.getInstance().getConfig().getStringList("GUI.ITEMS.PINK.LORE")).toItemStack();

        // Purple
        ItemStack mor = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (byte) 10).setName(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("GUI.ITEMS.PURPLE.DISPLAYNAME"))).setLore(JalvovikColor.getInstance().getConfig().getStringList("GUI.ITEMS.PURPLE.LORE")).toItemStack();

        // Aqua
        ItemStack aqua = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (byte) 3).setName(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("GUI.ITEMS.AQUA.DISPLAYNAME"))).setLore(JalvovikColor.getInstance().getConfig().getStringList("GUI.ITEMS.AQUA.LORE")).toItemStack();

        // Turquoise
        ItemStack turkuaz = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (byte) 9).setName(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("GUI.ITEMS.TURQUOISE.DISPLAYNAME"))).setLore(JalvovikColor.getInstance().getConfig().getStringList("GUI.ITEMS.TURQUOISE.LORE")).toItemStack();

        // DarkBlue
        ItemStack koyuMavi = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (byte) 11).setName(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("GUI.ITEMS.DARKBLUE.DISPLAYNAME"))).setLore(JalvovikColor.getInstance().getConfig().getStringList("GUI.ITEMS.DARKBLUE.LORE")).toItemStack();

        // Blue
        ItemStack mavi = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (byte) 11).setName(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("GUI.ITEMS.BLUE.DISPLAYNAME"))).setLore(JalvovikColor.getInstance().getConfig().getStringList("GUI.ITEMS.BLUE.LORE")).toItemStack();

        // Reset
        ItemStack reset = new ItemBuilder(Material.NETHER_STAR, 1, (byte) 0).setName(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("GUI.ITEMS.RESET.DISPLAYNAME"))).setLore(JalvovikColor.getInstance().getConfig().getStringList("GUI.ITEMS.RESET.LORE")).toItemStack();

        // Bold
        ItemStack bold = new ItemBuilder(Material.NAME_TAG, 1, (byte) 0).setName(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("GUI.ITEMS.BOLD.DISPLAYNAME"))).setLore(JalvovikColor.getInstance().getConfig().getStringList("GUI.ITEMS.BOLD.LORE")).toItemStack();

        // Underline
        ItemStack underline = new ItemBuilder(Material.NAME_TAG, 1, (byte) 0).setName(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("GUI.ITEMS.UNDERLINE.DISPLAYNAME"))).setLore(JalvovikColor.getInstance().getConfig().getStringList("GUI.ITEMS.UNDERLINE.LORE")).toItemStack();

        // Setting Items
        grayItem = gri;
        // Together with grayItem set just above, these fields receive the stacks built in this
        // call. Click compares clicked items against them until the next openMenu, by any player,
        // replaces them for everyone.
        darkGrayItem = koyuGri;
        yellowItem = sari;
        greenItem = yesil;
        darkGreenItem = koyuYesil;
        orangeItem = turuncu;
        redItem = kirmizi;
        // redItem and darkRedItem come from panes with the same data value, 14, so their display
        // names and lore are what make isSimilar tell them apart.
        darkRedItem = koyuKirmizi;
        pinkItem = pembe;
        purpleItem = mor;
        aquaItem = aqua;
        turquoiseItem = turkuaz;
        // darkBlueItem and blueItem both use pane data 11, so the same rule holds: only their
        // configured names and lore separate them.
        darkBlueItem = koyuMavi;
        blueItem = mavi;
        resetItem = reset;
        // boldItem and underlineItem are both name tags with data 0, and they also differ only
        // through their configured text.
        boldItem = bold;
        underlineItem = underline;

        // Colour buttons fill columns 3 to 7 of rows 1 and 2 and columns 3 to 6 of row 3. For
        // example, slot 21 is 2 × 9 + 3, which is row 2, column 3.
        inv.setItem(12, gri);
        inv.setItem(13, koyuGri);
        inv.setItem(14, sari);
        inv.setItem(15, yesil);
        inv.setItem(16, koyuYesil);
        inv.setItem(21, turuncu);
        inv.setItem(22, kirmizi);
        inv.setItem(23, koyuKirmizi);
        inv.setItem(24, pembe);
        inv.setItem(25, mor);
        inv.setItem(30, aqua);
        inv.setItem(31, turkuaz);
        inv.setItem(32, koyuMavi);
        inv.setItem(33, mavi);
        // Reset, underline and bold sit in column 0: slot 18 is row 2, slot 9 is row 1 and slot 27
        // is row 3. Every other slot stays empty, and clicks there are cancelled but go no
        // further.
        inv.setItem(18, reset);
        inv.setItem(9, underline);
        inv.setItem(27, bold);

        // Opening comes last, after the static fields are set, so clicks in this new menu are
        // matched against the items it was built with.
        p.openInventory(inv);

    }
}
