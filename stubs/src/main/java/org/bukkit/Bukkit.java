// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    public static String getVersion() {
        return "stand-in (MC: 1.15.2)";
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }
}
