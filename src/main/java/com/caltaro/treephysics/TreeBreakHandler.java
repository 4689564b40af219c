package com.caltaro.treephysics;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Fells the tree above a broken log. Registered as an instance on the NeoForge bus by
 * {@link TreePhysics}.
 */
public class TreeBreakHandler {

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        // Only the server side moves blocks.
        if (!(event.getLevel() instanceof Level level) || level.isClientSide()) return;

        BlockPos pos = event.getPos();
        Block broken = event.getState().getBlock();
        // Without a definition, only a block tagged as a log fells a tree.
        TreeDefinition def = TreeDefinitionLoader.INSTANCE.findByLog(broken);
        if (def == null && !event.getState().is(BlockTags.LOGS)) return;

        Set<Block> logTypes  = def != null ? def.logs()   : Set.of(broken);
        Set<Block> leafTypes = def != null ? def.leaves() : Set.of();
        Set<Block> decorationTypes = new LinkedHashSet<>();
        if (def != null) decorationTypes.addAll(def.decorations());
        // Public decorations apply to every tree. Ids that do not parse or are not registered are
        // passed over.
        for (String id : Config.PUBLIC_DECORATION_BLOCKS.get()) {
            ResourceLocation loc = ResourceLocation.tryParse(id);
            if (loc != null && BuiltInRegistries.BLOCK.containsKey(loc)) {
                decorationTypes.add(BuiltInRegistries.BLOCK.get(loc));
            }
        }

        BlockPos start = pos.above(Config.SCAN_START_OFFSET.get() - 1);
        Set<BlockPos> logs = TreeFinder.findConnectedLogs(level, start, logTypes, leafTypes, Config.MAX_TREE_SIZE.get());
        if (logs.isEmpty()) return;
        Set<BlockPos> attached = TreeFinder.findAttachedLeaves(level, logs, start.getY(),
                Config.LEAF_SCAN_RADIUS.get(), leafTypes, decorationTypes);

        // The broken block itself is left to the game.
        boolean destroyLeaves = Config.DESTROY_LEAVES.get();
        if (destroyLeaves) {
            for (BlockPos p : attached) level.destroyBlock(p, true);
        }
        for (BlockPos p : logs) FallingBlockEntity.fall(level, p, level.getBlockState(p));
        if (!destroyLeaves) {
            for (BlockPos p : attached) FallingBlockEntity.fall(level, p, level.getBlockState(p));
        }
        TreePhysics.LOGGER.debug("TreePhysics: felled {} log(s) and {} attached block(s) above {}",
                logs.size(), attached.size(), pos);
    }
}
