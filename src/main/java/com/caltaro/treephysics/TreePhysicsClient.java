/*
 * Client-only setup for a hotkey that starts creating a tree definition from the block under the
 * crosshair. The constructor registers NeoForge's generic configuration screen as this mod's
 * config screen. The key-mapping event creates and registers the key, and each client tick then
 * drains pending presses; a press opens CategorySelectScreen with the targeted block's registry
 * id. Ticks can only act once the key exists, so the tick handler skips all work until
 * registration has happened.
 */
package com.caltaro.treephysics;

import com.caltaro.treephysics.client.CategorySelectScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.lwjgl.glfw.GLFW;

/**
 * In-game hotkey for creating new tree definitions.
 *
 * When the player presses the configured key while looking at a block in the
 * world, TreePhysics opens the {@link CategorySelectScreen} for that block.
 */
@Mod(value = TreePhysics.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = TreePhysics.MODID, value = Dist.CLIENT)
public class TreePhysicsClient {

    /**
     * Stays null until onKeyRegister runs; onClientTick checks for null before use.
     */
    private static KeyMapping ADD_BLOCK_KEY;

    public TreePhysicsClient(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
    }

    @SubscribeEvent
    static void onKeyRegister(RegisterKeyMappingsEvent event) {
        // Default key is O; the two strings are translation keys for the binding's name and its
        // category in the controls menu.
        ADD_BLOCK_KEY = new KeyMapping(
            "key.treephysics.add_block",
            GLFW.GLFW_KEY_O,
            "key.categories.treephysics"
        );
        event.register(ADD_BLOCK_KEY);
    }

    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // consumeClick yields true once per queued press, so the loop handles every press made
        // since the last tick; each valid press calls setScreen.
        while (ADD_BLOCK_KEY != null && ADD_BLOCK_KEY.consumeClick()) {
            // Misses and entity hits are ignored, and level is null when no world is loaded.
            if (mc.hitResult instanceof BlockHitResult blockHit && mc.level != null) {
                BlockPos pos = blockHit.getBlockPos();
                BlockState state = mc.level.getBlockState(pos);
                if (!state.isAir()) {
                    Block block = state.getBlock();
                    // Registry key in namespace:path form, for example minecraft:oak_log.
                    String blockId = BuiltInRegistries.BLOCK.getKey(block).toString();
                    mc.setScreen(new CategorySelectScreen(blockId));
                }
            }
        }
    }
}
