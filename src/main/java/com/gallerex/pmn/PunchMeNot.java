/*
 * Plugin entry point: the command is registered first, then storage is loaded, then the listener
 * that reads storage.
 */
package com.gallerex.pmn;

import org.bukkit.plugin.java.JavaPlugin;

public class PunchMeNot extends JavaPlugin {
    private DataStorage storage;

    public void onEnable() {
        new SimpleCommand(this);
        this.storage = new DataStorage(this);
        new PunchListener(this);
    }

    public DataStorage getStorage() {
        return storage;
    }
}
