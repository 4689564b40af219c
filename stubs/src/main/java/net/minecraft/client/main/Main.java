// Stand-in for the game with NeoForge: loads the mod as NeoForge would, then plays the player's part from standard input.
package net.minecraft.client.main;

import com.caltaro.treephysics.ConfigCommand;
import com.caltaro.treephysics.TreePhysics;
import com.caltaro.treephysics.TreePhysicsClient;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.lwjgl.glfw.GLFW;

public class Main {

    private static final Map<String, Integer> KEYS = new HashMap<>(Map.of("enter", GLFW.GLFW_KEY_ENTER,
            "backspace", GLFW.GLFW_KEY_BACKSPACE, "escape", GLFW.GLFW_KEY_ESCAPE));

    /**
     * Unlike Minecraft's Main, which parses launch options and opens the game window, this runs no
     * game loop: each line of standard input is one player action, either a slash command or a
     * verb such as set, break, look, key, type, click, screen or config.
     */
    public static void main(String[] args) throws Exception {
        for (char c = 'a'; c <= 'z'; c++) KEYS.put(String.valueOf(c), GLFW.GLFW_KEY_A + c - 'a');

        ModContainer container = new ModContainer(TreePhysics.MODID);
        List<KeyMapping> keyMappings = new ArrayList<>();
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        loadMod(container, keyMappings, dispatcher);

        // One level for the integrated server and the client, and an op player.
        Level level = new Level(false);
        CommandSourceStack player = new CommandSourceStack(4,
                (message, failure) -> System.out.println((failure ? "[failure] " : "") + message.getString()));
        Minecraft mc = Minecraft.getInstance();
        mc.level = level;
        mc.player = new LocalPlayer(new ClientPacketListener(command -> runCommand(dispatcher, command, player)));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            try {
                if (words[0].startsWith("/")) {
                    runCommand(dispatcher, line.trim().substring(1), player);
                    continue;
                }
                switch (words[0]) {
                    case "set" -> set(level, rest.split("\\s+"));
                    case "break" -> breakBlock(level, position(rest.split("\\s+")));
                    case "look" -> mc.hitResult = new BlockHitResult(position(rest.split("\\s+")));
                    case "key" -> pressKey(mc, keyMappings, rest);
                    case "type" -> rest.chars().forEach(c -> openScreen(mc).charTyped((char) c, 0));
                    case "click" -> {
                        String[] xy = rest.split("\\s+");
                        openScreen(mc).mouseClicked(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]), 0);
                    }
                    case "screen" -> printScreen(openScreen(mc));
                    case "config" -> container.getCustomExtension(IConfigScreenFactory.class)
                            .ifPresent(factory -> mc.setScreen(factory.createScreen(container, mc.screen)));
                    case "" -> { }
                    default -> throw new IllegalArgumentException("unknown verb");
                }
            } catch (RuntimeException e) {
                System.out.println("? " + line + ": " + e.getMessage());
            }
        }
    }

    /** Mod loading: both @Mod classes, then the @EventBusSubscriber classes and the start-up events. */
    public static void loadMod(ModContainer container, List<KeyMapping> keyMappings,
            CommandDispatcher<CommandSourceStack> dispatcher) {
        // NeoForge finds @Mod classes by scanning and builds them itself; here both are built by
        // hand, in this order, with a fresh bus.
        new TreePhysics(BusBuilder.builder().build(), container);
        new TreePhysicsClient(container);
        NeoForge.EVENT_BUS.register(ConfigCommand.class);
        NeoForge.EVENT_BUS.register(TreePhysicsClient.class);
        // All three start-up events go to the game bus here, whereas NeoForge posts
        // FMLClientSetupEvent and RegisterKeyMappingsEvent on the mod bus.
        NeoForge.EVENT_BUS.post(new FMLClientSetupEvent());
        NeoForge.EVENT_BUS.post(new RegisterKeyMappingsEvent(keyMappings));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    private static void runCommand(CommandDispatcher<CommandSourceStack> dispatcher, String command, CommandSourceStack source) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            System.out.println("[failure] " + e.getMessage());
        }
    }

    private static BlockPos position(String[] xyz) {
        return new BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
    }

    /** set x y z namespace:block[property=value,...] */
    private static void set(Level level, String[] args) {
        String[] idAndProperties = args[3].split("[\\[\\]]");
        ResourceLocation id = ResourceLocation.tryParse(idAndProperties[0]);
        if (id == null || !BuiltInRegistries.BLOCK.containsKey(id)) throw new IllegalArgumentException("unknown block " + args[3]);
        BlockState state = BuiltInRegistries.BLOCK.get(id).defaultBlockState();
        for (String pair : idAndProperties.length > 1 ? idAndProperties[1].split(",") : new String[0]) {
            String[] nameAndValue = pair.split("=");
            state = withValue(state, nameAndValue[0], nameAndValue[1]);
        }
        level.setBlock(position(args), state, 3);
    }

    private static BlockState withValue(BlockState state, String name, String value) {
        for (Property<?> property : state.getProperties()) {
            if (property.getName().equals(name)) return withValue(state, property, value);
        }
        throw new IllegalArgumentException(state + " has no property " + name);
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        return state.setValue(property, property.getValue(value)
                .orElseThrow(() -> new IllegalArgumentException("bad value " + value + " for " + property.getName())));
    }

    /** The player breaks the block: the event first, then, unless cancelled, the block goes. */
    private static void breakBlock(Level level, BlockPos pos) {
        Map<BlockPos, BlockState> before = new HashMap<>(level.getBlocks());
        int fallen = level.getFallingBlocks().size();
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, level.getBlockState(pos));
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) {
            System.out.println("cancelled");
            return;
        }
        level.removeBlock(pos, false);
        before.forEach((p, state) -> {
            if (!level.getBlockState(p).equals(state)) System.out.println("changed " + describe(p) + ": " + state + " -> " + level.getBlockState(p));
        });
        level.getFallingBlocks().subList(fallen, level.getFallingBlocks().size()).forEach(entity ->
                System.out.println("falling " + entity.getBlockState() + " from " + describe(entity.getStartPos())));
    }

    private static String describe(BlockPos pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    /** To the open screen if there is one, else to the key mappings; then one client tick. */
    private static void pressKey(Minecraft mc, List<KeyMapping> keyMappings, String name) {
        Integer keyCode = KEYS.get(name.toLowerCase());
        if (keyCode == null) throw new IllegalArgumentException("unknown key");
        if (mc.screen != null) mc.screen.keyPressed(keyCode, 0, 0);
        else keyMappings.forEach(key -> key.click(keyCode));
        // One ClientTickEvent.Post is posted per key here, whereas the game posts it every tick
        // whether or not a key was pressed.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private static Screen openScreen(Minecraft mc) {
        if (mc.screen == null) throw new IllegalStateException("no screen is open");
        return mc.screen;
    }

    private static void printScreen(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0);
        System.out.println("screen " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString()
                + "\" (" + screen.width + " x " + screen.height + ")");
        graphics.getDrawn().forEach(text -> System.out.println("  drew " + text));
        screen.children().forEach(widget -> System.out.println("  widget " + widget));
    }
}
