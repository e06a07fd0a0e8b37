/*
 * Runs the felling itself. startFelling orders the tree's remaining logs and leaves, then either
 * breaks them all at once or, in anti-lag mode, leaves them to tick, which breaks a batch per
 * server tick. Either way a task is queued; when both its lists are empty the base is replanted
 * and bonus XP awarded. Log breaks made here are recorded so the break handler skips them once.
 */
package com.quavovik.smarttreefeller.logic;

import com.quavovik.smarttreefeller.SmartTreeFellerMod;
import com.quavovik.smarttreefeller.config.SmartTreeFellerConfig;
import com.quavovik.smarttreefeller.util.SaplingUtil;
import com.quavovik.smarttreefeller.util.TreeBlockUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class TreeFellingManager {
    /**
     * Shared by every call here; clear empties it when the server stops.
     */
    private static final List<FellingTask> TASKS = new ArrayList<>();
    // Breaks triggered by the feller itself, so the break handler does not start a new felling for them.
    private static final Set<IgnoredBreak> IGNORED_BREAKS = new HashSet<>();

    private TreeFellingManager() {
    }

    /**
     * The origin is left out because the player's own break removes it. Both lists run top layer
     * first, then nearest to the origin by Manhattan distance: with origin (0,64,0), logs
     * (0,66,0), (2,66,0) and (0,65,0) are broken in that order.
     */
    public static void startFelling(ServerLevel world, ServerPlayer player, BlockPos origin, TreeDetectionResult result, SmartTreeFellerConfig config) {
        Deque<BlockPos> remainingLogs = new ArrayDeque<>();
        result.logs().stream()
            .filter(pos -> !pos.equals(origin))
            .sorted(Comparator.comparingInt(BlockPos::getY).reversed().thenComparingInt(pos -> pos.distManhattan(origin)))
            .forEach(pos -> remainingLogs.addLast(pos.immutable()));

        Deque<BlockPos> remainingLeaves = new ArrayDeque<>();
        result.leaves().stream()
            .filter(pos -> !pos.equals(origin))
            .sorted(Comparator.comparingInt(BlockPos::getY).reversed().thenComparingInt(pos -> pos.distManhattan(origin)))
            .forEach(pos -> remainingLeaves.addLast(pos.immutable()));

        // Nothing left besides the origin: replant and XP happen now and no task is queued.
        if (remainingLogs.isEmpty() && remainingLeaves.isEmpty()) {
            finishTask(world, result.basePos(), result.saplingBlock(), getExtraXp(result.logs().size(), config), config);
            return;
        }

        if (config.playStartSound) {
            world.playSound(null, origin, SoundEvents.AXE_STRIP, SoundSource.PLAYERS, 0.35F, 1.15F);
        }

        if (config.actionBarMessage) {
            player.sendSystemMessage(Component.translatable("message.smarttreefeller.felled"), true);
        }

        // Counted over all logs including the origin, so 8 logs at 2 XP per log give 14.
        int extraXp = getExtraXp(result.logs().size(), config);
        if (!config.antiLagMode) {
            // The limit equals every queued position, so this call breaks them all unless the axe
            // check stops it; the task added below then finishes on a later tick, which is when
            // replanting and XP happen.
            processBreaks(world, player, remainingLogs, remainingLeaves, remainingLogs.size() + remainingLeaves.size(), config);
        }

        TASKS.add(new FellingTask(world, player, remainingLogs, remainingLeaves, result.basePos(), result.saplingBlock(), extraXp));
    }

    public static void tick(MinecraftServer server) {
        if (TASKS.isEmpty()) {
            return;
        }

        Iterator<FellingTask> iterator = TASKS.iterator();
        while (iterator.hasNext()) {
            FellingTask task = iterator.next();
            // A task is dropped without replant or XP when its player entity was removed, its
            // world belongs to another server, or the UUID check fails.
            if (task.player().isRemoved() || task.world().getServer() != server || !task.player().getUUID().equals(task.playerUuid())) {
                iterator.remove();
                continue;
            }

            // Reads the current config each tick; a logsPerTick of 0 or less still gives a limit
            // of one.
            processBreaks(task.world(), task.player(), task.remainingLogs(), task.remainingLeaves(), Math.max(1, SmartTreeFellerMod.CONFIG.logsPerTick), SmartTreeFellerMod.CONFIG);

            if (task.remainingLogs().isEmpty() && task.remainingLeaves().isEmpty()) {
                finishTask(task.world(), task.basePos(), task.saplingBlock(), task.extraXp(), SmartTreeFellerMod.CONFIG);
                iterator.remove();
            }
        }
    }

    /**
     * Returns true only for a break registered by processBreaks, and removes it, so each
     * registered break is skipped once.
     */
    public static boolean consumeIgnoredBreak(ServerLevel world, ServerPlayer player, BlockPos pos) {
        return IGNORED_BREAKS.remove(new IgnoredBreak(world.dimension().toString(), player.getUUID(), pos.immutable()));
    }

    /**
     * Pending tasks are discarded without replanting or XP.
     */
    public static void clear() {
        TASKS.clear();
        IGNORED_BREAKS.clear();
    }

    private static void processBreaks(ServerLevel world, ServerPlayer player, Deque<BlockPos> remainingLogs, Deque<BlockPos> remainingLeaves, int limit, SmartTreeFellerConfig config) {
        int processed = 0;
        // Logs come first; leaves start only once the log deque is empty. Positions that no longer
        // hold the expected block are skipped without counting toward the limit.
        while (processed < limit && (!remainingLogs.isEmpty() || !remainingLeaves.isEmpty())) {
            boolean breakingLog = !remainingLogs.isEmpty();
            BlockPos next = breakingLog ? remainingLogs.pollFirst() : remainingLeaves.pollFirst();
            if (next == null) {
                break;
            }

            BlockState nextState = world.getBlockState(next);
            if ((breakingLog && !TreeBlockUtil.isLog(nextState)) || (!breakingLog && !TreeBlockUtil.isLeaves(nextState))) {
                continue;
            }

            ItemStack tool = player.getMainHandItem();
            if (breakingLog && config.requireAxe && !TreeBlockUtil.isAxe(tool)) {
                // Stops the whole batch once the held item is not an axe; later positions stay
                // queued for a later tick.
                break;
            }

            if (!breakingLog) {
                // Leaves are destroyed without drops and are not added to the ignore set.
                world.destroyBlock(next, false, player, 512);
            } else if (!config.extraDurabilityCost) {
                // Registered before the break so the break handler, if reached for this position,
                // sees the feller's own break and starts no new felling; the tool is passed as a
                // copy, keeping the held stack apart from that call.
                IGNORED_BREAKS.add(new IgnoredBreak(world.dimension().toString(), player.getUUID(), next.immutable()));
                TreeBlockUtil.breakBlockWithoutToolDamage(world, player, next, nextState, tool.copy());
            } else {
                IGNORED_BREAKS.add(new IgnoredBreak(world.dimension().toString(), player.getUUID(), next.immutable()));
                // Goes through the player's normal break path, so tool wear applies to each log.
                player.gameMode.destroyBlock(next);
            }
            processed++;
        }
    }

    private static void finishTask(ServerLevel world, BlockPos basePos, Block saplingBlock, int extraXp, SmartTreeFellerConfig config) {
        if (config.autoReplant) {
            SaplingUtil.tryReplant(world, basePos, saplingBlock);
        }

        if (config.extraXpEnabled && extraXp > 0) {
            ExperienceOrb.award(world, Vec3.atCenterOf(basePos), extraXp);
        }
    }

    private static int getExtraXp(int logCount, SmartTreeFellerConfig config) {
        if (!config.extraXpEnabled || config.extraXpPerLog <= 0) {
            return 0;
        }

        // The origin log is not counted: a single log gives 0 XP.
        return Math.max(0, logCount - 1) * config.extraXpPerLog;
    }

    private record IgnoredBreak(String worldKey, UUID playerUuid, BlockPos pos) {
    }
}
