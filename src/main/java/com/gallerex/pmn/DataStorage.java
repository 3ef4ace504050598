/*
 * Loads config.yml into three in-memory tables: category name to the block materials it contains,
 * category name to the tool materials it requires, and message key to lines of text. Category
 * names are lowercased on load and on every lookup, so config keys and command arguments match
 * regardless of case. reload() clears and refills the same map objects, so code holding them
 * through the getters sees the new content without fetching new references. Material entries that
 * cannot be resolved are reported to the console and skipped rather than stopping the load.
 */
package com.gallerex.pmn;

import com.gallerex.pmn.util.Utility;
import com.cryptomorin.xseries.XMaterial;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class DataStorage {
    private PunchMeNot m;
    /**
     * The constructor's call to reload() overwrites this from "break_damage" before anything can
     * read it.
     */
    private double breakDamage = 3d;
    /**
     * Keyed by lowercased category name; only names already present in categories get an entry.
     */
    private HashMap<String, ArrayList<Material>> items = new HashMap<>();
    private HashMap<String, ArrayList<Material>> categories = new HashMap<>();
    private HashMap<Messages, List<String>> msgs = new HashMap<>();

    public DataStorage(PunchMeNot m) {
        this.m = m;
        // Bundled defaults are written only when no config file exists yet, so an edited config on
        // disk is left alone.
        File configFile = new File(m.getDataFolder(), "config.yml");
        if (!configFile.exists()) {
            m.getConfig().options().copyDefaults(true);
            m.saveConfig();
        }
        reload();
    }

    /**
     * Synchronized on this instance, the same monitor PunchListener locks while scanning
     * categories and that getItemMaterial uses, so those readers never see the maps half-cleared.
     */
    public synchronized void reload() {
        m.reloadConfig();
        breakDamage = m.getConfig().getDouble("break_damage");
        categories.clear();
        msgs.clear();
        items.clear();
        // reloadCategories must run before reloadItems, because reloadItems drops any materials
        // key whose category is not yet in the categories map.
        reloadMessages();
        reloadCategories();
        reloadItems();
    }

    public void reloadItems() {
        FileConfiguration config = m.getConfig();
        ConfigurationSection cat = config.getConfigurationSection("materials");
        for (String str : cat.getKeys(false)) {
            if (!categories.containsKey(str.toLowerCase())) {
                Utility.sendConsole("[PunchMeNot] Unknown category: " + str);
                continue;
            }
            List<String> content = cat.getStringList(str);
            ArrayList<Material> mat = new ArrayList<>();
            for (String entry : content) {
                // Uppercased before matching, so "stone:1" and "STONE:1" resolve alike.
                entry = entry.toUpperCase();
                byte damage = 0;
                // An entry such as "WOOL:14" splits into name "WOOL" and data value 14; parts past
                // the second are ignored, and a data value that is not a number in byte range
                // makes Byte.valueOf throw NumberFormatException, which propagates out of
                // reload().
                if (entry.contains(":")) {
                    String[] parts = entry.split(":");
                    damage = Byte.valueOf(parts[1]);
                    entry = parts[0];
                }
                XMaterial xmat = null;
                // A data value of 0, whether written or omitted, matches by name alone.
                if (damage == 0) {
                    xmat = XMaterial.matchXMaterial(entry).orElse(null);
                } else {
                    xmat = XMaterial.matchXMaterial(entry, damage).orElse(null);
                }
                if (xmat == null) {
                    if (damage != 0) {
                        Utility.sendConsole("[PunchMeNot] Item Material not found: " + entry + ":" + damage);
                    } else {
                        Utility.sendConsole("[PunchMeNot] Item Material not found: " + entry);
                    }
                    continue;
                }
                // parseMaterial yields null when the matched material does not exist on the
                // running server version.
                Material material = xmat.parseMaterial();
                if (material == null) {
                    if (damage != 0) {
                        Utility.sendConsole("[PunchMeNot] Item Material matched, but doesn't exist in this version: " + entry + ":" + damage);
                    } else {
                        Utility.sendConsole("[PunchMeNot] Item Material matched, but doesn't exist in this version: " + entry);
                    }
                    continue;
                }
                mat.add(material);
            }
            // A category whose entries all fail still gets an empty list, so the list command
            // finds it but prints nothing.
            items.put(str.toLowerCase(), mat);
        }
    }

    public void reloadMessages() {
        FileConfiguration config = m.getConfig();
        ConfigurationSection messages = config.getConfigurationSection("messages");
        for (String str : messages.getKeys(false)) {
            // A key other than HELP or HELP_ADMIN makes valueOf throw IllegalArgumentException.
            Messages message = Messages.valueOf(str.toUpperCase());
            List<String> msgs = messages.getStringList(str);
            this.msgs.put(message, msgs);
        }
    }

    public void reloadCategories() {
        FileConfiguration config = m.getConfig();
        ConfigurationSection cat = config.getConfigurationSection("categories");
        for (String str : cat.getKeys(false)) {
            List<String> content = cat.getStringList(str);
            ArrayList<Material> mat = new ArrayList<>();
            for (String entry : content) {
                byte damage = 0;
                if (entry.contains(":")) {
                    String[] parts = entry.split(":");
                    damage = Byte.valueOf(parts[1]);
                    entry = parts[0];
                }
                XMaterial xmat = null;
                if (damage == 0) {
                    xmat = XMaterial.matchXMaterial(entry).orElse(null);
                } else {
                    xmat = XMaterial.matchXMaterial(entry, damage).orElse(null);
                }
                if (xmat == null) {
                    if (damage != 0) {
                        Utility.sendConsole("[PunchMeNot] Content Material not found: " + entry + ":" + damage);
                    } else {
                        Utility.sendConsole("[PunchMeNot] Content Material not found: " + entry);
                    }
                    continue;
                }
                Material material = xmat.parseMaterial();
                if (material == null) {
                    if (damage != 0) {
                        Utility.sendConsole("[PunchMeNot] Content Material matched, but doesn't exist in this version: " + entry + ":" + damage);
                    } else {
                        Utility.sendConsole("[PunchMeNot] Content Material matched, but doesn't exist in this version: " + entry);
                    }
                    continue;
                }
                mat.add(material);
            }
            // Stored even when empty, so the category still appears in the categories listing.
            categories.put(str.toLowerCase(), mat);
        }
    }

    /**
     * Returns null for a message key the config does not define.
     */
    public List<String> getMessages(Messages m) {
        return msgs.get(m);
    }

    public ArrayList<Material> getContentMaterial(String key) {
        return categories.get(key.toLowerCase());
    }

    public synchronized ArrayList<Material> getItemMaterial(String key) {
        return items.get(key.toLowerCase());
    }

    public double getBreakDamage() {
        return breakDamage;
    }

    /**
     * Hands out the live map rather than a copy; iteration outside the storage lock can overlap a
     * reload.
     */
    public HashMap<String, ArrayList<Material>> getItems() {
        return items;
    }

    public HashMap<String, ArrayList<Material>> getCategories() {
        return categories;
    }

    public enum Messages {
        HELP,
        HELP_ADMIN
    }
}
