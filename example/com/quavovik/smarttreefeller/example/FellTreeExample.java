/*
 * Runs the mod without a game. The first main entrypoint named in fabric.mod.json is created
 * reflectively and initialized. A tree is then grown on dirt in an in-memory level, and a player
 * whose hand, sneaking and game mode come from the arguments breaks its bottom log. End-of-tick
 * events fire until the tree is gone or MAX_TICKS is reached, server-stopped fires once, and what
 * the level recorded is printed.
 */
package com.quavovik.smarttreefeller.example;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Does the host's part on the stand-in: loads the mod as Fabric would, grows one tree and lets a player fell it.
 * Arguments: a wood (oak, birch, dark_oak, pale_oak), a trunk height, and the words sneak, creative or hand.
 */
public final class FellTreeExample {
    private static final Gson GSON = new Gson();
    /**
     * Upper bound on fired ticks, so the loop ends even if some tree block is never removed.
     */
    private static final int MAX_TICKS = 200;

    private FellTreeExample() {
    }

    public static void main(String[] args) throws Exception {
        List<String> words = List.of(args);
        // The wood is the first argument that starts with a letter and is not one of the three
        // flag words, so "birch 7 sneak" picks birch; with no such argument it is oak.
        String wood = words.stream().filter(word -> Character.isLetter(word.charAt(0)) && !List.of("sneak", "creative", "hand").contains(word)).findFirst().orElse("oak");
        // The height is the first all-digit argument, default 5, and it is the y of the top log.
        int height = words.stream().filter(word -> word.matches("\\d+")).map(Integer::parseInt).findFirst().orElse(5);
        JsonObject mod = read("/fabric.mod.json", JsonObject.class);
        String entrypoint = mod.getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
        ((ModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitialize();

        MinecraftServer server = new MinecraftServer();
        ServerLevel world = new ServerLevel(server);
        // A 7 by 7 dirt floor at y 0 lies under every tree column, which spans x and z from -2 to
        // 2.
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                world.setBlock(new BlockPos(x, 0, z), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
            }
        }

        Block log = BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(wood + "_log"));
        Block leaves = BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(wood + "_leaves"));
        // A name with no registered log or leaves, such as a wood not listed in Blocks, stops the
        // run before the tree is placed.
        if (log == null || leaves == null) {
            throw new IllegalArgumentException("Unknown wood: " + wood);
        }
        List<BlockPos> tree = new ArrayList<>();
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                for (int y = height - 1; y <= height + 1; y++) {
                    // Leaves fill a 5 by 5 by 3 box from height-1 to height+1, leaving out the
                    // centre column up to height for the trunk; with height 5 that is 73 leaves,
                    // and the centre at y 6 is leaves.
                    if (x != 0 || z != 0 || y > height) {
                        world.setBlock(new BlockPos(x, y, z), leaves.defaultBlockState(), Block.UPDATE_ALL);
                        tree.add(new BlockPos(x, y, z));
                    }
                }
            }
        }
        // The trunk runs from y 1 to height, so at height 5 the tree list holds 78 positions.
        for (int y = 1; y <= height; y++) {
            world.setBlock(new BlockPos(0, y, 0), log.defaultBlockState(), Block.UPDATE_ALL);
            tree.add(new BlockPos(0, y, 0));
        }

        ItemStack axe = new ItemStack(Items.IRON_AXE);
        ServerPlayer player = new ServerPlayer(world, words.contains("hand") ? ItemStack.EMPTY : axe);
        player.setShiftKeyDown(words.contains("sneak"));
        if (words.contains("creative")) {
            player.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        }

        BlockPos base = new BlockPos(0, 1, 0);
        System.out.println("Before: " + count(world, tree, log) + " logs, " + count(world, tree, leaves) + " leaves");
        player.gameMode.destroyBlock(base);
        int ticks = 0;
        // A do-while fires at least one tick even when the break already removed every tree block,
        // because the count is checked only after each tick.
        do {
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            ticks++;
        } while (count(world, tree, log) + count(world, tree, leaves) > 0 && ticks < MAX_TICKS);
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);

        // Counts stacks, not items, per item id; the TreeMap prints the ids in sorted order.
        Map<String, Integer> dropped = new TreeMap<>();
        world.drops.forEach(stack -> dropped.merge(stack.getItem().toString(), 1, Integer::sum));
        Map<?, ?> lang = read("/assets/smarttreefeller/lang/en_us.json", Map.class);
        System.out.println("After " + ticks + " ticks: " + count(world, tree, log) + " logs, " + count(world, tree, leaves) + " leaves");
        System.out.println("Dropped: " + dropped);
        System.out.println("Axe damage: " + axe.getDamageValue());
        System.out.println("Block at the base: " + BuiltInRegistries.BLOCK.getKey(world.getBlockState(base).getBlock()));
        System.out.println("XP: " + world.experience.stream().mapToInt(Integer::intValue).sum());
        System.out.println("Sound: " + world.sounds.stream().map(sound -> sound.location().toString()).toList());
        System.out.println("Action bar: " + (player.actionBarMessage() == null ? "(none)" : lang.get(player.actionBarMessage().key())));
    }

    /**
     * Only positions in the tree list are counted, so the dirt floor and a sapling at the base are
     * never counted.
     */
    private static long count(ServerLevel world, List<BlockPos> tree, Block block) {
        return tree.stream().filter(pos -> world.getBlockState(pos).getBlock() == block).count();
    }

    private static <T> T read(String resource, Class<T> type) throws Exception {
        // The path is absolute on the classpath; a missing resource gives a null stream, which
        // InputStreamReader rejects with a NullPointerException.
        try (Reader reader = new InputStreamReader(FellTreeExample.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        }
    }
}
