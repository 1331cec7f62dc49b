/*
 * Handles the plugin's command for players only: with no arguments it opens the color menu for
 * holders of the gui permission, and with one argument admins can reload the config. Every reply
 * is read from a config key and passed through ChatUtil.format so its '&' codes show as colors.
 */
package tr.jalvovik.cc.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import tr.jalvovik.cc.JalvovikColor;
import tr.jalvovik.cc.api.ColorGui;
import tr.jalvovik.cc.utils.ChatUtil;

public class JalvovikColorCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Non-player senders get no reply, and returning true keeps Bukkit from printing the usage
        // text.
        if (!(sender instanceof Player)) return true;
        Player p = (Player)sender;

        // Argümansız kullanım: renk menüsü.
        if (args.length == 0) {
            String permerror = ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("PERMISSION_ERROR"));

            // Oyuncu eğer "aquivercolor.gui" iznine sahipse renk menüsü açılır.
            if (p.hasPermission("aquivercolor.gui")) {
                ColorGui.openMenu(p);
                return true;
            }
            
            // Oyuncu izne sahip değilse...
            p.sendMessage(permerror);
            return true;
        }

        // args.length == 1 demek tek argüman girilmiş demek.
        else if (args.length == 1) {
            String permerror = ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("PERMISSION_ERROR"));
            if (!p.hasPermission("aquivercolor.admin")) {
                p.sendMessage(permerror);
                return true;
            }

            else {
                if (args[0].equalsIgnoreCase("reload")) {
                    JalvovikColor.getInstance().reloadConfig();
                    p.sendMessage(ChatUtil.format(JalvovikColor.getInstance().getConfig().getString("RELOAD_MESSAGE")));
                    return true;
                }
            }
        }
        // Reached with two or more arguments, or when an admin gives any word other than reload
        // (matched case-insensitively); false makes Bukkit send the command's usage message.
        return false;
    }
}
