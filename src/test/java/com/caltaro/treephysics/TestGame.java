/*
 * Boots the mod once per test JVM, as the launcher does. The static block first deletes the trees
 * file and the common config file, then passes a new container, an empty key mapping list and the
 * command dispatcher to Main.loadMod. Tests run commands through run, which records every reply in
 * MESSAGES, and call reset before each test to get back to a first run's state.
 */
package com.caltaro.treephysics;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.main.Main;
import net.minecraft.commands.CommandSourceStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Starts the mod once for all tests, as the launcher does.
 */
public final class TestGame {

    public static final Path TREES_FILE = FMLPaths.CONFIGDIR.get().resolve("treephysics-trees.json");
    public static final Path CONFIG_FILE = FMLPaths.CONFIGDIR.get().resolve("treephysics-common.toml");
    public static final ModContainer CONTAINER = new ModContainer(TreePhysics.MODID);
    public static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    /** Every message sent to a command source; failures start with "!". */
    public static final List<String> MESSAGES = new ArrayList<>();
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    static {
        try {
            // Deleting both files before loading means every run starts from defaults, whatever an
            // earlier run saved.
            Files.deleteIfExists(TREES_FILE);
            Files.deleteIfExists(CONFIG_FILE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Main.loadMod(CONTAINER, KEY_MAPPINGS, DISPATCHER);
    }

    private TestGame() {}

    /** Fresh definitions and public decorations: a first run's state. */
    public static void reset() {
        try {
            Files.deleteIfExists(TREES_FILE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Loading with no file gives no definitions; TreeDefinitionLoaderTest expects this load to
        // write the example file.
        TreeDefinitionLoader.INSTANCE.load();
        Config.PUBLIC_DECORATION_BLOCKS.set(List.of());
        MESSAGES.clear();
    }

    public static int run(String command, int permissionLevel) throws CommandSyntaxException {
        return DISPATCHER.execute(command, new CommandSourceStack(permissionLevel,
                (message, failure) -> MESSAGES.add((failure ? "!" : "") + message.getString())));
    }

}
