// Stand-in for the game server's API (see README).
package org.bukkit.entity;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    private Location location;
    private boolean op;

    public Player(String name, Location location) { super(name); this.location = location; }

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return location.getWorld(); }

    /**
     * Always succeeds and moves at once; Bukkit can refuse, as when a teleport event is cancelled.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        print("teleported to " + to);
        return true;
    }

    public boolean isOnline() { return true; }

    public void playSound(Location at, Sound sound, float volume, float pitch) { print("sound " + sound); }

    @Override
    public void sendActionBar(Component message) { print("action bar: " + PlainTextComponentSerializer.plainText().serialize(message)); }

    public void setOp(boolean op) { this.op = op; }

    /** plugin.yml's permissions default to operators, as undeclared ones do. */
    @Override
    public boolean hasPermission(String permission) { return op; }
}
