/*
 * Mod entry point: the constructor sets up the mod at load time by registering a break handler on
 * the game event bus, registering the common config spec and loading tree definitions, then logs
 * startup.
 */
package com.caltaro.treephysics;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(TreePhysics.MODID)
public class TreePhysics {

    public static final String MODID = "treephysics";
    /**
     * Shared logger, also used by TreeFinder for its root-isolation debug messages.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    public TreePhysics(IEventBus modEventBus, ModContainer modContainer) {
        NeoForge.EVENT_BUS.register(new TreeBreakHandler());

        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        TreeDefinitionLoader.INSTANCE.load();

        LOGGER.info("TreePhysics loaded — trees will fall!");
    }
}
