// Stand-in for the Velocity API.
package com.velocitypowered.api.proxy.messages;

public record MinecraftChannelIdentifier(String id) {

    public static MinecraftChannelIdentifier from(String id) {
        return new MinecraftChannelIdentifier(id);
    }
}
