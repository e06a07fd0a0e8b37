// Stand-in for Minecraft's Player (not the game's code): an entity with an item in its main hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public abstract class Player extends Entity {
    private final ItemStack mainHandItem;

    protected Player(ItemStack mainHandItem) {
        this.mainHandItem = mainHandItem;
    }

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }
}
