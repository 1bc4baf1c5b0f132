/*
 * Suggests warp names for the first argument of whatever commands this completer is registered
 * for. It keeps the stored names that start with the typed text, comparing both in lowercase. For
 * any other argument position, or when no warps key exists, it returns an empty list, which shows
 * no suggestions rather than Bukkit's default player names.
 */
package thomas.tomwarps;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WarpTabCompleter implements TabCompleter {

    private final TomWarps plugin;

    public WarpTabCompleter(TomWarps plugin) {
        this.plugin = plugin;
    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            // Pobieramy listę dostępnych warpów
            if (plugin.getWarpsConfig().contains("warps")) {
                Set<String> warps = plugin.getWarpsConfig().getConfigurationSection("warps").getKeys(false);

                for (String warpName : warps) {
                    if (warpName.toLowerCase().startsWith(args[0].toLowerCase())) {
                        completions.add(warpName);
                    }
                }
            }
        }

        return completions;
    }
}
