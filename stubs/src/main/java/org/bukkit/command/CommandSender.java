// Stand-in for the game server's API (see README).
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

/** The console, with every permission; Player narrows it. Prints what it is sent. */
public class CommandSender implements Audience {

    private final String name;

    public CommandSender(String name) { this.name = name; }

    public void sendMessage(String message) { print(message.replaceAll("§.", "")); }

    @Override
    public void sendMessage(Component message) { print(PlainTextComponentSerializer.plainText().serialize(message)); }

    public boolean hasPermission(String permission) { return true; }

    protected void print(String line) { System.out.println("[" + name + "] " + line); }
}
