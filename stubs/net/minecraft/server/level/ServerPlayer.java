// Stand-in for Minecraft's ServerPlayer (not the game's code): a player in a level, keeping its last action-bar message.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final ServerLevel level;
    private Component actionBarMessage;

    public ServerPlayer(ServerLevel level, ItemStack mainHandItem) {
        super(mainHandItem);
        this.level = level;
    }

    public ServerLevel level() {
        return level;
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        if (overlay) {
            actionBarMessage = message;
        }
    }

    public Component actionBarMessage() {
        return actionBarMessage;
    }
}
