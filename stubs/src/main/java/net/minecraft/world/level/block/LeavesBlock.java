// Stand-in for Minecraft's LeavesBlock: leaves with DISTANCE (default 7) and PERSISTENT (default false).
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class LeavesBlock extends Block {

    @SafeVarargs
    public LeavesBlock(TagKey<Block>... tags) {
        super(Map.of(BlockStateProperties.DISTANCE, 7, BlockStateProperties.PERSISTENT, false), tags);
    }
}
