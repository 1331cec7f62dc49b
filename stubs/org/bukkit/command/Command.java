// Stand-in for the Bukkit API (the Minecraft server provides the real one).
package org.bukkit.command;

public abstract class Command {
    private final String name;
    private String usageMessage = "";

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setUsage(String usage) {
        this.usageMessage = usage == null ? "" : usage;
    }

    public String getUsage() {
        return usageMessage;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
