/*
 * Scans the logs connected to a broken log and judges whether they form a tree. A breadth-first
 * search walks all 26 neighbours inside a cube around the origin and stops once the log cap is
 * passed. The logs are then sorted and reduced to a base column and shape metrics, and leaves are
 * collected around the upper ones. With naturalTreesOnly off only the size limits apply; with it
 * on, shape and leaf count must fit a tree too.
 */
package com.quavovik.smarttreefeller.logic;

import com.quavovik.smarttreefeller.config.SmartTreeFellerConfig;
import com.quavovik.smarttreefeller.util.SaplingUtil;
import com.quavovik.smarttreefeller.util.TreeBlockUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class TreeDetector {
    /**
     * All 26 offsets to face, edge and corner neighbours, so diagonal branches stay connected to
     * the trunk.
     */
    private static final List<BlockPos> NEIGHBORS = buildNeighbors();

    private TreeDetector() {
    }

    public static TreeDetectionResult detect(ServerLevel world, BlockPos origin, BlockState originState, SmartTreeFellerConfig config) {
        Set<BlockPos> visited = new HashSet<>();
        Queue<BlockPos> queue = new ArrayDeque<>();
        List<BlockPos> logs = new ArrayList<>();
        Map<BlockPos, BlockState> states = new HashMap<>();
        boolean overflow = false;

        queue.add(origin);
        visited.add(origin);

        while (!queue.isEmpty()) {
            BlockPos current = queue.poll();
            // The origin uses the state passed in rather than a world read.
            BlockState currentState = current.equals(origin) ? originState : world.getBlockState(current);

            // Only the origin can fail here, since neighbours are queued only when they are logs.
            if (!TreeBlockUtil.isLog(currentState)) {
                continue;
            }

            logs.add(current.immutable());
            states.put(current.immutable(), currentState);

            // The log that passes the cap is still added, so with maxLogsPerTree of 200 the search
            // stops holding 201 logs and the result is invalid.
            if (logs.size() > config.maxLogsPerTree) {
                overflow = true;
                break;
            }

            for (BlockPos offset : NEIGHBORS) {
                BlockPos next = current.offset(offset);
                if (visited.contains(next) || !isWithinSearchRadius(origin, next, config.searchRadius)) {
                    continue;
                }

                // Non-log neighbours are marked visited too, so they are not read again when
                // reached from other logs.
                visited.add(next);
                BlockState nextState = world.getBlockState(next);
                if (TreeBlockUtil.isLog(nextState)) {
                    queue.add(next.immutable());
                }
            }
        }

        // Sorting by Y, then X, then Z makes the base choice deterministic: among equally tall
        // columns the first in this order wins.
        logs.sort(Comparator.comparingInt(BlockPos::getY).thenComparingInt(BlockPos::getX).thenComparingInt(BlockPos::getZ));
        BlockPos basePos = findBasePos(logs);
        Block sapling = SaplingUtil.findSapling(states.values());
        TreeMetrics metrics = analyzeMetrics(logs);
        Set<BlockPos> supportingLeaves = collectSupportingLeaves(world, logs, metrics.minY, metrics.maxY, config.leafCheckRadius);

        // Without the natural-tree check a scan is valid when it stayed under the cap and found at
        // least two logs.
        if (!config.naturalTreesOnly) {
            return new TreeDetectionResult(
                !overflow && logs.size() > 1,
                logs,
                List.copyOf(supportingLeaves),
                basePos,
                sapling,
                supportingLeaves.size()
            );
        }

        int leafCount = supportingLeaves.size();
        // Example: a straight five-log trunk has height 5 and span 1, its column holds 5 logs
        // against the needed max(2, 2) = 2, and its widest layer holds 1 of at most max(6, 10) =
        // 10, so only minimumLeaves can reject it; a flat row of logs fails on height below 3.
        boolean valid = !overflow
            && logs.size() > 1
            && leafCount >= config.minimumLeaves
            && metrics.height() >= 3
            && metrics.height() >= metrics.horizontalSpan()
            && metrics.dominantColumnHeight() >= Math.max(2, metrics.height() / 2)
            && metrics.maxLogsOnAnyLayer() <= Math.max(6, metrics.height() * 2);

        return new TreeDetectionResult(
            valid,
            logs,
            List.copyOf(supportingLeaves),
            basePos,
            sapling,
            leafCount
        );
    }

    /**
     * Checks a cube, not a sphere: with radius 10, offset (10, -10, 3) is inside and (11, 0, 0) is
     * outside.
     */
    private static boolean isWithinSearchRadius(BlockPos origin, BlockPos target, int searchRadius) {
        return Math.abs(target.getX() - origin.getX()) <= searchRadius
            && Math.abs(target.getY() - origin.getY()) <= searchRadius
            && Math.abs(target.getZ() - origin.getZ()) <= searchRadius;
    }

    /**
     * Picks the lowest log of the column holding the most logs; because the list arrives sorted by
     * Y, ties between columns go to the earliest in that order. Returns BlockPos.ZERO for an empty
     * list.
     */
    private static BlockPos findBasePos(List<BlockPos> logs) {
        if (logs.isEmpty()) {
            return BlockPos.ZERO;
        }

        // Column key packs X into the high and Z into the low 32 bits.
        Map<Long, Integer> columnCounts = new HashMap<>();
        for (BlockPos log : logs) {
            // Masking Z stops a negative Z from sign-extending into the X half: X 1 and Z -1 give
            // 0x00000001FFFFFFFF.
            long key = ((long) log.getX()) << 32 ^ (log.getZ() & 0xFFFFFFFFL);
            columnCounts.merge(key, 1, Integer::sum);
        }

        BlockPos best = logs.get(0);
        int bestCount = -1;
        for (BlockPos log : logs) {
            long key = ((long) log.getX()) << 32 ^ (log.getZ() & 0xFFFFFFFFL);
            int count = columnCounts.getOrDefault(key, 0);
            if (count > bestCount || (count == bestCount && log.getY() < best.getY())) {
                bestCount = count;
                best = log;
            }
        }

        return best.immutable();
    }

    /**
     * Gathers the bounding box and the log counts per Y layer and per X/Z column; horizontalSpan
     * is the wider of the X and Z extents, so logs spanning X 0..2 and Z 5..5 give 3.
     */
    private static TreeMetrics analyzeMetrics(List<BlockPos> logs) {
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxZ = Integer.MIN_VALUE;
        Map<Integer, Integer> layerCounts = new HashMap<>();
        Map<Long, Integer> columnCounts = new HashMap<>();

        for (BlockPos log : logs) {
            minX = Math.min(minX, log.getX());
            maxX = Math.max(maxX, log.getX());
            minY = Math.min(minY, log.getY());
            maxY = Math.max(maxY, log.getY());
            minZ = Math.min(minZ, log.getZ());
            maxZ = Math.max(maxZ, log.getZ());
            layerCounts.merge(log.getY(), 1, Integer::sum);

            long key = ((long) log.getX()) << 32 ^ (log.getZ() & 0xFFFFFFFFL);
            columnCounts.merge(key, 1, Integer::sum);
        }

        int maxLayer = layerCounts.values().stream().max(Integer::compareTo).orElse(0);
        int dominantColumnHeight = columnCounts.values().stream().max(Integer::compareTo).orElse(0);
        int horizontalSpan = Math.max(maxX - minX + 1, maxZ - minZ + 1);

        return new TreeMetrics(minY, maxY, horizontalSpan, dominantColumnHeight, maxLayer);
    }

    /**
     * Returns each leaf block inside a cube of side 2 * leafRadius + 1 around every upper log,
     * with duplicates merged by the set, so radius 2 checks 125 positions per log.
     */
    private static Set<BlockPos> collectSupportingLeaves(ServerLevel world, List<BlockPos> logs, int minY, int maxY, int leafRadius) {
        // Only logs in the upper half of the trunk are checked for surrounding leaves.
        int upperThreshold = minY + Math.max(1, (maxY - minY) / 2);
        Set<BlockPos> leaves = new HashSet<>();

        for (BlockPos log : logs) {
            if (log.getY() < upperThreshold) {
                continue;
            }

            for (int x = -leafRadius; x <= leafRadius; x++) {
                for (int y = -leafRadius; y <= leafRadius; y++) {
                    for (int z = -leafRadius; z <= leafRadius; z++) {
                        BlockPos checkPos = log.offset(x, y, z);
                        if (TreeBlockUtil.isLeaves(world.getBlockState(checkPos))) {
                            leaves.add(checkPos.immutable());
                        }
                    }
                }
            }
        }

        return leaves;
    }

    private static List<BlockPos> buildNeighbors() {
        List<BlockPos> offsets = new ArrayList<>();
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    if (x == 0 && y == 0 && z == 0) {
                        continue;
                    }
                    offsets.add(new BlockPos(x, y, z));
                }
            }
        }
        return offsets;
    }

    /**
     * Height counts both end layers, so minY 64 and maxY 68 give 5.
     */
    private record TreeMetrics(int minY, int maxY, int horizontalSpan, int dominantColumnHeight, int maxLogsOnAnyLayer) {
        int height() {
            return maxY - minY + 1;
        }
    }
}
