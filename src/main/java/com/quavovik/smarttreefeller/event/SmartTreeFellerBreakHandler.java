/*
 * Decides, just before a player breaks a block, whether that break should fell a whole tree. The
 * checks return early in order: server side only, mod enabled, not a break the feller itself made,
 * a log, the axe rule, the sneaking rule and the survival rule; only then is the tree scanned and
 * felling queued.
 */
package com.quavovik.smarttreefeller.event;

import com.quavovik.smarttreefeller.SmartTreeFellerMod;
import com.quavovik.smarttreefeller.config.SmartTreeFellerConfig;
import com.quavovik.smarttreefeller.logic.TreeDetectionResult;
import com.quavovik.smarttreefeller.logic.TreeDetector;
import com.quavovik.smarttreefeller.logic.TreeFellingManager;
import com.quavovik.smarttreefeller.util.TreeBlockUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class SmartTreeFellerBreakHandler {
    private SmartTreeFellerBreakHandler() {
    }

    /**
     * Returns true on every path, so the player's own break of the clicked block always goes
     * ahead, and felling the rest of the tree runs beside it.
     */
    public static boolean onBlockBreak(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity) {
        if (!(level instanceof ServerLevel serverWorld) || !(player instanceof ServerPlayer serverPlayer)) {
            return true;
        }

        SmartTreeFellerConfig config = SmartTreeFellerMod.CONFIG;
        if (config == null || !config.enabled) {
            return true;
        }

        // A break the feller queued itself is consumed here, which removes its entry and keeps it
        // from starting a second felling.
        if (TreeFellingManager.consumeIgnoredBreak(serverWorld, serverPlayer, pos)) {
            return true;
        }

        if (!TreeBlockUtil.isLog(state)) {
            return true;
        }

        if (config.requireAxe && !TreeBlockUtil.isAxe(serverPlayer.getMainHandItem())) {
            return true;
        }

        if (config.disableWhenSneaking && serverPlayer.isShiftKeyDown()) {
            return true;
        }

        if (config.survivalOnly && serverPlayer.gameMode.getGameModeForPlayer() != GameType.SURVIVAL) {
            return true;
        }

        TreeDetectionResult result = TreeDetector.detect(serverWorld, pos, state, config);
        // A single log is left to the normal break; felling needs at least one more.
        if (result.valid() && result.logs().size() > 1) {
            TreeFellingManager.startFelling(serverWorld, serverPlayer, pos, result, config);
            return true;
        }

        return true;
    }
}
