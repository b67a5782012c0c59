/*
 * Runs the Velorun plugin pair end to end through the stub Hosts, which joins a Paper-side plugin
 * to a Velocity-side one and records each host action as a text line. Each test feeds "NAME
 * /command args" lines to the hosts with commandsRun. It then compares either every recorded line
 * or only the proxy's "runs /" lines. forwarded builds a plugin message itself and asks the proxy
 * handler whether the message would pass on.
 */
package de.lanlenex.velorun;

import static org.junit.Assert.assertEquals;

import com.velocitypowered.api.event.connection.PluginMessageEvent;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.messages.MinecraftChannelIdentifier;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;

import stubs.Hosts;

public class VelorunTest {

    /**
     * JUnit makes a new test instance for each test method, so each test starts with freshly built
     * hosts whose constructors have already logged the two channel registrations.
     */
    private final Hosts hosts = new Hosts();

    private static List<String> commandsRun(Hosts hosts, String... lines) {
        hosts.lines.clear();

        for (String line : lines) {
            hosts.run(line);
        }

        // Keeps only the lines printed by the proxy's executeAsync and drops replies and message
        // logs; hosts.lines itself still holds everything printed since the clear.
        return hosts.lines.stream().filter(line -> line.contains(" runs /")).toList();
    }

    private boolean forwarded(String channel) {
        Player client = () -> "Alex";
        PluginMessageEvent event = new PluginMessageEvent(client, MinecraftChannelIdentifier.from(channel), "server".getBytes());

        hosts.proxy.onPluginMessage(event);
        // True means the handler left the default forward result; false means it marked the
        // message handled.
        return event.getResult().allowed();
    }

    @Test
    public void playerCommandRunsOnProxy() {
        assertEquals(List.of("[proxy] registered lanlenex:velorun", "[paper] registered lanlenex:velorun"), hosts.lines);

        commandsRun(hosts, "Steve /velorun server lobby");
        hosts.paper.onDisable();

        assertEquals(List.of("[proxy] Steve runs /server lobby", "[proxy] message handled",
                "[Steve] \u00A7aGesendet: \u00A7e/server lobby", "[paper] unregistered lanlenex:velorun"), hosts.lines);
        assertEquals(List.of(), hosts.paper.onTabComplete(null, null, "velorun", new String[] {"s"}));
    }

    @Test
    public void consoleAndEmptyCommandAreRefused() {
        commandsRun(hosts, "console /velorun server", "Steve /velorun");

        assertEquals(List.of("[console] \u00A7cNur Spieler können diesen Befehl nutzen.",
                "[Steve] \u00A7cBitte gib einen Befehl an."), hosts.lines);
    }

    @Test
    public void proxyRunsOnlyAllowedCommandsFromBackends() {
        assertEquals(List.of("[proxy] Alex runs /SERVER lobby"),
                commandsRun(hosts, "Alex /velorun op Alex", "Alex /velorun SERVER lobby"));

        hosts.lines.clear();
        // A message on the plugin's own channel is consumed and one on any other channel passes
        // through; the empty lines show that neither runs a command or prints.
        assertEquals(List.of(false, true), List.of(forwarded("lanlenex:velorun"), forwarded("other:channel")));
        assertEquals(List.of(), hosts.lines);
    }

    @Test
    public void emptyProxyConfigBlocksEveryCommand() throws Exception {
        Path config = Path.of("plugins", "velorun", "config.yml");
        Files.writeString(config, "");

        try {
            assertEquals(List.of(), commandsRun(new Hosts(), "Steve /velorun server lobby"));
        } finally {
            Files.delete(config);
        }
    }
}
