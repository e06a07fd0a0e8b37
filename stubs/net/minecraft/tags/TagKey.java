// Stand-in for Minecraft's TagKey (not the game's code): the name of a tag.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public record TagKey<T>(Identifier location) {
}
