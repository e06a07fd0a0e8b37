// Stand-in for Minecraft's MinecraftServer (not the game's code): the server a level belongs to.
package net.minecraft.server;

public class MinecraftServer {
}
