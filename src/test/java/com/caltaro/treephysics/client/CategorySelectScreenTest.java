/*
 * Drives the client screen for adding a targeted block to a tree definition. Pressing the mod's
 * key while looking at a block opens CategorySelectScreen. Clicks, typed characters and keys on
 * that screen then become command strings, which the packet listener collects in sent. Each test
 * starts with a level holding one oak log, a player whose commands go to sent, and no open screen.
 * drawn renders one frame and returns the recorded draw calls as text.
 */
package com.caltaro.treephysics.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caltaro.treephysics.TestGame;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class CategorySelectScreenTest {

    private static final BlockPos LOG = new BlockPos(0, 1, 0);
    // Button centres on the 427 x 240 screen.
    private static final int LOG_BUTTON_Y = 95, PUBLIC_DECORATION_BUTTON_Y = 185;

    private final Minecraft mc = Minecraft.getInstance();
    private final List<String> sent = new ArrayList<>();

    @BeforeEach
    void setUp() {
        mc.level = new Level(false);
        mc.level.setBlock(LOG, Blocks.OAK_LOG.defaultBlockState(), 3);
        mc.player = new LocalPlayer(new ClientPacketListener(sent::add));
        mc.setScreen(null);
    }

    private void pressAddBlockKey(BlockPos target) {
        // The hit result is set before the key is clicked and the tick is posted, because it picks
        // the block the screen is opened for.
        mc.hitResult = new BlockHitResult(target);
        TestGame.KEY_MAPPINGS.forEach(key -> key.click(GLFW.GLFW_KEY_O));
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private List<String> drawn() {
        GuiGraphics graphics = new GuiGraphics();
        mc.screen.render(graphics, 0, 0, 0);
        return graphics.getDrawn();
    }

    @Test
    void addBlockKeyOpensTheScreenForTheTargetedBlock() {
        // Aiming at the empty position above the log opens nothing.
        pressAddBlockKey(new BlockPos(0, 5, 0));
        assertNull(mc.screen);

        pressAddBlockKey(LOG);
        assertInstanceOf(CategorySelectScreen.class, mc.screen);
        assertTrue(drawn().stream().anyMatch(text -> text.startsWith("\"minecraft:oak_log\"")));
        // One background a frame.
        assertEquals(1, drawn().stream().filter(text -> text.startsWith("fill")).count());
    }

    @Test
    void categoryNameAndEnterSendCreateThenAdd() {
        mc.setScreen(new CategorySelectScreen("minecraft:oak_log"));
        // 213 is the horizontal centre of the 427-wide screen; clicking the logs button is
        // followed by typing a tree name.
        mc.screen.mouseClicked(213, LOG_BUTTON_Y, 0);
        "oakyx".chars().forEach(c -> mc.screen.charTyped((char) c, 0));
        mc.screen.keyPressed(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        // Typing "oakyx" and one backspace leaves "oaky". Enter then sends create before add and
        // closes the screen.
        mc.screen.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);

        assertEquals(List.of("treephysics tree create oaky", "treephysics tree add oaky logs minecraft:oak_log"), sent);
        assertNull(mc.screen);
    }

    @Test
    void blankNameSendsNothingAndShowsTheHint() {
        mc.setScreen(new CategorySelectScreen("minecraft:oak_log"));
        mc.screen.mouseClicked(213, LOG_BUTTON_Y, 0);
        // A space alone counts as a blank name, so Enter sends nothing.
        mc.screen.charTyped(' ', 0);
        mc.screen.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);

        assertTrue(sent.isEmpty());
        mc.screen.keyPressed(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        assertTrue(drawn().stream().anyMatch(text -> text.startsWith("\"§cEnter a tree name first!\"")));
    }

    @Test
    void publicDecorationSendsDecorationAdd() {
        mc.setScreen(new CategorySelectScreen("minecraft:vine"));
        mc.screen.mouseClicked(213, PUBLIC_DECORATION_BUTTON_Y, 0);
        // The public decoration button sends its command at once, with no name step, and closes
        // the screen.
        assertEquals(List.of("treephysics decoration add minecraft:vine"), sent);
        assertNull(mc.screen);
    }

    @Test
    void configButtonOpensTheConfigurationScreen() {
        IConfigScreenFactory factory = TestGame.CONTAINER.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        mc.setScreen(factory.createScreen(TestGame.CONTAINER, null));
        assertInstanceOf(ConfigurationScreen.class, mc.screen);
        // 256 is the maxTreeSize value shown for the config that TestGame created fresh.
        assertTrue(drawn().contains("\"maxTreeSize = 256\" centred at (213, 32), colour #FFFFFF"));
    }
}
