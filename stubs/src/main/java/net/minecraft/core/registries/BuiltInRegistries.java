// Stand-in for Minecraft's BuiltInRegistries: the block registry, holding every block of Blocks.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BuiltInRegistries {

    public static final Registry<Block> BLOCK = new Registry<>(ResourceLocation.tryParse("air"));

    /** Reading a field of Blocks makes it register its blocks, so the registry is full whichever class is used first. */
    private static final Block AIR = Blocks.AIR;
}
