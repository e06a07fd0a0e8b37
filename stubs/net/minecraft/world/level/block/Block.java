// Stand-in for Minecraft's Block (not the game's code): a registered block type with its tags, which drops its own item.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_ALL = 3;

    private final BlockState defaultState;
    private final Item item;

    @SafeVarargs
    public Block(String name, TagKey<Block>... tags) {
        Identifier id = Identifier.withDefaultNamespace(name);
        BuiltInRegistries.BLOCK.register(id, this);
        this.defaultState = new BlockState(this, Set.of(tags));
        this.item = new Item(id.toString());
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public Item asItem() {
        return item;
    }

    public boolean canSurvive(BlockState state, Level level, BlockPos pos) {
        return true;
    }

    /**
     * Unlike Minecraft, which rolls the block's loot table with the tool, this stub ignores the
     * tool and adds exactly one of the block's own item.
     */
    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        level.drops.add(new ItemStack(state.getBlock().asItem()));
    }
}
