// Stand-in for Minecraft's FallingBlockEntity: a block taken out of the level to fall; no physics is simulated.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity {

    private final BlockState blockState;
    private final BlockPos startPos;

    private FallingBlockEntity(BlockState blockState, BlockPos startPos) {
        this.blockState = blockState;
        this.startPos = startPos;
    }

    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(state, pos);
        // Always air in this stub; Minecraft leaves the block's fluid in place, such as water for
        // a waterlogged block.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        level.addFreshEntity(entity);
        return entity;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public BlockPos getStartPos() {
        return startPos;
    }
}
