/*
 * Starts the plug-in on a Server over a fresh temporary plugins folder. It then checks, through
 * console lines, sent messages and player health, how block breaks cost health, how punchmenot
 * answers each sender, and how config.yml is created, reloaded and reported on. Each test builds
 * its own Server, so every player starts at 20 health.
 */
package com.gallerex.pmn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Drives the plug-in through the stand-in server, as its console would.
class PunchMeNotTest {
    @TempDir
    File plugins;

    /**
     * Returns the written lines so a test can compare them with what readConfig reads back later.
     */
    private List<String> writeConfig(String... lines) throws Exception {
        File config = new File(plugins, "PunchMeNot/config.yml");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), Arrays.asList(lines));
        return Arrays.asList(lines);
    }

    private List<String> readConfig() throws Exception {
        return Files.readAllLines(plugins.toPath().resolve("PunchMeNot/config.yml"));
    }

    /**
     * Clears Steve's messages first, so the returned live list holds only this command's replies
     * until the next run clears it again.
     */
    private List<String> run(Server server, String command) throws Exception {
        server.getPlayer("Steve").getMessages().clear();
        server.runLine("Steve: " + command);
        return server.getPlayer("Steve").getMessages();
    }

    /**
     * Reads the health of the player named by the line's first word; damage adds up within a test,
     * so each value is a running total.
     */
    private double health(Server server, String line) throws Exception {
        server.runLine(line);
        return server.getPlayer(line.split(" ")[0]).getHealth();
    }

    @Test
    void enableWritesTheBundledConfigOnlyWhenNoneExists() throws Exception {
        // A first start logs nothing and leaves the bundled config, with its 3.0 break damage, on
        // disk; a later start keeps an edited file unchanged.
        assertEquals(Collections.emptyList(), new Server(plugins).getConsoleSender().getMessages());
        assertTrue(readConfig().contains("break_damage: 3.0"));
        List<String> edited = writeConfig("break_damage: 5.0");
        new Server(plugins);
        assertEquals(edited, readConfig());
    }

    @Test
    void breakWithoutTheCategoryToolCostsBreakDamage() throws Exception {
        Server server = new Server(plugins);
        // A pickaxe is not a logs tool, so the default 3.0 is taken: 20 - 3 = 17; the axe break
        // that follows costs nothing, so health stays 17.
        assertEquals(17.0, health(server, "Steve breaks OAK_LOG STONE_PICKAXE"));
        assertEquals(17.0, health(server, "Steve breaks OAK_LOG IRON_AXE"));
    }

    @Test
    void bypassCancelledAndUncategorisedBreaksCostNothingButAnEmptyHandDoes() throws Exception {
        Server server = new Server(plugins);
        // DIRT is in no category, so even an empty hand costs nothing here, and the operator Alex
        // then breaks STONE for free.
        assertEquals(20.0, health(server, "Steve breaks DIRT"));
        server.runLine("op Alex");
        assertEquals(20.0, health(server, "Alex breaks STONE"));
        BlockBreakEvent cancelled = new BlockBreakEvent(new Block(Material.STONE), server.getPlayer("Steve"));
        cancelled.setCancelled(true);
        server.getPluginManager().callEvent(cancelled);
        // The cancelled break reaches the listeners and any task it schedules is run, yet health
        // stays 20 until Steve's paid break: 20 - 3 = 17.
        server.runTasks();
        assertEquals(17.0, health(server, "Steve breaks STONE"));
    }

    @Test
    void helpAddsAdminLinesForOperatorsAndNothingWithoutPermission() throws Exception {
        Server server = new Server(plugins);
        List<String> help = run(server, "punchmenot");
        // Steve, who is no operator, gets three lines; the operator console gets four; a sender
        // with no permission nodes and no operator flag gets none.
        assertEquals(3, help.size());
        assertEquals("§6/punchmenot §f- shows this help", help.get(0));
        server.runLine("punchmenot");
        assertEquals(4, server.getConsoleSender().getMessages().size());
        CommandSender nobody = new CommandSender("Nobody", Collections.emptyMap());
        server.getCommand("punchmenot").getExecutor().onCommand(nobody, null, "punchmenot", new String[0]);
        assertEquals(Collections.emptyList(), nobody.getMessages());
    }

    @Test
    void listSendsTheCategoryTools() throws Exception {
        Server server = new Server(plugins);
        // Subcommand and category are matched in any case, and the reply names the category in
        // lower case.
        List<String> list = run(server, "PunchMeNot LIST Logs");
        assertEquals("§6List of required items from category logs:", list.get(0));
        assertTrue(list.get(1).startsWith("WOODEN_AXE§6, §fSTONE_AXE§6, §fIRON_AXE§6, §fDIAMOND_AXE"));
        assertEquals("/punchmenot list <category>", run(server, "punchmenot list").get(0));
        assertTrue(run(server, "punchmenot list wood").get(0).startsWith("§cSpecified category not found"));
    }

    @Test
    void categoriesListsAllOrTheBlocksOfOne() throws Exception {
        Server server = new Server(plugins);
        assertEquals(Arrays.asList("§b§lAvailable categories:", "§3- §f§llogs", "§3- §f§lstone"), run(server, "punchmenot categories"));
        assertTrue(run(server, "punchmenot categories STONE").get(1).startsWith("STONE§6, §fCOBBLESTONE"));
        assertEquals("§cSpecified category not found.", run(server, "punchmenot categories wood").get(0));
        // An unknown subcommand gets no reply at all.
        assertEquals(Collections.emptyList(), run(server, "punchmenot nothing"));
    }

    @Test
    void reloadTakesEditsAndNeedsAdmin() throws Exception {
        Server server = new Server(plugins);
        assertEquals("§cNo permission.", run(server, "punchmenot reload").get(0));
        // This config has no stone category and a break damage of 1.0.
        writeConfig("break_damage: 1.0", "categories: {logs: [OAK_LOG]}", "materials: {logs: [IRON_AXE]}",
                "messages: {help: ['&ahi'], help_admin: []}");
        server.runLine("punchmenot reload");
        assertTrue(server.getConsoleSender().getMessages().contains("§aSuccessfully reloaded."));
        // STONE is now in no category, so it costs nothing; OAK_LOG with a STONE_AXE, which is not
        // in the new logs list, costs 1.0: 20 - 1 = 19.
        assertEquals(20.0, health(server, "Steve breaks STONE"));
        assertEquals(19.0, health(server, "Steve breaks OAK_LOG STONE_AXE"));
        // Steve now gets only the one translated help line.
        assertEquals(Arrays.asList("§ahi"), run(server, "punchmenot"));
    }

    @Test
    void configEntriesThatDoNotLoadAreReportedAndLegacyDataMatches() throws Exception {
        writeConfig("categories: {Wood: ['LOG:2', NOT_A_BLOCK], rock: [STONE]}", "materials: {wood: [golden_axe, iron_axe], ghosts: []}");
        Server server = new Server(plugins);
        // Only the entries that fail to load are reported, in this order; the Material enum here
        // has no GOLDEN_AXE.
        assertEquals(Arrays.asList("[PunchMeNot] Content Material not found: NOT_A_BLOCK",
                "[PunchMeNot] Item Material matched, but doesn't exist in this version: GOLDEN_AXE",
                "[PunchMeNot] Unknown category: ghosts"), server.getConsoleSender().getMessages());
        // break_damage comes from the bundled default 3.0, BIRCH_LOG is expected to fall in Wood
        // through 'LOG:2', and rock lists no tools: 20 - 3 = 17, then 17 - 3 = 14 with
        // IRON_PICKAXE.
        assertEquals(17.0, health(server, "Steve breaks BIRCH_LOG"));
        assertEquals(17.0, health(server, "Steve breaks BIRCH_LOG IRON_AXE"));
        assertEquals(14.0, health(server, "Steve breaks STONE IRON_PICKAXE"));
    }
}
