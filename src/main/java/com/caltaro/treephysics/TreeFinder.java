package com.caltaro.treephysics;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Finds all connected log blocks when a trunk is broken using BFS, and the
 * leaves and decorations attached to them.
 */
public class TreeFinder {

    private TreeFinder() {}

    /**
     * BFS from the broken log position, finding all connected logs above it.
     * Non-persistent leaves are traversed so logs joined only through leaves are
     * still found, but only logs are collected.
     *
     * @param level          the world level
     * @param brokenPos      the position of the broken block
     * @param validLogTypes  all valid log blocks from matching definitions
     * @param validLeafTypes additional leaf blocks that are always traversable
     * @param maxSize        maximum number of logs to collect
     * @return the set of connected log positions (excluding the start position)
     */
    public static Set<BlockPos> findConnectedLogs(LevelAccessor level, BlockPos brokenPos,
            Set<Block> validLogTypes, Set<Block> validLeafTypes, int maxSize) {
        // Insertion-ordered, so the root groups built from this set later follow discovery order.
        Set<BlockPos> logResult = new LinkedHashSet<>();
        // Holds logs and leaves alike, so each position is read from the level at most once.
        Set<BlockPos> allVisited = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        // Search floor: only positions strictly above the broken log are considered, so logs level
        // with or below it are never taken.
        final int minY = brokenPos.getY();
        allVisited.add(brokenPos);

        // Same-Y neighbours fail the Y test here, so only the 3×3 layer directly above the broken
        // log can start the search.
        for (BlockPos neighbor : treeNeighbours(brokenPos)) {
            if (neighbor.getY() > minY && !allVisited.contains(neighbor)) {
                BlockState state = level.getBlockState(neighbor);
                if (isValidLog(state, validLogTypes)) {
                    allVisited.add(neighbor);
                    logResult.add(neighbor.immutable());
                    queue.add(neighbor);
                } else if (isTraversableLeaf(state, validLeafTypes)) {
                    // A leaf is visited and expanded but never added to logResult.
                    allVisited.add(neighbor);
                    queue.add(neighbor);
                }
            }
        }

        // maxSize is tested once per dequeued position, not per log added, so one expansion can
        // push the result up to 13 past it. Once the cap is reached, the rest of the queue is
        // dropped.
        while (!queue.isEmpty() && logResult.size() < maxSize) {
            BlockPos current = queue.poll();
            for (BlockPos neighbor : treeNeighbours(current)) {
                if (neighbor.getY() > minY && !allVisited.contains(neighbor)) {
                    BlockState state = level.getBlockState(neighbor);
                    if (isValidLog(state, validLogTypes)) {
                        allVisited.add(neighbor);
                        logResult.add(neighbor.immutable());
                        queue.add(neighbor);
                    } else if (isTraversableLeaf(state, validLeafTypes)) {
                        allVisited.add(neighbor);
                        queue.add(neighbor);
                    }
                }
            }
        }

        // May return logResult itself when there is no root split.
        return isolateToSingleTree(logResult, brokenPos);
    }

    /**
     * Find attached non-log blocks (leaves, moss, vines, hanging decorations) that
     * should fall with the tree. Leaves are collected with a distance-bounded BFS from
     * the logs; decorations touching the logs or leaves are then flood-filled by type.
     */
    public static Set<BlockPos> findAttachedLeaves(LevelAccessor level, Set<BlockPos> logs,
            int minY, int radius, Set<Block> validLeafBlocks, Set<Block> extraDecoBlocks) {
        Set<BlockPos> attached = new LinkedHashSet<>();

        // Distance-bounded BFS for leaf blocks
        Map<BlockPos, Integer> distMap = new HashMap<>();
        Deque<BlockPos> queue = new ArrayDeque<>();

        // Logs seed the search at distance 0. Together with the logs check below, this keeps the
        // leaf search from stepping back into them.
        for (BlockPos logPos : logs) {
            distMap.put(logPos, 0);
            queue.add(logPos);
        }

        while (!queue.isEmpty()) {
            BlockPos current = queue.poll();
            int currentDist = distMap.get(current);
            // A position at radius is kept but not expanded, so no leaf is more than radius steps
            // from a log.
            if (currentDist >= radius) continue;

            for (Direction dir : Direction.values()) {
                BlockPos neighbor = current.relative(dir);
                // Same floor as the log search: nothing at or below minY is attached.
                if (neighbor.getY() <= minY) continue;
                // A position enters distMap only when accepted. A rejected leaf can be tested
                // again from another side, but BFS order never offers it a shorter distance.
                if (distMap.containsKey(neighbor)) continue;
                if (logs.contains(neighbor)) continue;

                BlockState state = level.getBlockState(neighbor);
                Block block = state.getBlock();

                boolean isTaggedOrInstance = state.is(BlockTags.LEAVES) || block instanceof LeavesBlock;
                boolean isDefinitionLeaf = validLeafBlocks.contains(block);
                if (!isTaggedOrInstance && !isDefinitionLeaf) continue;
                // Don't bridge the BFS through persistent (permanently-placed) leaves.
                if (state.hasProperty(BlockStateProperties.PERSISTENT)
                        && state.getValue(BlockStateProperties.PERSISTENT)) continue;

                // Blocks without DISTANCE count as the vanilla maximum, 7, so only radius and the
                // step count limit them.
                int vanillaDist = 7;
                if (state.hasProperty(BlockStateProperties.DISTANCE)) {
                    vanillaDist = state.getValue(BlockStateProperties.DISTANCE);
                }

                // A leaf is taken only if its path from these logs is no longer than its own
                // DISTANCE. Example: a leaf 3 steps away with DISTANCE 1 sits next to some other
                // log and is left with that tree.
                int newDist = currentDist + 1;
                if (newDist <= vanillaDist) {
                    distMap.put(neighbor, newDist);
                    attached.add(neighbor.immutable());
                    queue.add(neighbor);
                }
            }
        }

        // Flood-fill for surface decorations (moss, vines, etc.), seeded from logs and found leaves
        Set<Block> allDecorations = new LinkedHashSet<>(extraDecoBlocks);
        // A copy taken before any decoration is added, so attached can grow inside the loop below
        // without disturbing this iteration.
        Set<BlockPos> allSurfaceBlocks = new LinkedHashSet<>();
        allSurfaceBlocks.addAll(logs);
        allSurfaceBlocks.addAll(attached);

        // Logs and leaves start as visited, so a decoration chain never runs back into them.
        Set<BlockPos> decorationVisited = new HashSet<>(allSurfaceBlocks);

        for (BlockPos surfacePos : allSurfaceBlocks) {
            for (Direction dir : Direction.values()) {
                BlockPos neighbor = surfacePos.relative(dir);
                if (neighbor.getY() <= minY) continue;
                if (decorationVisited.contains(neighbor)) continue;

                BlockState state = level.getBlockState(neighbor);
                // A decoration touching a log or leaf starts a chain. Decorations reached only
                // through a different family are not taken.
                if (isNaturalDecoration(state, allDecorations)) {
                    // Sub-BFS: grow only through connected decoration blocks of the SAME type family
                    Block decorationType = state.getBlock();
                    Deque<BlockPos> subQueue = new ArrayDeque<>();
                    subQueue.add(neighbor);
                    decorationVisited.add(neighbor);
                    attached.add(neighbor.immutable());

                    // No step limit: a chain stops only at the minY floor, a visited position, or
                    // a block outside the origin's family.
                    while (!subQueue.isEmpty()) {
                        BlockPos dCurrent = subQueue.poll();
                        for (Direction d : Direction.values()) {
                            BlockPos dNext = dCurrent.relative(d);
                            if (dNext.getY() <= minY) continue;

                            if (!decorationVisited.contains(dNext)) {
                                // Continue chain if same block type. Only members are marked
                                // visited, so a touching decoration of another family can still
                                // start its own chain.
                                BlockState dState = level.getBlockState(dNext);
                                if (isSameDecorationChain(dState, decorationType, allDecorations)) {
                                    decorationVisited.add(dNext);
                                    attached.add(dNext.immutable());
                                    subQueue.add(dNext);
                                }
                            }
                        }
                    }
                }
            }
        }

        return attached;
    }

    /** Keep only the cluster of logs whose root group is nearest to the broken log. */
    private static Set<BlockPos> isolateToSingleTree(Set<BlockPos> allReachable,
            BlockPos brokenPos) {
        // Zero or one log cannot hold two root groups.
        if (allReachable.size() <= 1) return allReachable;

        // Roots are the lowest logs collected, which are always at least one above the broken log.
        int lowestY = Integer.MAX_VALUE;
        for (BlockPos p : allReachable) {
            if (p.getY() < lowestY) lowestY = p.getY();
        }

        List<BlockPos> lowestLayer = new ArrayList<>();
        for (BlockPos p : allReachable) {
            if (p.getY() == lowestY) lowestLayer.add(p);
        }

        List<Set<BlockPos>> groups = clusterSameYPositions(lowestLayer);
        // A single connected root group means one tree, so everything is kept.
        if (groups.size() <= 1) return allReachable;

        TreePhysics.LOGGER.debug("TreePhysics: root isolation triggered — {} root groups at Y={}, keeping group nearest to {}",
                groups.size(), lowestY, brokenPos);

        // The winning group holds the single closest log by horizontal squared distance; Y is
        // ignored since all roots share it. Example: broken at x=0,z=0 with roots at x=1 and x=4
        // gives dSq 1 and 16, so the x=1 group wins. Ties keep the earlier group. best is never
        // null here because there are at least two non-empty groups.
        Set<BlockPos> best = null;
        double bestDistSq = Double.MAX_VALUE;
        for (Set<BlockPos> group : groups) {
            for (BlockPos p : group) {
                double dx = p.getX() - brokenPos.getX();
                double dz = p.getZ() - brokenPos.getZ();
                double dSq = dx * dx + dz * dz;
                if (dSq < bestDistSq) {
                    bestDistSq = dSq;
                    best = group;
                }
            }
        }

        // Regrow from the chosen roots through face-adjacent logs only. Logs linked only
        // diagonally are dropped. Another root group joined to this one by touching logs higher up
        // is kept too.
        Set<BlockPos> result = new LinkedHashSet<>(best);
        Deque<BlockPos> frontier = new ArrayDeque<>(best);
        while (!frontier.isEmpty()) {
            BlockPos current = frontier.poll();
            for (Direction dir : Direction.values()) {
                BlockPos neighbor = current.relative(dir);
                if (!result.contains(neighbor) && allReachable.contains(neighbor)) {
                    result.add(neighbor);
                    frontier.add(neighbor);
                }
            }
        }

        TreePhysics.LOGGER.debug("TreePhysics: root isolation kept {}/{} logs",
                result.size(), allReachable.size());
        return result;
    }

    /** Group positions sharing the same Y into 4-neighbour connected clusters. */
    private static List<Set<BlockPos>> clusterSameYPositions(List<BlockPos> positions) {
        // remove() both tests membership and marks the position taken, so each position lands in
        // exactly one cluster.
        Set<BlockPos> unvisited = new HashSet<>(positions);
        List<Set<BlockPos>> clusters = new ArrayList<>();

        // Walking the input list keeps clusters in the order of their first member.
        for (BlockPos start : positions) {
            if (!unvisited.contains(start)) continue;

            Set<BlockPos> cluster = new LinkedHashSet<>();
            Deque<BlockPos> queue = new ArrayDeque<>();
            queue.add(start);
            unvisited.remove(start);
            cluster.add(start);

            while (!queue.isEmpty()) {
                BlockPos current = queue.poll();
                // Cardinals only, so diagonal neighbours at the same Y form separate clusters.
                for (Direction dir : new Direction[]{
                        Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST
                }) {
                    BlockPos neighbor = current.relative(dir);
                    if (unvisited.remove(neighbor)) {
                        cluster.add(neighbor);
                        queue.add(neighbor);
                    }
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    /**
     * Returns the 13 neighbours to check in the log BFS:
     * <ul>
     *   <li>Same Y:      N/S/E/W (4 neighbours)</li>
     *   <li>Y+1 (above): 3×3 grid — N/S/E/W, NE/NW/SE/SW, and straight up (9 neighbours)</li>
     * </ul>
     * Y-1 is excluded entirely (never traversed).
     */
    private static Iterable<BlockPos> treeNeighbours(BlockPos pos) {
        // No position below pos is returned, so a log reachable only by stepping down is never
        // found.
        List<BlockPos> result = new ArrayList<>(13);
        // Y: N/S/E/W
        result.add(pos.north());
        result.add(pos.south());
        result.add(pos.east());
        result.add(pos.west());
        // Y+1: 3×3 grid centred above pos (covers NE/NW/SE/SW + straight-up + cardinals)
        int x = pos.getX(), y = pos.getY() + 1, z = pos.getZ();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                result.add(new BlockPos(x + dx, y, z + dz));
            }
        }
        return result;
    }

    private static boolean isValidLog(BlockState state, Set<Block> validLogTypes) {
        return validLogTypes.contains(state.getBlock());
    }

    /**
     * A passable block for the log BFS: tagged BlockTags.LEAVES, a LeavesBlock, or one
     * of the extra leaf types, AND not persistent.
     * <p>
     * Persistent (permanently placed) leaves are never a BFS traversal step, so any
     * log reachable only through a persistent leaf is not collected.
     */
    private static boolean isTraversableLeaf(BlockState state, Set<Block> extraLeafTypes) {
        Block block = state.getBlock();
        boolean isCandidate = state.is(BlockTags.LEAVES)
                || block instanceof LeavesBlock
                || extraLeafTypes.contains(block);

        if (!isCandidate) return false;

        // A block with no PERSISTENT property counts as natural and stays traversable.
        if (state.hasProperty(BlockStateProperties.PERSISTENT)
                && state.getValue(BlockStateProperties.PERSISTENT)) return false;

        return true;
    }

    private static boolean isNaturalDecoration(BlockState state, Set<Block> extraBlocks) {
        Block block = state.getBlock();
        // Extra blocks widen this list, but in chaining they match only their own type.
        return block == Blocks.VINE
                || block == Blocks.CAVE_VINES
                || block == Blocks.CAVE_VINES_PLANT
                || block == Blocks.WEEPING_VINES
                || block == Blocks.WEEPING_VINES_PLANT
                || block == Blocks.TWISTING_VINES
                || block == Blocks.TWISTING_VINES_PLANT
                || block == Blocks.HANGING_ROOTS
                || block == Blocks.MOSS_CARPET
                || block == Blocks.MOSS_BLOCK
                || block == Blocks.GLOW_LICHEN
                || block == Blocks.MANGROVE_PROPAGULE
                || block == Blocks.SPORE_BLOSSOM
                || block == Blocks.BIG_DRIPLEAF
                || block == Blocks.BIG_DRIPLEAF_STEM
                || block == Blocks.SMALL_DRIPLEAF
                || extraBlocks.contains(block);
    }

    private static boolean isSameDecorationChain(BlockState state, Block originType, Set<Block> extraBlocks) {
        if (!isNaturalDecoration(state, extraBlocks)) return false;
        // Head and stem variants chain within a family, and small dripleaf chains with big
        // dripleaf.
        Block block = state.getBlock();

        // Allow chaining between family members
        if (isWeepingVine(originType)) return isWeepingVine(block);
        if (isTwistingVine(originType)) return isTwistingVine(block);
        if (isCaveVine(originType)) return isCaveVine(block);
        if (isDripleaf(originType)) return isDripleaf(block);

        // Default: strict type matching for others
        return block == originType;
    }

    private static boolean isWeepingVine(Block b) {
        return b == Blocks.WEEPING_VINES || b == Blocks.WEEPING_VINES_PLANT;
    }

    private static boolean isTwistingVine(Block b) {
        return b == Blocks.TWISTING_VINES || b == Blocks.TWISTING_VINES_PLANT;
    }

    private static boolean isCaveVine(Block b) {
        return b == Blocks.CAVE_VINES || b == Blocks.CAVE_VINES_PLANT;
    }

    private static boolean isDripleaf(Block b) {
        return b == Blocks.BIG_DRIPLEAF || b == Blocks.BIG_DRIPLEAF_STEM || b == Blocks.SMALL_DRIPLEAF;
    }
}
