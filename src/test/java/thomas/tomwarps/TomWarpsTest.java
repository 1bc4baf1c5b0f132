package thomas.tomwarps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

class TomWarpsTest {

    @TempDir
    File folder;
    /**
     * Kept so that restore can put the real stream back after each test.
     */
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private Path data;

    @BeforeEach
    void start() throws Exception {
        // Output is redirected before the server is built, so anything printed while the plug-in
        // is enabled is captured too.
        System.setOut(new PrintStream(out, true));
        server = new Server(folder);
        // The server places the data folder at plugins/ plus the name from plugin.yml, under the
        // temporary folder.
        data = folder.toPath().resolve("plugins/TomWarps");
    }

    @AfterEach
    void restore() { System.setOut(stdout); }

    /** "tick n" runs n ticks. */
    private String type(String... lines) {
        // Clearing first makes each call return only the output of its own lines.
        out.reset();
        for (String line : lines) {
            if (!line.startsWith("tick ")) server.line(line);
            else for (int i = Integer.parseInt(line.substring(5)); i > 0; i--) server.tick();
        }
        return out.toString();
    }

    @Test
    void startWritesTheDefaultConfig() { assertTrue(Files.exists(data.resolve("config.yml"))); }

    @Test
    void setwarpSavesTheLowerCasedNameAndPosition() throws Exception {
        type("tp 10 70 -5", "/setwarp Home");
        assertTrue(Files.readString(data.resolve("warps.yml")).contains("home: {world: world, x: 10.0, y: 70.0, z: -5.0}"));
        assertTrue(type("/setwarp").contains("Usage: /setwarp <name>"));
    }

    @Test
    void warpsListsTheNames() {
        assertTrue(type("/warps").contains("No warps have been set yet."));
        assertTrue(type("/setwarp home", "/setwarp hub", "/warps").contains("Available Warps: home, hub"));
        // The prefixed label reaches the same command, because the server drops everything up to
        // the colon.
        assertTrue(type("/tomwarps:warps").contains("home, hub"));
    }

    @Test
    void warpTeleportsOnTheSixthRunOfTheCountdown() {
        assertTrue(type("tp 10 70 -5", "/setwarp home", "tp 0 64 0", "/warp home").contains("Teleporting to home in 5s..."));
        String countdown = type("tick 100");
        // Splitting gives one more piece than there are matches, so 5 means five particle lines.
        assertEquals(5, countdown.split("PORTAL").length - 1);
        // (?s) lets .* span lines, so this checks the order: Time 5, then a chime, then later Time
        // 1.
        assertTrue(countdown.matches("(?s).*Time: 5.*CHIME.*Time: 1.*") && !countdown.contains("teleported"));
        assertTrue(type("tick 1").matches("(?s).*teleported to world 10.0 70.0 -5.0.*Teleported to home!.*ENDERMAN.*"));
    }

    @Test
    void warpIsCancelledByMovingAndSkippedByOperators() {
        // Moving one block after the first tick cancels the countdown, and the 100 ticks that
        // follow must not teleport.
        assertTrue(type("/setwarp home", "/warp home", "tick 1", "tp 1 64 0", "tick 20").contains("Moved!"));
        assertFalse(type("tick 100").contains("teleported"));
        // An operator is teleported at once, with no countdown.
        assertTrue(type("op", "/warp home").contains("Teleported to home!"));
    }

    @Test
    void warpNeedsAKnownName() {
        assertTrue(type("/warp home").contains("Warp not found!"));
        assertTrue(type("/warp").contains("Usage: /warp <name>"));
    }

    @Test
    void spawnCountsDownUnlessOperator() {
        assertFalse(type("tp 5 64 5", "/spawn", "tick 100").contains("Welcome"));
        assertTrue(type("tick 1").matches("(?s).*teleported to world 0.0 64.0 0.0.*Welcome to spawn!.*"));
        assertTrue(type("tp 5 64 5", "op", "/spawn").contains("Teleported to spawn!"));
    }

    @Test
    void delwarpRemovesTheWarp() throws Exception {
        // A name in a different case still matches, because setwarp stores names lower-cased.
        assertTrue(type("/setwarp home", "/delwarp HOME", "/warps").contains("No warps have been set yet."));
        assertFalse(Files.readString(data.resolve("warps.yml")).contains("home"));
        assertTrue(type("/delwarp home").contains("Warp not found."));
        assertTrue(type("/delwarp").contains("Usage: /delwarp <name>"));
    }

    @Test
    void reloadReadsTheChangedConfig() throws Exception {
        assertTrue(type("/tomwarps reload").contains("No permission!"));
        // This overwrites the copied default, so the reload must pick up a one-second delay and a
        // start message whose %warp% is filled in.
        Files.writeString(data.resolve("config.yml"), "warp-delay: 1\nwarp-started: Off to %warp%\n");
        assertTrue(type("/setwarp home", "op", "/tomwarps reload", "deop", "/warp home").contains("Off to home"));
        // With a one-second delay the teleport comes on tick 21, which is 20 ticks plus the final
        // run.
        assertTrue(type("tick 21").contains("teleported"));
    }

    @Test
    void tabCompletesTheFirstArgumentOnly() {
        type("/setwarp home", "/setwarp hub", "/setwarp spawnpoint");
        // Completion filters existing names by prefix, ignoring case: 'H' gives home and hub but
        // not spawnpoint.
        assertTrue(type("tab /warp H").contains("[home, hub]"));
        // The trailing space leaves an empty last argument, so every name is offered.
        assertTrue(type("tab /delwarp ").contains("[home, hub, spawnpoint]"));
        // An argument after the first gets no suggestions.
        assertTrue(type("tab /warp home ").contains("[]"));
    }

    /**
     * A line without a slash is sent as the console.
     */
    @Test
    void consoleIsRefused() { assertTrue(type("warps").contains("Only players can use these commands.")); }

    @Test
    void warpsAreKeptOverARestart() throws Exception {
        type("tp 10 70 -5", "/setwarp home");
        // A new server on the same folder must read the warp back from warps.yml on disk.
        server = new Server(folder);
        assertTrue(type("op", "/warps", "/warp home").matches("(?s).*Available Warps: home.*teleported to world 10.0 70.0 -5.0.*"));
    }
}
