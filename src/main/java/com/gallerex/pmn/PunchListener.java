/*
 * Damages players who break a block belonging to a configured category without holding one of that
 * category's required tools, using the configured break damage. The category lookup runs off the
 * main thread under the storage lock, and the damage is scheduled back onto the main thread. The
 * break itself is never cancelled.
 */
package com.gallerex.pmn;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class PunchListener implements Listener {
    private PunchMeNot m;

    public PunchListener(PunchMeNot m) {
        this.m = m;
        // Registers itself, so constructing it is enough to activate it.
        m.getServer().getPluginManager().registerEvents(this, m);
    }

    @EventHandler
    public void onBreak(BlockBreakEvent e) {
        if (e.isCancelled()) return;
        if (e.getPlayer().hasPermission("punchmenot.bypass")) return;
        // Block type and held item are read on the main thread, before the asynchronous hop.
        final Material mat = e.getBlock().getType();
        final ItemStack item = e.getPlayer().getInventory().getItemInMainHand();
        new BukkitRunnable() {
            @Override
            public void run() {
                String key = null;
                synchronized (m.getStorage()) {
                    // The loop does not stop at the first match, so a material listed in several
                    // categories ends with whichever category the HashMap iterates last.
                    for (String str : m.getStorage().getCategories().keySet()) {
                        ArrayList<Material> mats = m.getStorage().getCategories().get(str);
                        if (!mats.contains(mat)) continue;
                        key = str;
                    }
                }
                if (key == null) return;
                if (item == null) {
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            // Damage is dealt via runTask because entity changes go through the
                            // server's main thread.
                            e.getPlayer().damage(m.getStorage().getBreakDamage());
                        }
                    }.runTask(m);
                    return;
                }
                ArrayList<Material> required = m.getStorage().getItemMaterial(key);
                // A category with no materials entry has no required list, so breaking its blocks
                // always causes damage.
                if (required != null && required.contains(item.getType())) return;
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        e.getPlayer().damage(m.getStorage().getBreakDamage());
                    }
                }.runTask(m);
            }
        }.runTaskAsynchronously(m);
    }
}
