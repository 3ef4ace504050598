// Stand-in for the Bukkit API, not the real one.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommandSender {
    private final String name;
    private final Map<String, Object> permissionDefaults;
    private final List<String> messages = new ArrayList<>();
    private boolean op;

    public CommandSender(String name, Map<String, Object> permissionDefaults) {
        this.name = name;
        this.permissionDefaults = permissionDefaults;
    }

    public String getName() {
        return name;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    // An operator has every node; others those whose plugin.yml default is true.
    public boolean hasPermission(String node) {
        return op || "true".equals(String.valueOf(permissionDefaults.get(node)));
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    public List<String> getMessages() {
        return messages;
    }
}
