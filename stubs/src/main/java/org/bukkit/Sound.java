// Stand-in for the game server's API (see README).
package org.bukkit;

public enum Sound { BLOCK_NOTE_BLOCK_CHIME, ENTITY_ENDERMAN_TELEPORT }
