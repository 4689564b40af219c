/*
 * Tests TreeFinder's two searches on hand-built block layouts. findConnectedLogs starts from a
 * position and stops at a size cap; findAttachedLeaves works outward from a given set of logs. The
 * leaves helper sets the DISTANCE and PERSISTENT leaf properties, and the expected results show
 * that the finder takes both into account.
 */
package com.caltaro.treephysics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;

class TreeFinderTest {

    private static final BlockPos BROKEN = new BlockPos(0, 0, 0);
    private static final Set<Block> OAK = Set.of(Blocks.OAK_LOG);

    private final Level level = new Level(false);

    private void set(int x, int y, int z, BlockState state) {
        level.setBlock(new BlockPos(x, y, z), state, 3);
    }

    private static BlockState leaves(int distance, boolean persistent) {
        return Blocks.OAK_LEAVES.defaultBlockState().setValue(BlockStateProperties.DISTANCE, distance)
                .setValue(BlockStateProperties.PERSISTENT, persistent);
    }

    @Test
    void logsAreJoinedThroughNaturalLeavesOnly() {
        set(0, 1, 0, Blocks.OAK_LOG.defaultBlockState());
        set(0, 2, 0, leaves(1, false));
        set(1, 3, 0, leaves(2, false));
        set(2, 4, 0, Blocks.OAK_LOG.defaultBlockState());
        // The two logs share no face and are joined only through two natural leaves, yet both are
        // found even though no leaf types are passed.
        assertEquals(Set.of(new BlockPos(0, 1, 0), new BlockPos(2, 4, 0)), TreeFinder.findConnectedLogs(level, BROKEN, OAK, Set.of(), 256));

        set(1, 3, 0, leaves(2, true));
        // Making the middle leaf persistent cuts the path, so only the lower log is left.
        assertEquals(Set.of(new BlockPos(0, 1, 0)), TreeFinder.findConnectedLogs(level, BROKEN, OAK, Set.of(), 256));
    }

    @Test
    void logSearchStopsAtMaxSize() {
        for (int y = 1; y <= 20; y++) set(0, y, 0, Blocks.OAK_LOG.defaultBlockState());
        // With twenty logs in a column and a cap of 5, exactly five are returned.
        assertEquals(5, TreeFinder.findConnectedLogs(level, BROKEN, OAK, Set.of(), 5).size());
    }

    @Test
    void ofTwoRootGroupsTheNearestIsKept() {
        set(1, 1, 0, Blocks.OAK_LOG.defaultBlockState());
        set(1, 2, 0, Blocks.OAK_LOG.defaultBlockState());
        set(-1, 1, -1, Blocks.OAK_LOG.defaultBlockState());
        set(-1, 2, -1, Blocks.OAK_LOG.defaultBlockState());
        // Both groups touch the start only diagonally. The squared distance from (0, 0, 0) is 2
        // for (1, 1, 0) and 3 for (-1, 1, -1), so only the nearer group is kept.
        assertEquals(Set.of(new BlockPos(1, 1, 0), new BlockPos(1, 2, 0)), TreeFinder.findConnectedLogs(level, BROKEN, OAK, Set.of(), 256));
    }

    @Test
    void leavesNearerToAnotherLogOrOnTheFloorAreLeft() {
        set(0, 1, 0, Blocks.OAK_LOG.defaultBlockState());
        set(1, 0, 0, leaves(2, false));
        set(1, 1, 0, leaves(1, false));
        set(2, 1, 0, leaves(2, false));
        set(3, 1, 0, leaves(1, false));
        set(4, 1, 0, Blocks.OAK_LOG.defaultBlockState());
        // From the log at (0, 1, 0), the leaves at (1, 1, 0) and (2, 1, 0) are taken. The leaf at
        // (1, 0, 0) sits at the floor Y of 0 and is left. The leaf at (3, 1, 0) touches the other
        // log at (4, 1, 0) and is left to that log.
        assertEquals(Set.of(new BlockPos(1, 1, 0), new BlockPos(2, 1, 0)),
                TreeFinder.findAttachedLeaves(level, Set.of(new BlockPos(0, 1, 0)), 0, 6, Set.of(), Set.of()));
    }

    @Test
    void decorationChainsKeepToTheirFamily() {
        set(0, 3, 0, Blocks.OAK_LOG.defaultBlockState());
        set(1, 3, 0, Blocks.WEEPING_VINES_PLANT.defaultBlockState());
        set(1, 2, 0, Blocks.WEEPING_VINES.defaultBlockState());
        set(2, 2, 0, Blocks.TWISTING_VINES.defaultBlockState());
        set(1, 1, 0, Blocks.WEEPING_VINES.defaultBlockState());
        // The weeping vine chain hanging from the log is taken, but the twisting vine beside it is
        // not, even though no decoration types are passed.
        assertEquals(Set.of(new BlockPos(1, 3, 0), new BlockPos(1, 2, 0), new BlockPos(1, 1, 0)),
                TreeFinder.findAttachedLeaves(level, Set.of(new BlockPos(0, 3, 0)), 0, 6, Set.of(), Set.of()));
    }
}
