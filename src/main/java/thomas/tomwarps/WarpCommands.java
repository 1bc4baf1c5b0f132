/*
 * Handles the plugin's player commands by branching on the registered command name: timed
 * teleports to a named warp or to the current world's spawn, creating and deleting warps, listing
 * them, and reloading the main config. Warps are stored in the plugin's warps configuration as
 * Location values under "warps.<lowercased name>". Delays, message templates and effect toggles
 * come from the main config. A timed teleport schedules a repeating task that counts down once per
 * second and cancels itself when the player disconnects, moves or arrives.
 */
package thomas.tomwarps;

import java.util.Set;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;

public class WarpCommands implements CommandExecutor {

    private final TomWarps plugin;
    /**
     * A single MiniMessage instance parses the tag markup in both the hard-coded and the config
     * messages.
     */
    private final MiniMessage mm = MiniMessage.miniMessage();

    public WarpCommands(TomWarps plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Every branch below uses Player-only methods, so console and command-block senders are
        // turned away first.
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use these commands.");
            return true;
        }

        Player player = (Player) sender;
        // The label is replaced with the registered command name so that aliases reach the same
        // branch as the primary name.
        label = command.getName();

        // --- /warp <name> ---
        if (label.equalsIgnoreCase("warp")) {
            if (args.length < 1) {
                player.sendMessage(mm.deserialize("<red>Usage: /warp <name>"));
                return true;
            }
            // Names are lowercased on set, delete and lookup, so /warp Shop and /warp shop find
            // the same entry.
            String warpName = args[0].toLowerCase();
            // getLocation returns null both when the key is absent and when it holds something
            // other than a Location, and either case is reported as not found.
            Location target = plugin.getWarpsConfig().getLocation("warps." + warpName);
            if (target == null) {
                player.sendMessage(mm.deserialize("<red>Warp not found!"));
                return true;
            }

            // Read once here and captured by the task, so a reload during a countdown does not
            // change its length.
            int delay = plugin.getConfig().getInt("warp-delay", 5); // Pobiera czas, domyślnie 5
            Location startLoc = player.getLocation();

            // Players with the bypass permission skip both the countdown and the movement check.
            if (player.hasPermission("tomwarps.bypass")) {
                player.teleport(target);
                // escapeTags keeps tag-like text in the name from being parsed as formatting once
                // it is substituted into the template.
                player.sendMessage(mm.deserialize(plugin.getConfig().getString("warp-success", "<green>Teleported!").replace("%warp%", mm.escapeTags(warpName))));
                return true;
            }

            // Startowa wiadomość z Configu
            String startMsg = plugin.getConfig().getString("warp-started", "<yellow>Teleporting in %time%s...");
            player.sendMessage(mm.deserialize(startMsg.replace("%warp%", mm.escapeTags(warpName)).replace("%time%", String.valueOf(delay))));

            // The task runs immediately and then every 20 ticks (one second). With delay 5 it
            // shows 5, 4, 3, 2 and 1 on runs 0 to 4 and teleports on run 5, about five seconds
            // later. A delay of 0 or less teleports on the first run.
            new BukkitRunnable() {
                // Each scheduled task has its own countdown, so teleports for different players do
                // not interfere.
                int timer = delay;

                @Override
                public void run() {
                    if (!player.isOnline()) { cancel(); return; }

                    // Sprawdzanie kary za ruch - Pobiera wiadomość z Configu
                    if (player.getWorld() != startLoc.getWorld() || player.getLocation().distanceSquared(startLoc) > 0.1) {
                        // Reached when the world differs or the player has moved. The world check
                        // comes first because distanceSquared throws for locations in different
                        // worlds. A squared distance above 0.1 means a move of more than about
                        // 0.32 blocks, and turning the head alone does not count.
                        player.sendMessage(mm.deserialize(plugin.getConfig().getString("warp-cancelled-move", "<red>Moved!")));
                        cancel();
                        return;
                    }

                    if (timer > 0) {
                        // Wyświetlanie paska akcji - Pobiera format z Configu
                        String actionBarMsg = plugin.getConfig().getString("warp-countdown-bar", "<yellow>Time: %time%");
                        // Templates are read from config on every run, so a reload changes
                        // messages and effect toggles mid-countdown.
                        player.sendActionBar(mm.deserialize(actionBarMsg.replace("%time%", String.valueOf(timer))));

                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 0.5f, 1.5f);

                        // Particles respektowane z Configu
                        if (plugin.getConfig().getBoolean("effects.spawn-particles", true)) {
                            // Particles appear one block above the player's feet and spread half a
                            // block on each axis.
                            player.getWorld().spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 15, 0.5, 0.5, 0.5, 0.1);
                        }
                        // The decrement comes after the display, so the bar never shows 0 and the
                        // run after it shows 1 performs the teleport.
                        timer--;
                    } else {
                        // target was resolved when the command ran, so deleting or resetting the
                        // warp during the countdown does not change the destination.
                        player.teleport(target);
                        player.sendMessage(mm.deserialize(plugin.getConfig().getString("warp-success", "<green>Poof!").replace("%warp%", mm.escapeTags(warpName))));

                        if (plugin.getConfig().getBoolean("effects.play-sound", true)) {
                            player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1f);
                        }
                        // Cancelling ends the repeating task, so the teleport happens only once.
                        cancel();
                    }
                }
            }.runTaskTimer(plugin, 0L, 20L);
            return true;
        }
        // --- /spawn ---
        if (label.equalsIgnoreCase("spawn")) {
            // This is the spawn of the world the player is in when issuing the command.
            Location spawnLoc = player.getWorld().getSpawnLocation();

            // Bypass dla spawna
            if (player.hasPermission("tomwarps.bypass")) {
                player.teleport(spawnLoc);
                player.sendMessage(mm.deserialize("<green>Teleported to spawn!"));
                return true;
            }

            int delay = plugin.getConfig().getInt("warp-delay", 5); // Używamy tego samego czasu co przy warpach
            Location startLoc = player.getLocation();

            // Unlike /warp, the spawn start, countdown and arrival texts are hard-coded. Only the
            // move-cancel text and the effect toggles come from config.
            player.sendMessage(mm.deserialize("<yellow>Teleporting to spawn in " + delay + "s..."));

            // Uses the same one-second countdown, disconnect check and movement rule as the warp
            // task above.
            new BukkitRunnable() {
                int timer = delay;

                @Override
                public void run() {
                    if (!player.isOnline()) { cancel(); return; }

                    // Kara za ruch (z configu)
                    if (player.getWorld() != startLoc.getWorld() || player.getLocation().distanceSquared(startLoc) > 0.1) {
                        player.sendMessage(mm.deserialize(plugin.getConfig().getString("warp-cancelled-move", "<red>Moved!")));
                        cancel();
                        return;
                    }

                    if (timer > 0) {
                        player.sendActionBar(mm.deserialize("<yellow>Spawn in: <white>" + timer + "s"));
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 0.5f, 1.5f);

                        if (plugin.getConfig().getBoolean("effects.spawn-particles", true)) {
                            player.getWorld().spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 15, 0.5, 0.5, 0.5, 0.1);
                        }
                        timer--;
                    } else {
                        player.teleport(spawnLoc);
                        player.sendMessage(mm.deserialize("<green>Welcome to spawn!"));

                        if (plugin.getConfig().getBoolean("effects.play-sound", true)) {
                            player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1f);
                        }
                        cancel();
                    }
                }
            }.runTaskTimer(plugin, 0L, 20L);
            return true;
        }

        // --- /setwarp <name> ---
        if (label.equalsIgnoreCase("setwarp")) {
            if (args.length < 1) {
                player.sendMessage("§cUsage: /setwarp <name>");
                return true;
            }
            String warpName = args[0].toLowerCase();
            // Setting an existing name overwrites its stored location without warning.
            plugin.getWarpsConfig().set("warps." + warpName, player.getLocation());
            plugin.saveWarpsConfig();
            player.sendMessage("§a§l[TomWarps] §fWarp §e" + warpName + " §fset successfully!");
            return true;
        }

        // --- /delwarp <name> ---
        if (label.equalsIgnoreCase("delwarp")) {
            if (args.length < 1) {
                player.sendMessage("§cUsage: /delwarp <name>");
                return true;
            }
            String warpName = args[0].toLowerCase();
            if (plugin.getWarpsConfig().contains("warps." + warpName)) {
                // Setting a path to null removes that key from the warps section.
                plugin.getWarpsConfig().set("warps." + warpName, null);
                plugin.saveWarpsConfig();
                player.sendMessage("§a§l[TomWarps] §fWarp §e" + warpName + " §fdeleted.");
            } else {
                player.sendMessage("§cWarp not found.");
            }
            return true;
        }

        // --- /warps ---
        if (label.equalsIgnoreCase("warps")) {
            // The three checks cover a missing warps key, a warps key that is not a section, and a
            // section with no entries.
            if (!plugin.getWarpsConfig().contains("warps") || plugin.getWarpsConfig().getConfigurationSection("warps") == null || plugin.getWarpsConfig().getConfigurationSection("warps").getKeys(false).isEmpty()) {
                player.sendMessage("§cNo warps have been set yet.");
                return true;
            }
            // getKeys(false) lists only the direct children, which are the warp names, not their
            // coordinate fields.
            Set<String> warps = plugin.getWarpsConfig().getConfigurationSection("warps").getKeys(false);
            // Names are joined with commas in the section's key order, for example "shop, mine".
            player.sendMessage("§6§lAvailable Warps: §f" + String.join(", ", warps));
            return true;
        }

        // --- /tomwarps reload ---
        if (label.equalsIgnoreCase("tomwarps")) {
            if (!sender.hasPermission("tomwarps.admin")) {
                sender.sendMessage(mm.deserialize("<red>No permission!"));
                return true;
            }
            if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
                // Refreshes the main config, which supplies the delays, templates and effect
                // toggles.
                plugin.reloadConfig();
                sender.sendMessage(mm.deserialize("<green>TomWarps configuration reloaded!"));
                return true;
            }

        }
        // Unmatched commands, and /tomwarps without "reload", end here with no message; returning
        // true stops Bukkit from printing the usage text.
        return true;
    }
}
