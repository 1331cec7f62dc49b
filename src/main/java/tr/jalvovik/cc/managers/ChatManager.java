/*
 * Listens to chat and puts the player's stored color code, plus bold and/or underline codes read
 * from ColorManager, in front of each message.
 */
package tr.jalvovik.cc.managers;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

import tr.jalvovik.cc.utils.ChatUtil;

public class ChatManager implements Listener {
    
    @EventHandler
    public void chat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();

        // The color must come before the format codes because a color code clears bold and
        // underline set before it; for example "&c" turns red and then bold and underline are
        // applied.
        if (ColorManager.isBold(p) && ColorManager.isUnderline(p)) {
            // format runs over the stored codes alone, so '&' codes typed by the player stay as typed.
            e.setMessage(ChatUtil.format(ColorManager.getColor(p) + ChatColor.BOLD + "" + ChatColor.UNDERLINE) + e.getMessage());
        }

        else if (ColorManager.isUnderline(p) && !ColorManager.isBold(p)) {
            e.setMessage(ChatUtil.format(ColorManager.getColor(p) + ChatColor.UNDERLINE) + e.getMessage());
        }

        else if (ColorManager.isBold(p) && !ColorManager.isUnderline(p)) {
            e.setMessage(ChatUtil.format(ColorManager.getColor(p) + ChatColor.BOLD) + e.getMessage());
        }

        else {
            // With neither flag set only the color is added, and it defaults to "&f".
            e.setMessage(ChatUtil.format(ColorManager.getColor(p)) + e.getMessage());
        }

    }
}
