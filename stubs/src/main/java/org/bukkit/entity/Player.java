// Stand-in for the Bukkit API, not the real one.
package org.bukkit.entity;

import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
    private final PlayerInventory inventory = new PlayerInventory();
    private double health = 20;

    public Player(String name, Map<String, Object> permissionDefaults) {
        super(name, permissionDefaults);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public double getHealth() {
        return health;
    }

    /**
     * Takes off the raw amount, with no damage event or armour reduction as in Bukkit.
     */
    public void damage(double amount) {
        health = Math.max(0, health - amount);
        System.out.println(getName() + " took " + amount + " damage, health " + health);
    }
}
