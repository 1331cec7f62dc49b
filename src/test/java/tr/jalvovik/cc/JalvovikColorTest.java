/*
 * Drives the JalvovikColor plugin through StandInServer input lines (join, perm, cmd, click, chat)
 * and checks both what the server prints and what the plugin keeps on disk in config.yml and
 * players.yml. run starts the server the first time it is needed, clears the captured output and
 * returns only the text printed by its own lines, so each assertion sees a single step. stop
 * disables the plugin and clears the field, so a later run in the same test enables a fresh plugin
 * over the same folder; this is how restarts and hand-edited configs are tested. pick opens the
 * menu and clicks one slot, and stored rereads players.yml on every call, so it sees only what has
 * reached the file.
 */
package tr.jalvovik.cc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.StandInServer;
import tr.jalvovik.cc.utils.ItemBuilder;

// Each test runs the plugin on the stand-in server, in its own folder, and acts as players do.
class JalvovikColorTest {
    private static final String DENIED = "[Steve] \u00a7cYou do not have permission to do that.";

    /**
     * JUnit gives every test a new empty folder, so config.yml and players.yml never carry over
     * from one test to the next, while a restart inside one test reuses the same folder.
     */
    @TempDir
    File dir;
    /**
     * Stays null until the first run, and stop sets it back to null so the next run enables the
     * plugin again.
     */
    private StandInServer server;
    /**
     * Catches everything the server prints; the PrintStream flushes on each println, so run can
     * read the text straight after handling its lines.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    /**
     * Building the server reads plugin.yml and calls the plugin's onEnable at once.
     */
    private void start() throws Exception {
        server = new StandInServer(dir, new PrintStream(output, true, "UTF-8"));
    }

    /**
     * Runs after every test and may also be called inside one; the null check keeps the plugin
     * from being disabled twice.
     */
    @AfterEach
    void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    // Handles the lines and returns what they printed.
    private String run(String... lines) throws Exception {
        // Starting lazily lets a test write config.yml into the folder before the plugin enables
        // and reads it.
        if (server == null) {
            start();
        }
        // Without this reset the returned text would also hold the output of earlier calls.
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return output.toString("UTF-8");
    }

    /**
     * The command opens the menu and the click then lands in that menu, so the returned text
     * starts with the menu listing.
     */
    private String pick(int slot) throws Exception {
        return run("cmd Steve aquivercolor", "click Steve " + slot);
    }

    /**
     * Matches the data folder the server builds as plugins/<name> under the temporary folder.
     */
    private File file(String name) {
        return new File(dir, "plugins/JalvovikColor/" + name);
    }

    /**
     * Reloads the file on every call and looks up "<uuid>.<key>"; the UUID comes from the player's
     * name, so it is the same after a restart.
     */
    private Object stored(String key) {
        return YamlConfiguration.loadConfiguration(file("players.yml")).get(server.player("Steve").getUniqueId() + "." + key);
    }

    /**
     * Checks that enabling copies the bundled config.yml unchanged and creates players.yml, that
     * disabling clears the plugin instance, and that an existing config is neither overwritten nor
     * filled in on the next enable.
     */
    @Test
    void enablesWritesTheConfigOnceAndDisables() throws Exception {
        assertTrue(run("cmd Steve aquivercolor").contains(DENIED));
        // The "\\A" delimiter makes the whole resource a single token, so next() returns the
        // entire file.
        try (Scanner bundled = new Scanner(getClass().getResourceAsStream("/config.yml"), "UTF-8")) {
            assertEquals(bundled.useDelimiter("\\A").next(), new String(Files.readAllBytes(file("config.yml").toPath()), StandardCharsets.UTF_8));
        }
        assertTrue(file("players.yml").exists());
        stop();
        assertNull(JalvovikColor.getInstance());

        // Written after stop, so the next run enables the plugin over this file alone.
        Files.write(file("config.yml").toPath(), "PERMISSION_ERROR: 'Nope'\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(run("cmd Steve aquivercolor").contains("[Steve] Nope"));
        // The file still holds only the one key: enabling again adds none of the bundled defaults
        // to it.
        assertEquals("PERMISSION_ERROR: 'Nope'\n", new String(Files.readAllBytes(file("config.yml").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    void opensTheMenuOnlyWithPermissionAndOnlyForPlayers() throws Exception {
        // Exact match: the denial is the only line printed.
        assertEquals(DENIED + "\n", run("cmd Steve aquivercolor"));
        // The console gets no output at all for this command.
        assertEquals("", run("cmd console aquivercolor"));
        // Each listed line is slot, material:damage and display name; Red and Dark Red share
        // damage 14 and Blue and Dark Blue share 11, so those items differ only in name and slot.
        String menu = run("perm Steve aquivercolor.gui", "cmd Steve aquivercolor");
        assertEquals(String.join("\n", "[Steve] opened '\u00a78Chat Colours'",
                "  9 NAME_TAG:0 '\u00a7f\u00a7nUnderline'", "  12 STAINED_GLASS_PANE:8 '\u00a77Gray'",
                "  13 STAINED_GLASS_PANE:7 '\u00a78Dark Gray'", "  14 STAINED_GLASS_PANE:4 '\u00a7eYellow'",
                "  15 STAINED_GLASS_PANE:5 '\u00a7aGreen'", "  16 STAINED_GLASS_PANE:13 '\u00a72Dark Green'",
                "  18 NETHER_STAR:0 '\u00a7fReset'", "  21 STAINED_GLASS_PANE:1 '\u00a76Orange'",
                "  22 STAINED_GLASS_PANE:14 '\u00a7cRed'", "  23 STAINED_GLASS_PANE:14 '\u00a74Dark Red'",
                "  24 STAINED_GLASS_PANE:6 '\u00a7dPink'", "  25 STAINED_GLASS_PANE:10 '\u00a75Purple'",
                "  27 NAME_TAG:0 '\u00a7f\u00a7lBold'", "  30 STAINED_GLASS_PANE:3 '\u00a7bAqua'",
                "  31 STAINED_GLASS_PANE:9 '\u00a73Turquoise'", "  32 STAINED_GLASS_PANE:11 '\u00a71Dark Blue'",
                "  33 STAINED_GLASS_PANE:11 '\u00a79Blue'", ""), menu);
    }

    @Test
    void longTitleIsCutTo32AndClicksStillMatch() throws Exception {
        // The server has not started yet, so the data folder must be created by hand; the written
        // config sets only GUI.TITLE.
        file("").mkdirs();
        Files.write(file("config.yml").toPath(), "GUI:\n  TITLE: '&8A chat colour menu with a far too long title'\n".getBytes(StandardCharsets.UTF_8));
        String out = run("perm Steve aquivercolor.gui", "perm Steve aquivercolor.red", "cmd Steve aquivercolor", "click Steve 22");
        assertTrue(out.startsWith("[Steve] opened '\u00a78A chat colour menu with a far '\n"));
        // Even with the cut title, the click on slot 22 is still treated as a menu click and
        // stores red.
        assertTrue(out.contains("click 22 cancelled"));
        assertEquals("&c", stored("chatcolor"));
    }

    @Test
    void picksAColourWithPermission() throws Exception {
        run("join Steve", "perm Steve aquivercolor.gui", "perm Steve aquivercolor.red");
        // Order matters here: the menu closes, the confirmation is sent, and the server prints the
        // click result only after the event returns.
        assertTrue(pick(22).endsWith("[Steve] closed the inventory\n[Steve] \u00a77Your chat colour is now \u00a7cred\u00a77.\n[Steve] click 22 cancelled\n"));
        assertEquals("&c", stored("chatcolor"));
    }

    @Test
    void picksDarkRedFromTheSharedPaneAndDeniesWithoutPermission() throws Exception {
        run("join Steve", "perm Steve aquivercolor.gui");
        // Slot 23 holds the same pane as red, and without aquivercolor.darkred the pick is denied
        // while the click is still cancelled.
        assertTrue(pick(23).endsWith("[Steve] closed the inventory\n" + DENIED + "\n[Steve] click 23 cancelled\n"));
        // The white default written on join is left in place by the denied pick.
        assertEquals("&f", stored("chatcolor"));
        run("perm Steve aquivercolor.darkred");
        assertTrue(pick(23).contains("[Steve] \u00a77Your chat colour is now \u00a74dark red\u00a77."));
        assertEquals("&4", stored("chatcolor"));
    }

    @Test
    void resetsTheColour() throws Exception {
        run("perm Steve aquivercolor.gui", "perm Steve aquivercolor.red", "perm Steve aquivercolor.reset");
        pick(22);
        // No join happens in this test; the reset still stores white after red was picked.
        assertTrue(pick(18).contains("[Steve] \u00a77Your chat colour was reset to \u00a7fwhite\u00a77."));
        assertEquals("&f", stored("chatcolor"));
    }

    @Test
    void togglesBold() throws Exception {
        run("perm Steve aquivercolor.gui", "perm Steve aquivercolor.bold");
        assertTrue(pick(27).contains("[Steve] \u00a77Bold chat is now \u00a7aon\u00a77."));
        // Bold is stored as a YAML boolean, and each pick of slot 27 flips it.
        assertEquals(true, stored("isBold"));
        assertTrue(pick(27).contains("[Steve] \u00a77Bold chat is now \u00a7coff\u00a77."));
        assertEquals(false, stored("isBold"));
    }

    @Test
    void togglesUnderline() throws Exception {
        run("perm Steve aquivercolor.gui", "perm Steve aquivercolor.underline");
        assertTrue(pick(9).contains("[Steve] \u00a77Underlined chat is now \u00a7aon\u00a77."));
        assertEquals(true, stored("isUnderline"));
        assertTrue(pick(9).contains("[Steve] \u00a77Underlined chat is now \u00a7coff\u00a77."));
        assertEquals(false, stored("isUnderline"));
    }

    @Test
    void chatsInTheChosenColourAndStyles() throws Exception {
        // With no choice made, the message gets a white prefix and the player's own & codes stay
        // as typed.
        assertEquals("<Steve> \u00a7fhi &aX &z\n", run("chat Steve hi &aX &z"));
        run("perm Steve aquivercolor.gui", "perm Steve aquivercolor.red", "perm Steve aquivercolor.bold", "perm Steve aquivercolor.underline");
        pick(22);
        pick(27);
        // The prefix order is colour, then bold, then underline, as the next assertions also show.
        assertEquals("<Steve> \u00a7c\u00a7lhi\n", run("chat Steve hi"));
        pick(9);
        assertEquals("<Steve> \u00a7c\u00a7l\u00a7nhi\n", run("chat Steve hi"));
        pick(27);
        assertEquals("<Steve> \u00a7c\u00a7nhi\n", run("chat Steve hi"));
    }

    @Test
    void firstJoinWritesDefaultsAndLaterJoinsKeepThem() throws Exception {
        // A first join writes all three defaults before any pick.
        run("join Steve");
        assertEquals(false, stored("isUnderline"));
        assertEquals(false, stored("isBold"));
        assertEquals("&f", stored("chatcolor"));
        run("perm Steve aquivercolor.gui", "perm Steve aquivercolor.red");
        pick(22);
        // A second join leaves the chosen red in place.
        run("join Steve");
        assertEquals("&c", stored("chatcolor"));
    }

    @Test
    void reloadReadsEditsFromDisk() throws Exception {
        run("perm Steve aquivercolor.admin");
        // Changes the denial text inside the config that enabling copied to disk.
        String edited = new String(Files.readAllBytes(file("config.yml").toPath()), StandardCharsets.UTF_8).replace("You do not have permission to do that.", "Edited.");
        Files.write(file("config.yml").toPath(), edited.getBytes(StandardCharsets.UTF_8));
        // The player holds only the admin node, so after the reload the menu command is denied
        // with the edited text.
        assertEquals("[Steve] \u00a7aThe config was reloaded.\n[Steve] \u00a7cEdited.\n", run("cmd Steve aquivercolor reload", "cmd Steve aquivercolor"));
        // Reloading reads the file but leaves its contents as they were.
        assertEquals(edited, new String(Files.readAllBytes(file("config.yml").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    void reloadDeniesNonAdminsAndShowsUsageForOtherArguments() throws Exception {
        // Without the admin node even reload is denied.
        assertEquals(DENIED + "\n", run("cmd Steve aquivercolor reload"));
        run("perm Steve aquivercolor.admin");
        // Any argument other than a lone "reload", including extra words after it, gives the usage
        // line.
        assertEquals("[Steve] /aquivercolor [reload]\n", run("cmd Steve aquivercolor colours"));
        assertEquals("[Steve] /aquivercolor [reload]\n", run("cmd Steve aquivercolor reload now"));
    }

    @Test
    void choicesSurviveARestart() throws Exception {
        run("perm Steve aquivercolor.gui", "perm Steve aquivercolor.red");
        pick(22);
        stop();
        // After the restart the player has no permissions, yet the stored red still colours the
        // chat.
        assertEquals("<Steve> \u00a7chello\n", run("join Steve", "chat Steve hello"));
    }

    @Test
    void cancelsEmptyMenuSlotsAndLeavesOtherInventoriesAlone() throws Exception {
        run("join Steve", "perm Steve aquivercolor.gui", "perm Steve aquivercolor.red", "cmd Steve aquivercolor");
        // An empty menu slot is still cancelled, and nothing else is printed.
        assertEquals("[Steve] click 0 cancelled\n", run("click Steve 0"));
        Inventory other = Bukkit.createInventory(null, 45, "Other");
        // A pane with the same type, damage and name as the menu's red one, but in an inventory
        // titled "Other".
        other.setItem(22, new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (byte) 14).setName("\u00a7cRed")
                .setLore(Collections.singletonList("Click to chat in red.")).toItemStack());
        // Opening replaces the player's view, so the next click reads from this inventory.
        server.player("Steve").openInventory(other);
        // The click is left alone and the stored colour stays white.
        assertEquals("[Steve] click 22 not cancelled\n", run("click Steve 22"));
        assertEquals("&f", stored("chatcolor"));
    }
}
