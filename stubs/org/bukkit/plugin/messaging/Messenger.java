// Stand-in for the Bukkit API.
package org.bukkit.plugin.messaging;

import org.bukkit.plugin.java.JavaPlugin;

public interface Messenger {

    void registerOutgoingPluginChannel(JavaPlugin plugin, String channel);

    void unregisterOutgoingPluginChannel(JavaPlugin plugin, String channel);
}
