// Stand-in for Minecraft's ExperienceOrb (not the game's code): an award is kept by the level as its amount.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public final class ExperienceOrb {
    private ExperienceOrb() {
    }

    /**
     * Only records the amount here; Minecraft spawns experience orbs in the level.
     */
    public static void award(ServerLevel world, Vec3 pos, int amount) {
        world.experience.add(amount);
    }
}
