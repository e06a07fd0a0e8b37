// Stand-in for Minecraft's SaplingBlock (not the game's code).
package net.minecraft.world.level.block;

public class SaplingBlock extends VegetationBlock {
    public SaplingBlock(String name) {
        super(name);
    }
}
