// Stand-in for Minecraft's HitResult: what the player's crosshair targets.
package net.minecraft.world.phys;

public abstract class HitResult {
}
