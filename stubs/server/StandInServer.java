// Stand-in for the Minecraft server: loads the plugin from plugin.yml, enables it, and turns lines of
// input into players' joins, commands, clicks and chat.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private final PrintStream out;
    private final JavaPlugin plugin;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println("[console] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    // Loads plugin.yml from the classpath and enables its main class, with plugins/<name>/ under workDir.
    @SuppressWarnings("unchecked")
    public StandInServer(File workDir, PrintStream out) throws Exception {
        this.out = out;
        Map<String, Object> description;
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        if (declared != null) {
            for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
                PluginCommand command = new PluginCommand(entry.getKey());
                if (entry.getValue() != null) {
                    command.setUsage((String) entry.getValue().get("usage"));
                }
                commands.put(entry.getKey(), command);
            }
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(workDir, "plugins/" + description.get("name")), commands);
        plugin.onEnable();
    }

    public StandInPlayer player(String name) {
        return players.computeIfAbsent(name, StandInPlayer::new);
    }

    // One line of input: join, perm, cmd, click or chat.
    public void handle(String line) {
        String[] words = line.trim().split(" ");
        if (words.length < 2) {
            out.println("Lines: join NAME | perm NAME NODE | cmd NAME COMMAND [ARGS...] | click NAME SLOT | chat NAME TEXT");
            return;
        }
        switch (words[0]) {
            case "join":
                Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player(words[1])));
                break;
            case "perm":
                // Adds the node directly; players get no permission defaults from plugin.yml,
                // unlike a server, where nodes declared with a default are granted without being
                // set.
                player(words[1]).permissions.add(words[2]);
                break;
            case "cmd":
                CommandSender sender = words[1].equals("console") ? console : player(words[1]);
                PluginCommand command = commands.get(words[2]);
                if (command == null) {
                    sender.sendMessage("Unknown command. Type \"/help\" for help.");
                } else {
                    command.execute(sender, words[2], Arrays.copyOfRange(words, 3, words.length));
                }
                break;
            case "click":
                StandInPlayer clicker = player(words[1]);
                if (clicker.view == null) {
                    out.println("[" + clicker.name + "] has no inventory open");
                    break;
                }
                Inventory inventory = clicker.view.getTopInventory();
                InventoryClickEvent click = new InventoryClickEvent(clicker, inventory, inventory.getItem(Integer.parseInt(words[2])));
                Bukkit.getPluginManager().callEvent(click);
                out.println("[" + clicker.name + "] click " + words[2] + (click.isCancelled() ? " cancelled" : " not cancelled"));
                break;
            case "chat":
                AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player(words[1]), line.trim().substring(words[0].length() + words[1].length() + 2));
                // The chat event runs on the calling thread, though a server fires this event
                // asynchronously, off the main thread.
                Bukkit.getPluginManager().callEvent(chat);
                out.println("<" + words[1] + "> " + chat.getMessage());
                break;
            default:
                out.println("Unknown action: " + words[0]);
        }
    }

    public void stop() {
        Bukkit.getPluginManager().disablePlugin(plugin);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            if (!line.trim().isEmpty()) {
                server.handle(line);
            }
        }
        server.stop();
    }

    public class StandInPlayer implements Player {
        private final String name;
        private final Set<String> permissions = new HashSet<>();
        private InventoryView view;

        StandInPlayer(String name) {
            this.name = name;
        }

        // As an offline-mode server does, so the same name keeps its UUID.
        @Override
        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        @Override
        public boolean hasPermission(String node) {
            return permissions.contains(node);
        }

        @Override
        public InventoryView openInventory(Inventory inventory) {
            // Swaps in the new view without closing the last one, where a server first closes it
            // and fires an InventoryCloseEvent for it.
            out.println("[" + name + "] opened '" + inventory.getTitle() + "'");
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                ItemStack item = inventory.getItem(slot);
                if (item != null) {
                    out.println("  " + slot + " " + item.getType() + ":" + item.getDurability() + " '" + item.getItemMeta().getDisplayName() + "'");
                }
            }
            view = new InventoryView() {
                @Override
                public Inventory getTopInventory() {
                    return inventory;
                }
            };
            return view;
        }

        @Override
        public void closeInventory() {
            // No close event is fired here, unlike on a server.
            view = null;
            out.println("[" + name + "] closed the inventory");
        }
    }
}
