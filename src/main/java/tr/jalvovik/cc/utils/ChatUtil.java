/*
 * Turns '&' color codes into the section-sign codes used by Minecraft chat.
 */
package tr.jalvovik.cc.utils;

import org.bukkit.ChatColor;

public class ChatUtil {
    public static String format(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
