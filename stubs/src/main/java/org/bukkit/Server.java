// Stand-in for a Bukkit server, not the real one: loads the plug-in, runs console lines and tasks.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private static final Pattern CHAT = Pattern.compile("(\\w+): /?(.+)");
    private static final Pattern BREAK = Pattern.compile("(\\w+) breaks (\\w+) ?(\\w*)");

    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Object> permissionDefaults = new HashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final CommandSender console = new CommandSender("CONSOLE", permissionDefaults);
    private final Queue<Thread> asyncTasks = new ConcurrentLinkedQueue<>();
    private final Queue<Runnable> mainTasks = new ConcurrentLinkedQueue<>();

    public Server(File pluginsFolder) throws Exception {
        // Each new Server replaces the static one here, whereas Bukkit.setServer throws once a
        // server is already set.
        Bukkit.server = this;
        console.setOp(true);
        Map<String, Map<String, Object>> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        for (Map.Entry<String, Object> node : yml.get("permissions").entrySet()) {
            permissionDefaults.put(node.getKey(), ((Map<?, ?>) node.getValue()).get("default"));
        }
        for (String name : yml.get("commands").keySet()) commands.put(name, new Command());
        Object main = yml.get("main"), name = yml.get("name");
        JavaPlugin plugin = Class.forName((String) main).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) name));
        plugin.onEnable();
        runTasks();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public Player getPlayer(String name) {
        // An unknown name creates and keeps a new player, whereas Bukkit's getPlayer returns null
        // for anyone not online.
        return players.computeIfAbsent(name, n -> new Player(n, permissionDefaults));
    }

    // Runs "op PLAYER", "PLAYER: COMMAND", "PLAYER breaks BLOCK [ITEM]" or a console command.
    public void runLine(String line) throws Exception {
        Matcher chat = CHAT.matcher(line), breaks = BREAK.matcher(line);
        if (line.startsWith("op ")) {
            getPlayer(line.substring(3)).setOp(true);
        } else if (chat.matches()) {
            dispatch(getPlayer(chat.group(1)), chat.group(2));
        } else if (breaks.matches()) {
            Material block = Material.getMaterial(breaks.group(2));
            Material item = breaks.group(3).isEmpty() ? Material.AIR : Material.getMaterial(breaks.group(3));
            if (block == null || item == null) {
                System.out.println("Unknown material in: " + line);
                return;
            }
            Player player = getPlayer(breaks.group(1));
            player.getInventory().setItemInMainHand(new ItemStack(item));
            pluginManager.callEvent(new BlockBreakEvent(new Block(block), player));
        } else {
            dispatch(console, line);
        }
        runTasks();
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" +");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) System.out.println("Unknown command: " + words[0]);
        else command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void schedule(Runnable task, boolean async) {
        // Main-thread tasks wait here until runTasks is called, whereas Bukkit's scheduler runs
        // them on a later server tick.
        if (!async) {
            mainTasks.add(task);
            return;
        }
        Thread thread = new Thread(task);
        asyncTasks.add(thread);
        thread.start();
    }

    // Waits for the asynchronous tasks, then runs the main thread's, until none is left.
    public void runTasks() throws InterruptedException {
        while (!asyncTasks.isEmpty() || !mainTasks.isEmpty()) {
            for (Thread task; (task = asyncTasks.poll()) != null; ) task.join();
            for (Runnable task; (task = mainTasks.poll()) != null; ) task.run();
        }
    }

    // Starts with the plugins folder given, or "plugins", and reads console lines until "stop".
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "plugins"));
        System.out.println("Server started. Type a line, or stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !(line = line.trim()).equals("stop"); ) {
            try {
                if (!line.isEmpty()) server.runLine(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
