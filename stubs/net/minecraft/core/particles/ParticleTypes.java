// Stand-in for Minecraft 1.21.1: ParticleTypes (those the mod sends).
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>("minecraft:block");
    public static final SimpleParticleType SPLASH = new SimpleParticleType("minecraft:splash");
}
