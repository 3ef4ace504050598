/*
 * Sends text to a chosen sender, or to the server console through sendMsg, after turning each &
 * colour code into Bukkit's section-sign form.
 */
package com.gallerex.pmn.util;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Utility {
    /**
     * Sends the text with its & colour codes translated.
     */
    public static void sendMsg(CommandSender s, String msg) {
        s.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }

    public static void sendConsole(String msg) {
        sendMsg(Bukkit.getConsoleSender(), msg);
    }
}
