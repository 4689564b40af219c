/*
 * Builds a small tree in a test Level, posts a break event on the NeoForge bus and checks what the
 * registered TreeBreakHandler did. It looks at which positions became falling block entities and
 * which blocks were removed or kept. The tree is a dirt block under a root log, three more logs
 * above it, and five leaves around and over the top log. Each test resets definitions and public
 * decorations first, and DESTROY_LEAVES is set back to true after each test.
 */
package com.caltaro.treephysics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TreeBreakHandlerTest {

    private static final BlockPos ROOT = new BlockPos(0, 1, 0);
    private static final List<BlockPos> UPPER_LOGS = List.of(new BlockPos(0, 2, 0), new BlockPos(0, 3, 0), new BlockPos(0, 4, 0));
    private static final List<BlockPos> LEAVES = List.of(new BlockPos(1, 4, 0), new BlockPos(-1, 4, 0),
            new BlockPos(0, 4, 1), new BlockPos(0, 4, -1), new BlockPos(0, 5, 0));

    private Level level;

    @BeforeEach
    void setUp() {
        TestGame.reset();
        level = new Level(false);
    }

    @AfterEach
    void restoreConfig() {
        // The config value outlives a single test, so without this reset a test that turns leaf
        // destruction off would change the next test's result.
        Config.DESTROY_LEAVES.set(true);
    }

    /** Dirt, a trunk of four logs, and leaves around the top. */
    private void buildTree(Block log, Block leaves) {
        level.setBlock(new BlockPos(0, 0, 0), Blocks.DIRT.defaultBlockState(), 3);
        level.setBlock(ROOT, log.defaultBlockState(), 3);
        UPPER_LOGS.forEach(p -> level.setBlock(p, log.defaultBlockState(), 3));
        LEAVES.forEach(p -> level.setBlock(p, leaves.defaultBlockState(), 3));
    }

    private void breakBlock(BlockPos pos) {
        // The state is read before the break, as the game does, because the handler checks this
        // state for the log tag or a definition.
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.getBlockState(pos)));
    }

    private Map<BlockPos, Block> fallen() {
        // The map is keyed by each falling entity's start position; Collectors.toMap throws if two
        // entities share one position.
        return level.getFallingBlocks().stream().collect(Collectors.toMap(e -> e.getStartPos(), e -> e.getBlockState().getBlock()));
    }

    @Test
    void breakingLowestLogFellsTheTreeAndDestroysLeaves() {
        buildTree(Blocks.OAK_LOG, Blocks.OAK_LEAVES);
        breakBlock(ROOT);

        // The root log is not among the fallen blocks; exactly the three logs above it fall.
        assertEquals(Set.copyOf(UPPER_LOGS), fallen().keySet());
        assertTrue(fallen().values().stream().allMatch(b -> b == Blocks.OAK_LOG));
        assertTrue(LEAVES.stream().allMatch(p -> level.getBlockState(p).isAir()));
        // The broken block is left to the game; the dirt is not part of the tree.
        assertEquals(Map.of(new BlockPos(0, 0, 0), Blocks.DIRT.defaultBlockState(), ROOT, Blocks.OAK_LOG.defaultBlockState()),
                level.getBlocks());
    }

    @Test
    void leavesFallWithTheLogsWhenNotDestroyed() {
        Config.DESTROY_LEAVES.set(false);
        buildTree(Blocks.OAK_LOG, Blocks.OAK_LEAVES);
        breakBlock(ROOT);

        // With destruction off, the five leaves fall too, so 3 logs + 5 leaves gives 8 falling
        // blocks.
        assertEquals(UPPER_LOGS.size() + LEAVES.size(), fallen().size());
        assertTrue(fallen().keySet().containsAll(LEAVES));
    }

    @Test
    void definitionFellsAnUntaggedTree() {
        // Mushroom stems carry no log tag, so only this definition makes the break fell them.
        TreeDefinitionLoader.INSTANCE.createTree("bigshroom");
        TreeDefinitionLoader.INSTANCE.addBlock("bigshroom", "logs", "minecraft:mushroom_stem");
        TreeDefinitionLoader.INSTANCE.addBlock("bigshroom", "leaves", "minecraft:red_mushroom_block");
        buildTree(Blocks.MUSHROOM_STEM, Blocks.RED_MUSHROOM_BLOCK);
        breakBlock(ROOT);

        assertEquals(Set.copyOf(UPPER_LOGS), fallen().keySet());
        assertTrue(LEAVES.stream().allMatch(p -> level.getBlockState(p).isAir()));
    }

    @Test
    void nothingChangesForDirtOrALogWithNothingAbove() {
        buildTree(Blocks.MUSHROOM_STEM, Blocks.RED_MUSHROOM_BLOCK); // untagged, and no definition
        level.setBlock(new BlockPos(5, 1, 5), Blocks.OAK_LOG.defaultBlockState(), 3);
        Map<BlockPos, ?> before = Map.copyOf(level.getBlocks());

        // Dirt is neither tagged nor defined, the stem has no definition in this test, and the
        // lone oak log at (5, 1, 5) has nothing above it. All three breaks therefore leave the
        // level unchanged.
        breakBlock(new BlockPos(0, 0, 0));
        breakBlock(ROOT);
        breakBlock(new BlockPos(5, 1, 5));

        assertEquals(before, level.getBlocks());
        assertTrue(level.getFallingBlocks().isEmpty());
    }

    @Test
    void onlyListedPublicDecorationsGoWithTheTree() {
        buildTree(Blocks.OAK_LOG, Blocks.OAK_LEAVES);
        BlockPos hanging = new BlockPos(1, 3, 0);
        level.setBlock(hanging, Blocks.RED_MUSHROOM_BLOCK.defaultBlockState(), 3);
        // The unregistered id is listed as well, to show that it is passed over without keeping
        // the valid id from applying.
        Config.PUBLIC_DECORATION_BLOCKS.set(List.of("minecraft:red_mushroom_block", "minecraft:not_a_block"));
        breakBlock(ROOT);
        assertTrue(level.getBlockState(hanging).isAir());

        // Calling setUp again clears the public decoration list and gives a new level. The second
        // half then checks that the same mushroom block stays put when it is not listed.
        setUp();
        buildTree(Blocks.OAK_LOG, Blocks.OAK_LEAVES);
        level.setBlock(hanging, Blocks.RED_MUSHROOM_BLOCK.defaultBlockState(), 3);
        breakBlock(ROOT);
        assertEquals(Blocks.RED_MUSHROOM_BLOCK, level.getBlockState(hanging).getBlock());
    }
}
