/*
 * Hooks the feller into the server: each player block break goes to the break handler first, each
 * server tick end advances queued fellings, and server stop drops all pending felling state.
 */
package com.quavovik.smarttreefeller.init;

import com.quavovik.smarttreefeller.event.SmartTreeFellerBreakHandler;
import com.quavovik.smarttreefeller.logic.TreeFellingManager;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;

public final class SmartTreeFellerEvents {
    private SmartTreeFellerEvents() {
    }

    public static void register() {
        PlayerBlockBreakEvents.BEFORE.register(SmartTreeFellerBreakHandler::onBlockBreak);
        ServerTickEvents.END_SERVER_TICK.register(TreeFellingManager::tick);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> TreeFellingManager.clear());
    }
}
