// Stand-in for the Bukkit API, not the real one.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTask(JavaPlugin plugin) {
        plugin.getServer().schedule(this, false);
    }

    public void runTaskAsynchronously(JavaPlugin plugin) {
        plugin.getServer().schedule(this, true);
    }
}
