// Stand-in for the game server's API (see README).
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public class World {

    static final Map<String, World> byName = new HashMap<>();
    private final String name;

    public World(String name) { this.name = name; byName.put(name, this); }

    public String getName() { return name; }

    /**
     * Always 0 64 0 here; Bukkit gives the world's actual spawn.
     */
    public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }

    public void spawnParticle(Particle particle, Location at, int count, double offsetX, double offsetY, double offsetZ, double speed) {
        System.out.println("[" + name + "] " + count + " " + particle + " particles at " + at);
    }
}
