// Stand-in for the Velocity API.
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.command.CommandManager;
import com.velocitypowered.api.proxy.messages.ChannelRegistrar;

public interface ProxyServer {

    ChannelRegistrar getChannelRegistrar();

    CommandManager getCommandManager();
}
