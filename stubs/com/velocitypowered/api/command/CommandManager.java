// Stand-in for the Velocity API.
package com.velocitypowered.api.command;

import com.velocitypowered.api.proxy.Player;

public interface CommandManager {

    void executeAsync(Player source, String command);
}
