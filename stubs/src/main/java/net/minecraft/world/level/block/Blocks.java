// Stand-in for Minecraft's Blocks: air, the decoration blocks the mod names, and a few blocks to build trees with.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;

public class Blocks {

    /**
     * Only these blocks are registered, so Main.set rejects any other id; Minecraft registers
     * every block of the game.
     */
    public static final Block AIR = register("air", new Block());
    public static final Block DIRT = register("dirt", new Block());
    /**
     * Logs here have no properties, so a bracketed axis is rejected; Minecraft's logs are pillar
     * blocks with an axis property.
     */
    public static final Block OAK_LOG = register("oak_log", new Block(BlockTags.LOGS));
    public static final Block BIRCH_LOG = register("birch_log", new Block(BlockTags.LOGS));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(BlockTags.LEAVES));
    public static final Block BIRCH_LEAVES = register("birch_leaves", new LeavesBlock(BlockTags.LEAVES));
    public static final Block MUSHROOM_STEM = register("mushroom_stem", new Block());
    public static final Block RED_MUSHROOM_BLOCK = register("red_mushroom_block", new Block());
    public static final Block VINE = register("vine", new Block());
    public static final Block CAVE_VINES = register("cave_vines", new Block());
    public static final Block CAVE_VINES_PLANT = register("cave_vines_plant", new Block());
    public static final Block WEEPING_VINES = register("weeping_vines", new Block());
    public static final Block WEEPING_VINES_PLANT = register("weeping_vines_plant", new Block());
    public static final Block TWISTING_VINES = register("twisting_vines", new Block());
    public static final Block TWISTING_VINES_PLANT = register("twisting_vines_plant", new Block());
    public static final Block HANGING_ROOTS = register("hanging_roots", new Block());
    public static final Block MOSS_CARPET = register("moss_carpet", new Block());
    public static final Block MOSS_BLOCK = register("moss_block", new Block());
    public static final Block GLOW_LICHEN = register("glow_lichen", new Block());
    public static final Block MANGROVE_PROPAGULE = register("mangrove_propagule", new Block());
    public static final Block SPORE_BLOSSOM = register("spore_blossom", new Block());
    public static final Block BIG_DRIPLEAF = register("big_dripleaf", new Block());
    public static final Block BIG_DRIPLEAF_STEM = register("big_dripleaf_stem", new Block());
    public static final Block SMALL_DRIPLEAF = register("small_dripleaf", new Block());

    private static Block register(String path, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.tryParse(path), block);
    }
}
