// Stand-in for Minecraft's BlockTags: the two block tags the mod reads.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {

    public static final TagKey<Block> LEAVES = new TagKey<>(ResourceLocation.tryParse("leaves"));
    public static final TagKey<Block> LOGS = new TagKey<>(ResourceLocation.tryParse("logs"));
}
