package com.quavovik.smarttreefeller.logic;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

/**
 * Outcome of one tree scan: whether felling may start, the found logs and leaves, the replant
 * base, sapling and leaf count.
 */
public record TreeDetectionResult(
    boolean valid,
    List<BlockPos> logs,
    List<BlockPos> leaves,
    BlockPos basePos,
    Block saplingBlock,
    int leafCount
) {
}
