// Stand-in for the Velocity API: a player's connection from the proxy to a backend server.
package com.velocitypowered.api.proxy;

public interface ServerConnection {

    Player getPlayer();
}
