package com.caltaro.treephysics;

import java.util.Set;

import net.minecraft.world.level.block.Block;

/**
 * A single modded tree definition loaded from treephysics-trees.json.
 *
 * @param name        Tree identifier used in commands (e.g. "soulwood")
 * @param logs        All trunk/branch blocks the scanner should follow
 * @param leaves      Canopy blocks belonging to this tree
 * @param decorations Non-leaf decorative blocks belonging to this tree (vines, moss, etc.)
 */
public record TreeDefinition(
    String      name,
    Set<Block>  logs,
    Set<Block>  leaves,
    Set<Block>  decorations
) {}
