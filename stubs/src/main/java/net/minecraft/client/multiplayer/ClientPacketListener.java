// Stand-in for Minecraft's ClientPacketListener: sends the player's commands to the server, which the host routes to its dispatcher.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;

public class ClientPacketListener {

    private final Consumer<String> server;

    public ClientPacketListener(Consumer<String> server) {
        this.server = server;
    }

    public void sendCommand(String command) {
        server.accept(command);
    }
}
