// Stand-in for Minecraft's Items (not the game's code).
package net.minecraft.world.item;

import net.minecraft.tags.ItemTags;

public final class Items {
    public static final Item AIR = new Item("minecraft:air");
    public static final Item IRON_AXE = new Item("minecraft:iron_axe", ItemTags.AXES);

    private Items() {
    }
}
