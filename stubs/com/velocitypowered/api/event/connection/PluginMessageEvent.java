// Stand-in for the Velocity API: a plugin message passing through the proxy, forwarded unless a
// handler says otherwise.
package com.velocitypowered.api.event.connection;

import com.velocitypowered.api.proxy.messages.MinecraftChannelIdentifier;

public final class PluginMessageEvent {

    private final Object source;
    private final MinecraftChannelIdentifier identifier;
    private final byte[] data;
    private ForwardResult result = new ForwardResult(true);

    public PluginMessageEvent(Object source, MinecraftChannelIdentifier identifier, byte[] data) {
        this.source = source;
        this.identifier = identifier;
        this.data = data;
    }

    public Object getSource() {
        return source;
    }

    public MinecraftChannelIdentifier getIdentifier() {
        return identifier;
    }

    public byte[] getData() {
        return data;
    }

    public ForwardResult getResult() {
        return result;
    }

    public void setResult(ForwardResult result) {
        this.result = result;
    }

    /**
     * Velocity's ForwardResult is read with isAllowed(); this record exposes allowed() instead.
     */
    public record ForwardResult(boolean allowed) {

        public static ForwardResult handled() {
            return new ForwardResult(false);
        }
    }
}
