// Stand-in for Minecraft's ServerPlayerGameMode (not the game's code): the player's game mode and own block break,
// which fires Fabric's PlayerBlockBreakEvents.BEFORE first, as Fabric does in the game.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameType;
    }

    public void changeGameModeForPlayer(GameType gameType) {
        this.gameType = gameType;
    }

    /**
     * Unlike Minecraft, this stub ignores the game mode, so creative players still get drops and
     * always add one damage to the held stack.
     */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel world = player.level();
        BlockState state = world.getBlockState(pos);
        if (state.isAir() || !PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, world.getBlockEntity(pos))) {
            return false;
        }

        ItemStack tool = player.getMainHandItem();
        world.removeBlock(pos, false);
        Block.dropResources(state, world, pos, null, player, tool);
        if (!tool.isEmpty()) {
            tool.setDamageValue(tool.getDamageValue() + 1);
        }
        return true;
    }
}
