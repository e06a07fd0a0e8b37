/*
 * Tag tests for logs, leaves and axes, plus a block break that asks Fabric's before-break
 * listeners first and then drops the block's loot without ever changing the tool's damage.
 */
package com.quavovik.smarttreefeller.util;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class TreeBlockUtil {
    private TreeBlockUtil() {
    }

    public static boolean isLog(BlockState state) {
        return state.is(BlockTags.LOGS);
    }

    public static boolean isLeaves(BlockState state) {
        return state.is(BlockTags.LEAVES);
    }

    public static boolean isAxe(ItemStack stack) {
        return stack.is(ItemTags.AXES);
    }

    public static void breakBlockWithoutToolDamage(ServerLevel world, ServerPlayer player, BlockPos pos, BlockState state, ItemStack tool) {
        // Fetched before removal, because the block entity no longer exists once the block is gone
        // and the drops need it.
        BlockEntity blockEntity = world.getBlockEntity(pos);
        // Any listener returning false cancels the break, so the block stays and nothing drops.
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, blockEntity)) {
            return;
        }

        // Drops come only when removal reports a change, so a position that already held air
        // yields nothing; the tool is passed so it can shape the loot.
        if (world.removeBlock(pos, false)) {
            Block.dropResources(state, world, pos, blockEntity, player, tool);
        }
    }
}
