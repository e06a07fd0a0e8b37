/*
 * Holds one tree being felled over several ticks: the world and player doing it, the logs and
 * leaves still to break, and where and what to replant plus the XP to award when done.
 * TreeFellingManager drains the deques in place through the accessors and drops the task once both
 * are empty.
 */
package com.quavovik.smarttreefeller.logic;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;

public final class FellingTask {
    private final ServerLevel world;
    private final ServerPlayer player;
    private final UUID playerUuid;
    private final Deque<BlockPos> remainingLogs;
    private final Deque<BlockPos> remainingLeaves;
    private final BlockPos basePos;
    private final Block saplingBlock;
    private final int extraXp;

    public FellingTask(
        ServerLevel world,
        ServerPlayer player,
        Deque<BlockPos> remainingLogs,
        Deque<BlockPos> remainingLeaves,
        BlockPos basePos,
        Block saplingBlock,
        int extraXp
    ) {
        this.world = world;
        this.player = player;
        // Captured at construction; each tick compares the player's current UUID against it.
        this.playerUuid = player.getUUID();
        // Copies into new deques, so later changes to the caller's deques do not reach the task,
        // while remainingLogs() and remainingLeaves() hand out these live copies for draining.
        this.remainingLogs = new ArrayDeque<>(remainingLogs);
        this.remainingLeaves = new ArrayDeque<>(remainingLeaves);
        this.basePos = basePos.immutable();
        this.saplingBlock = saplingBlock;
        this.extraXp = extraXp;
    }

    public ServerLevel world() {
        return world;
    }

    public ServerPlayer player() {
        return player;
    }

    public UUID playerUuid() {
        return playerUuid;
    }

    public Deque<BlockPos> remainingLogs() {
        return remainingLogs;
    }

    public Deque<BlockPos> remainingLeaves() {
        return remainingLeaves;
    }

    public BlockPos basePos() {
        return basePos;
    }

    public Block saplingBlock() {
        return saplingBlock;
    }

    public int extraXp() {
        return extraXp;
    }
}
