// Stand-in for Minecraft's Item (not the game's code): an item named by its id, with its tags.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class Item {
    final Set<TagKey<Item>> tags;
    private final String id;

    @SafeVarargs
    public Item(String id, TagKey<Item>... tags) {
        this.id = id;
        this.tags = Set.of(tags);
    }

    @Override
    public String toString() {
        return id;
    }
}
