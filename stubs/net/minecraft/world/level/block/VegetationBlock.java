// Stand-in for Minecraft's VegetationBlock (not the game's code): a plant that survives only on dirt-like ground.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class VegetationBlock extends Block {
    public VegetationBlock(String name) {
        super(name);
    }

    @Override
    public boolean canSurvive(BlockState state, Level level, BlockPos pos) {
        // Only the dirt tag counts here; Minecraft's plants also survive on farmland.
        return level.getBlockState(pos.offset(0, -1, 0)).is(BlockTags.DIRT);
    }
}
