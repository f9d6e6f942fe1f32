// Stand-in for Minecraft 1.21.1: Fluid, the owner type of fluid tags.
package net.minecraft.world.level.material;

public abstract class Fluid {
}
