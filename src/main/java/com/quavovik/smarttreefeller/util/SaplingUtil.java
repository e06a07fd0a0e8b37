package com.quavovik.smarttreefeller.util;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Table-based sapling lookup and safe replanting for common vanilla trees.
 */
public final class SaplingUtil {

    // Keys are matched in insertion order, so more specific keys are listed before
    // the shorter keys they contain (e.g. "dark_oak" is checked before a bare "oak").
    private static final Map<String, Block> SAPLINGS = new LinkedHashMap<>();

    static {
        SAPLINGS.put("dark_oak", Blocks.DARK_OAK_SAPLING);
        SAPLINGS.put("pale_oak", Blocks.PALE_OAK_SAPLING);
        SAPLINGS.put("oak", Blocks.OAK_SAPLING);
        SAPLINGS.put("spruce", Blocks.SPRUCE_SAPLING);
        SAPLINGS.put("birch", Blocks.BIRCH_SAPLING);
        SAPLINGS.put("jungle", Blocks.JUNGLE_SAPLING);
        SAPLINGS.put("acacia", Blocks.ACACIA_SAPLING);
        SAPLINGS.put("mangrove", Blocks.MANGROVE_PROPAGULE);
        // Listed before "azalea" because "flowering_azalea" contains it and would otherwise get
        // the plain azalea.
        SAPLINGS.put("flowering_azalea", Blocks.FLOWERING_AZALEA);
        SAPLINGS.put("azalea", Blocks.AZALEA);
    }

    private SaplingUtil() {
    }

    /**
     * Finds the matching vanilla sapling for the given set of log block states.
     *
     * @param logStates the log block states of the harvested tree
     * @return the sapling block to replant, or {@code null} if none matches
     */
    public static Block findSapling(Collection<BlockState> logStates) {
        // An empty collection, or one with no matching log, yields null.
        for (BlockState state : logStates) {
            Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
            if (id == null) {
                continue;
            }
            String rawId = id.toString();
            // Only the path after the namespace is matched, so "minecraft:oak_log" is checked as
            // "oak_log".
            String path = rawId.contains(":")
                    ? rawId.substring(rawId.indexOf(':') + 1)
                    : rawId;

            for (Map.Entry<String, Block> entry : SAPLINGS.entrySet()) {
                // Matching is by substring and the first key that matches wins, so
                // "stripped_birch_log" maps to birch. The first log in the collection's iteration
                // order that matches decides the result.
                if (path.contains(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Replants a sapling at the tree base only when the target block is air and
     * the sapling block state can survive at that position.
     *
     * @param world       the server world
     * @param basePos     the position of the log that was at the tree base
     * @param saplingBlock the sapling block to place
     * @return {@code true} if the sapling was placed successfully
     */
    public static boolean tryReplant(ServerLevel world, BlockPos basePos, Block saplingBlock) {
        // Accepts any SaplingBlock plus the three listed blocks. Anything else returns false
        // before the world is read.
        if (!(saplingBlock instanceof SaplingBlock)
                && saplingBlock != Blocks.MANGROVE_PROPAGULE
                && saplingBlock != Blocks.AZALEA
                && saplingBlock != Blocks.FLOWERING_AZALEA) {
            return false;
        }

        // A base that is still occupied is left alone.
        if (!world.getBlockState(basePos).isAir()) {
            return false;
        }

        BlockState saplingState = saplingBlock.defaultBlockState();
        if (!saplingState.canSurvive(world, basePos)) {
            return false;
        }

        // UPDATE_ALL notifies neighbours and clients. The result is whatever setBlock reports.
        return world.setBlock(basePos, saplingState, Block.UPDATE_ALL);
    }
}
