// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public interface Player extends CommandSender {

    String getName();

    void sendPluginMessage(JavaPlugin source, String channel, byte[] message);
}
