// Stand-in host: a Paper server behind a Velocity proxy, and the players on both. Runs input lines
// "NAME /command args..." ("console" is the console); what the hosts do is printed and kept in lines.
package stubs;

import com.velocitypowered.api.command.CommandManager;
import com.velocitypowered.api.event.connection.PluginMessageEvent;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.proxy.ProxyServer;
import com.velocitypowered.api.proxy.ServerConnection;
import com.velocitypowered.api.proxy.messages.ChannelRegistrar;
import com.velocitypowered.api.proxy.messages.MinecraftChannelIdentifier;
import de.lanlenex.velorun.VelorunPlugin;
import de.lanlenex.velorun.VelorunVelocity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;

public final class Hosts implements Server, Messenger, ProxyServer, ChannelRegistrar, CommandManager {

    public final List<String> lines = new ArrayList<>();
    public final VelorunVelocity proxy = new VelorunVelocity(this, Logger.getLogger("velorun"));
    public final VelorunPlugin paper = new VelorunPlugin();

    public Hosts() {
        proxy.onProxyInitialization(new ProxyInitializeEvent());
        paper.init(this);
        paper.onEnable();
    }

    public static void main(String[] args) {
        Hosts hosts = new Hosts();
        Scanner input = new Scanner(System.in);

        while (input.hasNextLine()) {
            hosts.run(input.nextLine());
        }

        hosts.paper.onDisable();
    }

    public void run(String line) {
        String[] words = line.trim().split(" +");
        String label = words[1].substring(1);
        CommandSender sender = words[0].equals("console") ? message -> print("[console] " + message) : new User(words[0]);

        paper.getCommand(label).execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
    }

    private void print(String line) {
        System.out.println(line);
        lines.add(line);
    }

    @Override
    public Messenger getMessenger() {
        return this;
    }

    /**
     * Bukkit checks the channel name and records the registration, which sendPluginMessage later
     * requires; here the call is only printed.
     */
    @Override
    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        print("[paper] registered " + channel);
    }

    @Override
    public void unregisterOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        print("[paper] unregistered " + channel);
    }

    @Override
    public ChannelRegistrar getChannelRegistrar() {
        return this;
    }

    @Override
    public CommandManager getCommandManager() {
        return this;
    }

    @Override
    public void register(MinecraftChannelIdentifier identifier) {
        print("[proxy] registered " + identifier.id());
    }

    /**
     * Unlike Velocity's executeAsync, which runs the command and returns a future of its result,
     * this only prints the line that the tests filter on.
     */
    @Override
    public void executeAsync(com.velocitypowered.api.proxy.Player source, String command) {
        print("[proxy] " + source.getUsername() + " runs /" + command);
    }

    private final class User implements Player, com.velocitypowered.api.proxy.Player {

        private final String name;

        User(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getUsername() {
            return name;
        }

        @Override
        public void sendMessage(String message) {
            print("[" + name + "] " + message);
        }

        /**
         * The message goes straight to the proxy handler on the calling thread, with no network
         * step in between.
         */
        @Override
        public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
            ServerConnection connection = () -> this;
            PluginMessageEvent event = new PluginMessageEvent(connection, MinecraftChannelIdentifier.from(channel), message);

            proxy.onPluginMessage(event);
            print("[proxy] message " + (event.getResult().allowed() ? "forwarded" : "handled"));
        }
    }
}
