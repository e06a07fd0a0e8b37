// Stand-in for Minecraft's BlockEntity (not the game's code): only a type in the break event's signature.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
