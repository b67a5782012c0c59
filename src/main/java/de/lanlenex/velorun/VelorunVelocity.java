/*
 * Lets backend servers ask the Velocity proxy to run a command on behalf of one of their players.
 * On proxy start it loads a YAML config from plugins/velorun, copies the bundled default there if
 * none exists yet, and registers the configured plugin-message channel. Each message on that
 * channel is decoded as command text. If it came from something other than a backend connection,
 * or its first word is not allow-listed, it is logged and consumed. Otherwise the proxy runs it
 * with the player as source. Both config and channel stay null until loadConfig has run.
 */
package de.lanlenex.velorun;

import com.google.inject.Inject;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.connection.PluginMessageEvent;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.plugin.Plugin;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;
import com.velocitypowered.api.proxy.ServerConnection;
import com.velocitypowered.api.proxy.messages.MinecraftChannelIdentifier;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.yaml.snakeyaml.Yaml;

@Plugin(
        id = "velorun",
        name = "Velorun",
        version = "1.0.0"
)
public final class VelorunVelocity {

    private final ProxyServer server;
    private final Logger logger;

    private Map<String, Object> config;
    private String channel;

    @Inject
    public VelorunVelocity(ProxyServer server, Logger logger) {
        this.server = server;
        this.logger = logger;
    }

    @Subscribe
    public void onProxyInitialization(ProxyInitializeEvent event) {
        loadConfig();

        // channel is always set by loadConfig, falling back to the default on any error.
        MinecraftChannelIdentifier channelIdentifier = MinecraftChannelIdentifier.from(channel);

        server.getChannelRegistrar().register(channelIdentifier);

        logger.info("Velorun wurde aktiviert!");
        logger.info("Plugin-Message-Channel: " + channel);
    }

    @Subscribe
    public void onPluginMessage(PluginMessageEvent event) {
        MinecraftChannelIdentifier identifier = MinecraftChannelIdentifier.from(channel);

        // Messages on other channels return without setting a result, so normal forwarding is left
        // alone.
        if (!event.getIdentifier().equals(identifier)) {
            return;
        }

        // The whole payload is the command line without a leading slash; the logs add the slash
        // only for display.
        String message = new String(event.getData(), StandardCharsets.UTF_8);

        logger.info("Plugin-Message empfangen: /" + message);

        // Only a backend ServerConnection carries the player to act for, so messages from any
        // other source are consumed unexecuted.
        if (!(event.getSource() instanceof ServerConnection serverConnection)) {
            logger.warning("Plugin-Message kam nicht von einem Backend-Server.");
            event.setResult(PluginMessageEvent.ForwardResult.handled());
            return;
        }

        if (!isCommandAllowed(message)) {
            logger.warning("Nicht erlaubter Command wurde blockiert: /" + message);
            event.setResult(PluginMessageEvent.ForwardResult.handled());
            return;
        }

        Player player = serverConnection.getPlayer();

        logger.info("Command wurde von Spieler " + player.getUsername() + " angefordert.");

        // Runs as if the player had typed it on the proxy; the returned future is not awaited.
        server.getCommandManager().executeAsync(player, message);

        // Marking the message handled stops it being forwarded to the other side.
        event.setResult(PluginMessageEvent.ForwardResult.handled());
    }

    private boolean isCommandAllowed(String command) {
        // Only the first space-separated word is checked, e.g. "Server lobby" becomes "server" and
        // matches an entry "SERVER"; arguments are never checked.
        String commandName = command.split(" ")[0].toLowerCase();

        Object allowedCommandsObject = config.get("allowed-commands");

        // A missing or non-list allowed-commands value blocks every command, as does the empty map
        // set after a load failure.
        if (!(allowedCommandsObject instanceof List<?> allowedCommands)) {
            return false;
        }

        for (Object allowedCommand : allowedCommands) {
            if (allowedCommand.toString().equalsIgnoreCase(commandName)) {
                return true;
            }
        }

        return false;
    }

    private void loadConfig() {
        Path dataDirectory = Path.of("plugins", "velorun");
        Path configFile = dataDirectory.resolve("config.yml");

        try {
            Files.createDirectories(dataDirectory);

            // An existing file is left untouched, so edits survive restarts.
            if (!Files.exists(configFile)) {
                try (InputStream inputStream = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                    if (inputStream == null) {
                        throw new IOException("config.yml wurde nicht im Plugin gefunden.");
                    }

                    Files.copy(inputStream, configFile, StandardCopyOption.REPLACE_EXISTING);
                }
            }

            Yaml yaml = new Yaml();

            try (InputStream inputStream = Files.newInputStream(configFile)) {
                config = yaml.load(inputStream);
            }

            channel = getString("channel", "lanlenex:velorun");

            logger.info("Config geladen: " + configFile.toAbsolutePath());
        } catch (Exception exception) {
            logger.severe("Config konnte nicht geladen werden!");
            exception.printStackTrace();

            channel = "lanlenex:velorun";
            config = Map.of();
        }
    }

    private String getString(String path, String defaultValue) {
        Object value = config.get(path);

        if (value == null) {
            return defaultValue;
        }

        // Non-string values such as numbers are returned as their text form.
        return value.toString();
    }
}
