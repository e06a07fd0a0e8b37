// Stand-in for Minecraft's Blocks (not the game's code): air, ground, four woods and the saplings SaplingUtil names.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

public final class Blocks {
    public static final Block AIR = new Block("air");
    /**
     * Here each block's tags are passed to its constructor; in the game, block tags are loaded
     * from data.
     */
    public static final Block DIRT = new Block("dirt", BlockTags.DIRT);
    public static final Block STONE = new Block("stone");
    public static final Block OAK_LOG = new Block("oak_log", BlockTags.LOGS);
    public static final Block BIRCH_LOG = new Block("birch_log", BlockTags.LOGS);
    public static final Block DARK_OAK_LOG = new Block("dark_oak_log", BlockTags.LOGS);
    public static final Block PALE_OAK_LOG = new Block("pale_oak_log", BlockTags.LOGS);
    public static final Block OAK_LEAVES = new Block("oak_leaves", BlockTags.LEAVES);
    public static final Block BIRCH_LEAVES = new Block("birch_leaves", BlockTags.LEAVES);
    public static final Block DARK_OAK_LEAVES = new Block("dark_oak_leaves", BlockTags.LEAVES);
    public static final Block PALE_OAK_LEAVES = new Block("pale_oak_leaves", BlockTags.LEAVES);
    public static final Block OAK_SAPLING = new SaplingBlock("oak_sapling");
    public static final Block SPRUCE_SAPLING = new SaplingBlock("spruce_sapling");
    public static final Block BIRCH_SAPLING = new SaplingBlock("birch_sapling");
    public static final Block JUNGLE_SAPLING = new SaplingBlock("jungle_sapling");
    public static final Block ACACIA_SAPLING = new SaplingBlock("acacia_sapling");
    public static final Block DARK_OAK_SAPLING = new SaplingBlock("dark_oak_sapling");
    public static final Block PALE_OAK_SAPLING = new SaplingBlock("pale_oak_sapling");
    /**
     * In the game this is a MangrovePropaguleBlock, a subclass of SaplingBlock.
     */
    public static final Block MANGROVE_PROPAGULE = new SaplingBlock("mangrove_propagule");
    public static final Block AZALEA = new VegetationBlock("azalea");
    public static final Block FLOWERING_AZALEA = new VegetationBlock("flowering_azalea");

    private Blocks() {
    }
}
