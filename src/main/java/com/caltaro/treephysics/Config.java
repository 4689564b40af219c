/*
 * Declares the mod's settings as typed values on one shared builder and freezes them into SPEC.
 * Other code reads each value through its get() call. Integer values outside their range are
 * rejected, and the decoration list only accepts strings that contain a colon.
 */
package com.caltaro.treephysics;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {

    /**
     * Each define call below adds to this builder as the static fields initialise from top to
     * bottom. SPEC must therefore stay the last field, or values declared after it would be left
     * out of the built spec.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.IntValue MAX_TREE_SIZE = BUILDER
        .comment("Maximum number of log blocks scanned per tree collapse. Prevents lag on huge structures.")
        .defineInRange("maxTreeSize", 256, 1, 2048);

    public static final ModConfigSpec.BooleanValue DESTROY_LEAVES = BUILDER
        .comment("If true, all leaves attached to the falling tree are removed instantly before the logs drop.")
        .define("destroyLeaves", true);

    public static final ModConfigSpec.IntValue LEAF_SCAN_RADIUS = BUILDER
        .comment("Radius (in blocks) around each log to search for leaves to remove. Default 6 matches vanilla leaf decay range.")
        .defineInRange("leafScanRadius", 6, 1, 12);

    /**
     * The lower bound of 1 means the upward scan always starts at least one block above the broken
     * block.
     */
    public static final ModConfigSpec.IntValue SCAN_START_OFFSET = BUILDER
        .comment("Y offset above the broken block where the upward log scan starts. Keep at 1 for normal trees.")
        .defineInRange("scanStartOffset", 1, 1, 4);

    /**
     * An entry with no colon, such as a bare "vine", fails this validator.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> PUBLIC_DECORATION_BLOCKS = BUILDER
        .comment(
            "Block IDs treated as decorations for ALL trees (species-independent).",
            "Use for mod plants/vines that can hang from any tree canopy.",
            "Format: \"modid:blockname\" — e.g. [\"regions_unexplored:spanish_moss\"]"
        )
        .defineListAllowEmpty(
            "publicDecorationBlocks",
            List.of(),
            entry -> entry instanceof String s && s.contains(":")
        );

    static final ModConfigSpec SPEC = BUILDER.build();
}
