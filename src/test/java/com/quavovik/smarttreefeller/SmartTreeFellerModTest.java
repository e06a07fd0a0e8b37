/*
 * Exercises the mod in memory. onInitialize runs once for the class, and each test starts from the
 * default config. A test grows trees into levels, breaks a log through the player's game mode and
 * fires END_SERVER_TICK by hand. It then checks the level's recorded drops, experience and sounds,
 * the axe's damage, the action bar and the block left at the base. SmartTreeFellerMod.CONFIG is
 * static and shared, so tests that change it rely on the reset before each test. All levels share
 * one server, so each tick advances fells in every level, while remaining reads only the field
 * world.
 */
package com.quavovik.smarttreefeller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.quavovik.smarttreefeller.config.SmartTreeFellerConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SmartTreeFellerModTest {
    /**
     * Resolved against the working directory, the folder FabricLoader.getConfigDir returns.
     */
    private static final Path CONFIG_FILE = Path.of("config", "smarttreefeller.json");
    private static final BlockPos BASE = new BlockPos(0, 1, 0);

    /**
     * JUnit makes a new instance for each test method, so the world, axe and tree list start fresh
     * in each test.
     */
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel world = new ServerLevel(server);
    private final ItemStack axe = new ItemStack(Items.IRON_AXE);
    private final List<BlockPos> tree = new ArrayList<>();

    @BeforeAll
    static void startMod() throws Exception {
        // Deleting any config left by an earlier run makes the initialization below take the
        // first-start path that firstStartWritesDefaultConfig checks.
        Files.deleteIfExists(CONFIG_FILE);
        new SmartTreeFellerMod().onInitialize();
    }

    @BeforeEach
    void defaults() {
        SmartTreeFellerMod.CONFIG = new SmartTreeFellerConfig();
    }

    @Test
    void firstStartWritesDefaultConfig() throws Exception {
        assertEquals(new Gson().toJsonTree(new SmartTreeFellerConfig()), JsonParser.parseString(Files.readString(CONFIG_FILE)));
    }

    @Test
    void configIsSanitizedOrFallsBackToDefaults(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("smarttreefeller.json");
        // Out-of-range values are corrected, not rejected: 0 and -4 become 1, -2 becomes 0, and
        // the corrected values are written back to the file.
        Files.writeString(file, "{\"logsPerTick\": 0, \"maxLogsPerTree\": -4, \"extraXpPerLog\": -2}");
        SmartTreeFellerConfig config = SmartTreeFellerConfig.load(dir);
        assertEquals(List.of(1, 1, 0), List.of(config.logsPerTick, config.maxLogsPerTree, config.extraXpPerLog));
        assertTrue(Files.readString(file).contains("\"logsPerTick\": 1"));

        // Malformed JSON makes load return the defaults, compared here through their JSON trees.
        Files.writeString(file, "{ not json");
        assertEquals(new Gson().toJsonTree(new SmartTreeFellerConfig()), new Gson().toJsonTree(SmartTreeFellerConfig.load(dir)));
    }

    @Test
    void fellsNaturalTreeAFewBreaksEachTick() {
        ServerPlayer player = grow(Blocks.OAK_LOG, Blocks.OAK_LEAVES, Blocks.DIRT, 5);
        player.gameMode.destroyBlock(BASE);
        // Taken after the break, so the base is already gone: at height 5 this is 4 logs and 74
        // leaves.
        int standing = remaining(Blocks.OAK_LOG) + remaining(Blocks.OAK_LEAVES);
        tick(1);
        // One tick removes exactly logsPerTick tree blocks, with leaves counted alongside logs.
        assertEquals(standing - SmartTreeFellerMod.CONFIG.logsPerTick, remaining(Blocks.OAK_LOG) + remaining(Blocks.OAK_LEAVES));
        tick(20);

        assertEquals(0, remaining(Blocks.OAK_LOG) + remaining(Blocks.OAK_LEAVES));
        // Only the 5 logs drop, one stack each, and each log costs one durability, the player's
        // own break included; the XP arrives as a single award of 4.
        assertEquals(List.of("minecraft:oak_log", "minecraft:oak_log", "minecraft:oak_log", "minecraft:oak_log", "minecraft:oak_log"),
            world.drops.stream().map(stack -> stack.getItem().toString()).toList());
        assertEquals(5, axe.getDamageValue());
        assertEquals(List.of(4), world.experience);
        assertEquals(List.of(SoundEvents.AXE_STRIP), world.sounds);
        assertEquals("message.smarttreefeller.felled", player.actionBarMessage().key());
        assertEquals(Blocks.OAK_SAPLING, world.getBlockState(BASE).getBlock());
    }

    @Test
    void replantsTheMatchingSaplingOnlyOnDirt() {
        grow(Blocks.DARK_OAK_LOG, Blocks.DARK_OAK_LEAVES, Blocks.DIRT, 5).gameMode.destroyBlock(BASE);
        tick(20);
        assertEquals(Blocks.DARK_OAK_SAPLING, world.getBlockState(BASE).getBlock());

        ServerLevel paleOakWorld = new ServerLevel(server);
        growIn(paleOakWorld, Blocks.PALE_OAK_LOG, Blocks.PALE_OAK_LEAVES, Blocks.DIRT, 5);
        new ServerPlayer(paleOakWorld, axe).gameMode.destroyBlock(BASE);
        tick(20);
        assertEquals(Blocks.PALE_OAK_SAPLING, paleOakWorld.getBlockState(BASE).getBlock());

        ServerLevel stoneWorld = new ServerLevel(server);
        ServerPlayer player = new ServerPlayer(stoneWorld, axe);
        growIn(stoneWorld, Blocks.OAK_LOG, Blocks.OAK_LEAVES, Blocks.STONE, 5);
        player.gameMode.destroyBlock(BASE);
        tick(20);
        // On stone no sapling is placed and the base stays air, yet all 5 logs still drop.
        assertTrue(stoneWorld.getBlockState(BASE).isAir());
        assertEquals(5, stoneWorld.drops.size());
    }

    @Test
    void guardsLeaveAllButTheBrokenLog() {
        // This case ignores the grown player and breaks with a new empty-handed player in the same
        // world.
        assertOnlyBrokenLogGoes(player -> new ServerPlayer(world, ItemStack.EMPTY).gameMode.destroyBlock(BASE));
        assertOnlyBrokenLogGoes(player -> {
            player.setShiftKeyDown(true);
            player.gameMode.destroyBlock(BASE);
        });
        assertOnlyBrokenLogGoes(player -> {
            player.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
            player.gameMode.destroyBlock(BASE);
        });
        assertOnlyBrokenLogGoes(player -> {
            SmartTreeFellerMod.CONFIG.enabled = false;
            player.gameMode.destroyBlock(BASE);
        });
        // A cap of 4 is below the tree's 5 logs, so the whole fell is refused rather than cut
        // short.
        assertOnlyBrokenLogGoes(player -> {
            SmartTreeFellerMod.CONFIG.maxLogsPerTree = 4;
            player.gameMode.destroyBlock(BASE);
        });

        ServerLevel wallWorld = new ServerLevel(server);
        ServerPlayer builder = new ServerPlayer(wallWorld, axe);
        // A 3 by 3 wall of logs with no leaves and no dirt under it. By default only the broken
        // log drops; with naturalTreesOnly off the other 8 follow, 9 drops in all.
        for (int x = -1; x <= 1; x++) {
            for (int y = 1; y <= 3; y++) {
                wallWorld.setBlock(new BlockPos(x, y, 0), Blocks.OAK_LOG.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        builder.gameMode.destroyBlock(BASE);
        tick(20);
        assertEquals(1, wallWorld.drops.size());
        SmartTreeFellerMod.CONFIG.naturalTreesOnly = false;
        builder.gameMode.destroyBlock(new BlockPos(-1, 1, 0));
        tick(20);
        assertEquals(9, wallWorld.drops.size());
    }

    @Test
    void withoutExtraDurabilityCostOnlyThePlayersOwnBreakWearsTheAxe() {
        SmartTreeFellerMod.CONFIG.extraDurabilityCost = false;
        ServerPlayer player = grow(Blocks.OAK_LOG, Blocks.OAK_LEAVES, Blocks.DIRT, 5);
        player.gameMode.destroyBlock(BASE);
        tick(20);
        assertEquals(0, remaining(Blocks.OAK_LOG));
        assertEquals(5, world.drops.size());
        assertEquals(1, axe.getDamageValue());

        growIn(world, Blocks.OAK_LOG, Blocks.OAK_LEAVES, Blocks.DIRT, 5);
        // Breaking the second log still fells the whole trunk, including the log below it; the
        // tree list still holds the first tree's positions, which are the same ones.
        player.gameMode.destroyBlock(BASE.offset(0, 1, 0));
        tick(20);
        assertEquals(0, remaining(Blocks.OAK_LOG));
    }

    @Test
    void instantModeFellsInTheBreakAndFinishesOnTheNextTick() {
        // With antiLagMode off every tree block goes inside destroyBlock itself. The sapling comes
        // on the next tick and the XP on the tick after that.
        SmartTreeFellerMod.CONFIG.antiLagMode = false;
        grow(Blocks.OAK_LOG, Blocks.OAK_LEAVES, Blocks.DIRT, 5).gameMode.destroyBlock(BASE);
        assertEquals(0, remaining(Blocks.OAK_LOG) + remaining(Blocks.OAK_LEAVES));
        tick(1);
        assertEquals(Blocks.OAK_SAPLING, world.getBlockState(BASE).getBlock());
        tick(1);
        assertEquals(List.of(4), world.experience);
    }

    @Test
    void fellingEndsWhenTheServerStopsOrThePlayerIsRemoved() {
        ServerPlayer player = grow(Blocks.OAK_LOG, Blocks.OAK_LEAVES, Blocks.DIRT, 5);
        player.gameMode.destroyBlock(BASE);
        // Stopping the server drops the pending fell, so only the broken base is gone.
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
        tick(20);
        assertEquals(4, remaining(Blocks.OAK_LOG));

        player.gameMode.destroyBlock(BASE.offset(0, 1, 0));
        // Discarding the player right after its break also stops that fell: only the broken log
        // goes.
        player.discard();
        tick(20);
        assertEquals(3, remaining(Blocks.OAK_LOG));
    }

    private void assertOnlyBrokenLogGoes(Consumer<ServerPlayer> breakBase) {
        // Cleared so that remaining counts only this tree; growing again overwrites the same
        // positions in the same world.
        tree.clear();
        breakBase.accept(grow(Blocks.OAK_LOG, Blocks.OAK_LEAVES, Blocks.DIRT, 5));
        tick(20);
        assertTrue(world.getBlockState(BASE).isAir());
        assertEquals(4, remaining(Blocks.OAK_LOG));
        SmartTreeFellerMod.CONFIG = new SmartTreeFellerConfig();
    }

    private ServerPlayer grow(Block log, Block leaves, Block ground, int height) {
        growIn(world, log, leaves, ground, height);
        return new ServerPlayer(world, axe);
    }

    private void growIn(ServerLevel level, Block log, Block leaves, Block ground, int height) {
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                level.setBlock(new BlockPos(x, 0, z), ground.defaultBlockState(), Block.UPDATE_ALL);
                for (int y = height - 1; y <= height + 1; y++) {
                    // A 5 by 5 by 3 box from height-1 to height+1 whose centre column up to height
                    // is log and the rest leaves. With height 5, the loop below adds logs at y 1
                    // to 3, giving 5 logs and 74 leaves.
                    place(level, new BlockPos(x, y, z), x != 0 || z != 0 || y > height ? leaves : log);
                }
            }
        }
        for (int y = 1; y < height - 1; y++) {
            place(level, new BlockPos(0, y, 0), log);
        }
    }

    private void place(ServerLevel level, BlockPos pos, Block block) {
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        tree.add(pos);
    }

    private int remaining(Block block) {
        return (int) tree.stream().filter(pos -> world.getBlockState(pos).getBlock() == block).count();
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        }
    }
}
