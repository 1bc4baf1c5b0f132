// Stand-in for the game server's API (see README).
package org.bukkit;

import java.util.Map;
import java.util.TreeMap;

public class Location {

    private final World world;
    private double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world; this.x = x; this.y = y; this.z = z;
    }

    public World getWorld() { return world; }

    public Location add(double x, double y, double z) {
        this.x += x; this.y += y; this.z += z;
        return this;
    }

    public double distanceSquared(Location o) {
        return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z);
    }

    @Override
    public Location clone() { return new Location(world, x, y, z); }

    /**
     * Writes only world, x, y and z; Bukkit's Location also writes yaw and pitch.
     */
    public Map<String, Object> serialize() {
        return new TreeMap<>(Map.of("world", world.getName(), "x", x, "y", y, "z", z));
    }

    public static Location deserialize(Map<String, Object> m) {
        return new Location(World.byName.get(m.get("world")), (Double) m.get("x"), (Double) m.get("y"), (Double) m.get("z"));
    }

    @Override
    public String toString() { return world.getName() + " " + x + " " + y + " " + z; }
}
