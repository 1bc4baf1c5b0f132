/*
 * Starts the warp plug-in. On enable it writes the default config if it is missing and loads
 * warps.yml from the data folder. The WarpCommands handler gets the six commands, and
 * WarpTabCompleter completes /warp and /delwarp. getWarpsConfig hands out that one shared
 * configuration, and saveWarpsConfig writes it back to the same file.
 */
package thomas.tomwarps;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class TomWarps extends JavaPlugin {

    private File warpsFile;
    private YamlConfiguration warpsConfig;

    @Override
    public void onEnable() {
        // This runs before anything reads the config, so config.yml exists by then; a file that is
        // already there is left as it is.
        saveDefaultConfig();
        warpsFile = new File(getDataFolder(), "warps.yml");
        // A missing warps.yml gives an empty configuration, so the first start has no warps.
        warpsConfig = YamlConfiguration.loadConfiguration(warpsFile);

        WarpCommands commands = new WarpCommands(this);
        for (String name : new String[] {"warp", "spawn", "setwarp", "delwarp", "warps", "tomwarps"}) {
            // Each name must be declared under commands in plugin.yml, because getCommand gives
            // null for an unknown name.
            getCommand(name).setExecutor(commands);
        }
        // Only these two take an existing warp's name.
        WarpTabCompleter completer = new WarpTabCompleter(this);
        getCommand("warp").setTabCompleter(completer);
        getCommand("delwarp").setTabCompleter(completer);
    }

    public YamlConfiguration getWarpsConfig() {
        return warpsConfig;
    }

    public void saveWarpsConfig() {
        try {
            warpsConfig.save(warpsFile);
        } catch (IOException e) {
            // A failed save is only logged, so callers see no error and the in-memory warps stay
            // as they are.
            getLogger().severe("Could not save warps.yml: " + e.getMessage());
        }
    }
}
