/*
 * A Bukkit/Paper plugin that forwards the arguments of the velorun command to a Velocity-side
 * component over an outgoing plugin message channel, sent through the issuing player, instead of
 * running them locally. onEnable reads the channel name from config and registers it before any
 * command can send on it, and onDisable unregisters it. Chat replies are read from config message
 * paths with & colour codes translated.
 */
package de.lanlenex.velorun;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class VelorunPlugin extends JavaPlugin implements TabExecutor {

    /**
     * Null until onEnable assigns it, which is why onDisable checks it before unregistering.
     */
    private String channel;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        channel = getConfig().getString("channel", "lanlenex:velorun");

        // getCommand returns null when the command is not declared in plugin.yml, so this check
        // skips wiring instead of throwing.
        if (getCommand("velorun") != null) {
            getCommand("velorun").setExecutor(this);
            getCommand("velorun").setTabCompleter(this);
        }

        // Bukkit rejects plugin messages on channels not registered as outgoing, so this must
        // precede any sendPluginMessage call.
        getServer().getMessenger().registerOutgoingPluginChannel(this, channel);

        getLogger().info("Velorun wurde aktiviert!");
        getLogger().info("Plugin-Message-Channel: " + channel);
    }

    @Override
    public void onDisable() {
        if (channel != null) {
            getServer().getMessenger().unregisterOutgoingPluginChannel(this, channel);
        }

        getLogger().info("Velorun wurde deaktiviert!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only players pass, since the plugin message travels over the player's own connection.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(message("messages.player-only"));
            return true;
        }

        if (args.length == 0) {
            player.sendMessage(message("messages.no-command"));
            return true;
        }

        // For example, /velorun server lobby yields "server lobby" without a leading slash; the
        // debug log adds the slash itself.
        String commandToSend = String.join(" ", args);
        byte[] data = commandToSend.getBytes(StandardCharsets.UTF_8);

        /*
        Hier wird der Befehl nicht in Paper ausgeführt.
        Er wird nur über den Plugin-Message-Channel an die Velocity-Plugin-Komponente gesendet.
        */
        player.sendPluginMessage(this, channel, data);

        String message = message("messages.command-sent")
                .replace("%command%", commandToSend);

        player.sendMessage(message);

        if (getConfig().getBoolean("debug", false)) {
            getLogger().info(player.getName() + " sendet an Velocity: /" + commandToSend);
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(
            CommandSender sender,
            Command command,
            String alias,
            String[] args
    ) {
        // Offers no suggestions for any argument.
        return List.of();
    }

    private String message(String path) {
        // A missing path yields an empty string, so the player gets an empty message rather than
        // null.
        String message = getConfig().getString(path, "");

        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
