// Stand-in for Minecraft's SoundEvents (not the game's code).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent AXE_STRIP = new SoundEvent(Identifier.withDefaultNamespace("item.axe.strip"));

    private SoundEvents() {
    }
}
