/*
 * Handles /punchmenot: with no arguments it prints help text from config, and the list, categories
 * and reload subcommands read or rebuild the DataStorage tables. Each subcommand checks its own
 * permission on top of punchmenot.help, which gates every path and fails without a message.
 * Subcommand names and category arguments are lowercased to match the storage keys.
 */
package com.gallerex.pmn;

import com.gallerex.pmn.util.Utility;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class SimpleCommand implements CommandExecutor {
    private PunchMeNot m;

    public SimpleCommand(PunchMeNot m) {
        this.m = m;
        m.getCommand("punchmenot").setExecutor(this);
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        handle(sender, args);
        // Always true, so Bukkit never prints the command's usage line.
        return true;
    }

    private void handle(CommandSender s, String[] args) {
        if (!s.hasPermission("punchmenot.help")) return;
        if (args.length == 0) {
            // Requires a HELP list under messages; getMessages returns null otherwise and this
            // loop throws NullPointerException.
            for (String str : m.getStorage().getMessages(DataStorage.Messages.HELP)) {
                Utility.sendMsg(s, str);
            }
            if (s.hasPermission("punchmenot.admin")) {
                for (String str : m.getStorage().getMessages(DataStorage.Messages.HELP_ADMIN)) {
                    Utility.sendMsg(s, str);
                }
            }
            return;
        }
        // An unrecognized first argument matches no case and sends nothing.
        switch (args[0].toLowerCase()) {
            case "list":
                if (!s.hasPermission("punchmenot.list")) {
                    Utility.sendMsg(s, "&cNo permission.");
                    return;
                }
                if (args.length < 2) {
                    Utility.sendMsg(s, "/punchmenot list <category>");
                    return;
                }
                String category = args[1].toLowerCase();
                // Checks the required-items map rather than categories, so a category with no
                // materials entry is reported as not found.
                if (!m.getStorage().getItems().containsKey(category)) {
                    Utility.sendMsg(s, "&cSpecified category not found / doesn't have any required items.");
                    return;
                }
                ArrayList<Material> items = m.getStorage().getItemMaterial(category);
                String item = "";
                for (Material mat : items) {
                    // Each name gets a separator with color codes appended; for [STONE, DIRT] this
                    // builds "STONE&6, &fDIRT&6, &f".
                    item += mat.toString() + "&6, &f";
                }
                // Cutting the last four characters removes the final ", &f"; an empty list leaves
                // "" and an empty line is sent.
                if (item.length() > 4) item = item.substring(0, item.length() - 4);
                Utility.sendMsg(s, "&6List of required items from category " + category + ":");
                Utility.sendMsg(s, item);
                return;
            case "categories":
                if (!s.hasPermission("punchmenot.categories")) {
                    Utility.sendMsg(s, "&cNo permission.");
                    return;
                }
                if (args.length < 2) {
                    Utility.sendMsg(s, "&b&lAvailable categories:");
                    for (String str : m.getStorage().getCategories().keySet()) {
                        Utility.sendMsg(s, "&3- &f&l" + str);
                    }
                    return;
                }
                // Reuses the variable declared in the list case, since all switch cases share one
                // scope.
                category = args[1].toLowerCase();
                if (!m.getStorage().getCategories().containsKey(category)) {
                    Utility.sendMsg(s, "&cSpecified category not found.");
                    return;
                }
                ArrayList<Material> contents = m.getStorage().getContentMaterial(category);
                item = "";
                for (Material mat : contents) {
                    item += mat.toString() + "&6, &f";
                }
                if (item.length() > 4) item = item.substring(0, item.length() - 4);
                Utility.sendMsg(s, "&6&lList of contents from category &f&l" + category + "&6&l:");
                Utility.sendMsg(s, item);
                return;
            case "reload":
                if (!s.hasPermission("punchmenot.admin")) {
                    Utility.sendMsg(s, "&cNo permission.");
                    return;
                }
                // Rebuilds storage in place, so the listener and later commands see the new config
                // without registering anything again.
                m.getStorage().reload();
                Utility.sendMsg(s, "&aSuccessfully reloaded.");
                return;
        }
    }
}
