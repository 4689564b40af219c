// Stand-in for Minecraft's CommandSourceStack: who runs a command, at which permission level, and where its messages go.
package net.minecraft.commands;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {

    private final int permissionLevel;
    /** Gets each message and whether it reports a failure. */
    private final BiConsumer<Component, Boolean> messages;

    public CommandSourceStack(int permissionLevel, BiConsumer<Component, Boolean> messages) {
        this.permissionLevel = permissionLevel;
        this.messages = messages;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        messages.accept(message.get(), false);
    }

    public void sendFailure(Component message) {
        messages.accept(message, true);
    }
}
