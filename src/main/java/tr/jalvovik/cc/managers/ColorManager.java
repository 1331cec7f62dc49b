/*
 * Stores each player's chat color and bold and underline flags in the shared players config under
 * keys built from their UUID, such as "<uuid>.chatcolor". Every setter saves the file at once
 * through FileManager.savePlayers. The join listener fills in defaults for missing keys so that
 * later reads find values.
 */
package tr.jalvovik.cc.managers;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import tr.jalvovik.cc.JalvovikColor;
import tr.jalvovik.cc.utils.ChatUtil;

public class ColorManager implements Listener {

    /**
     * Falls back to "&f" when no color is stored, so callers never get null.
     */
    public static String getColor(Player p) {
        if (FileManager.playerscfg.getString(p.getUniqueId().toString() + ".chatcolor") != null) {
            return FileManager.playerscfg.getString(p.getUniqueId().toString() + ".chatcolor");
        } else return "&f";
    }

    public static void setColor(Player p, String color) {
        FileManager.playerscfg.set(p.getUniqueId().toString() + ".chatcolor", color);
        FileManager.savePlayers();
    }

    /**
     * Unlike setColor, this also sends the player the CHATCOLOR_RESET message, and bold and
     * underline are left unchanged.
     */
    public static void resetColor(Player p) {
        FileManager.playerscfg.set(p.getUniqueId().toString() + ".chatcolor", "&f");
        FileManager.savePlayers();
        p.sendMessage(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("CHATCOLOR_RESET")));
    }

    /**
     * getBoolean returns false for a missing key, so a flag that was never set reads as off.
     */
    public static boolean isBold(Player p) {
        return FileManager.playerscfg.getBoolean(p.getUniqueId().toString() + ".isBold");
    }

    public static void setBold(Player p, boolean b) {
        FileManager.playerscfg.set(p.getUniqueId().toString() + ".isBold", b);
        FileManager.savePlayers();
    }

    public static boolean isUnderline(Player p) {
        return FileManager.playerscfg.getBoolean(p.getUniqueId().toString() + ".isUnderline");
    }

    public static void setUnderline(Player p, boolean b) {
        FileManager.playerscfg.set(p.getUniqueId().toString() + ".isUnderline", b);
        FileManager.savePlayers();
    }
    
    @EventHandler
        public void chatColorJoinFix(PlayerJoinEvent e) {
            Player p = e.getPlayer();

            // Each missing key is written on its own, so a new player can cause up to three file
            // saves; values that already exist are never overwritten.
            if (FileManager.playerscfg.get(p.getUniqueId().toString() + ".isUnderline") == null) setUnderline(p, false);
            if (FileManager.playerscfg.get(p.getUniqueId().toString() + ".isBold") == null) setBold(p, false);
            if (FileManager.playerscfg.getString(p.getUniqueId().toString() + ".chatcolor") == null) setColor(p, "&f");

    }
}
