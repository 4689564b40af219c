// Stand-in for Minecraft's Block: a block type with its tags and default state.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {

    private final Set<TagKey<Block>> tags;
    private final BlockState defaultState;

    @SafeVarargs
    public Block(TagKey<Block>... tags) {
        this(Map.of(), tags);
    }

    @SafeVarargs
    protected Block(Map<Property<?>, Comparable<?>> defaults, TagKey<Block>... tags) {
        // Tags are fixed at construction here; Minecraft loads block tags from data packs.
        this.tags = Set.of(tags);
        this.defaultState = new BlockState(this, defaults);
    }

    public Set<TagKey<Block>> getTags() {
        return tags;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
