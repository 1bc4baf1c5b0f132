// Stand-in for the game server (see README): one world, one player, and the plug-in that plugin.yml names.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final World world = new World("world");
    private final Player player = new Player("player", world.getSpawnLocation());
    private final CommandSender console = new CommandSender("console");
    private final JavaPlugin plugin;

    /** Loads and enables the plug-in, its data folder in folder/plugins. */
    public Server(File folder) throws Exception {
        Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        Map<String, Command> commands = new HashMap<>();
        for (Object name : ((Map<?, ?>) yml.get("commands")).keySet()) commands.put((String) name, new Command((String) name));
        // Builds the main class directly on the test class path, where the game server loads each
        // plug-in with its own class loader.
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(folder, "plugins/" + yml.get("name")), commands);
        plugin.onEnable();
    }

    public void line(String line) {
        boolean tab = line.startsWith("tab ");
        String[] words = line.substring(tab ? 4 : 0).split(" ", tab ? -1 : 0);
        switch (tab ? "" : words[0]) {
            case "op", "deop" -> player.setOp(words[0].equals("op"));
            case "tp" -> player.teleport(new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
            default -> {
                CommandSender sender = words[0].startsWith("/") ? player : console;
                String label = words[0].substring(sender == player ? 1 : 0);
                String[] args = Arrays.copyOfRange(words, 1, words.length);
                // Drops any prefix up to a colon, whatever it is; the game server accepts only
                // registered prefixes.
                Command command = plugin.getCommand(label.substring(label.indexOf(':') + 1));
                if (command == null) sender.sendMessage("Unknown command: " + label);
                else if (tab) System.out.println("[tab] " + command.tabComplete(sender, label, args));
                else command.execute(sender, label, args);
            }
        }
    }

    /** One tick: runs the tasks that are due. */
    public void tick() { plugin.tasks.removeIf(task -> !task.tick()); }

    /** Runs the typed lines, until stop or the end of input, between ticks 20 times a second. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
        thread.scheduleAtFixedRate(server::tick, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            String typed = line;
            try {
                if (!typed.isBlank()) thread.submit(() -> server.line(typed)).get();
            } catch (ExecutionException e) {
                e.getCause().printStackTrace();
            }
        }
        thread.shutdownNow();
    }
}
