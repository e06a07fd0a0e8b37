// Stand-in for Minecraft's ItemTags (not the game's code).
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> AXES = new TagKey<>(Identifier.withDefaultNamespace("axes"));

    private ItemTags() {
    }
}
