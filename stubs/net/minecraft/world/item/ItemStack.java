// Stand-in for Minecraft's ItemStack (not the game's code): one item with its damage.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);

    private final Item item;
    private int damage;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    /**
     * This stub has no count, unlike Minecraft, so only the air item is empty.
     */
    public boolean isEmpty() {
        return item == Items.AIR;
    }

    public boolean is(TagKey<Item> tag) {
        return item.tags.contains(tag);
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = damage;
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item);
        copy.damage = damage;
        return copy;
    }
}
