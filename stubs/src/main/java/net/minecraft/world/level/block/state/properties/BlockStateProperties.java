// Stand-in for Minecraft's BlockStateProperties: the two leaf properties the mod reads.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class BlockStateProperties {

    public static final Property<Boolean> PERSISTENT = new Property<>("persistent", List.of(false, true));
    public static final Property<Integer> DISTANCE = new Property<>("distance", List.of(1, 2, 3, 4, 5, 6, 7));
}
