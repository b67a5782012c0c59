// Stand-in for the Bukkit API: a command declared in plugin.yml.
package org.bukkit.command;

public final class PluginCommand extends Command {

    private TabExecutor executor;

    public void setExecutor(TabExecutor executor) {
        this.executor = executor;
    }

    /** The host never asks for completions, so the completer is not kept. */
    public void setTabCompleter(TabExecutor tabCompleter) {
    }

    /** Called by the host when a sender types the command. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Unlike Bukkit, this skips the permission check and the usage message on false.
        return executor.onCommand(sender, this, label, args);
    }
}
