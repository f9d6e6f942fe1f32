// Stand-in for Minecraft 1.21.1: SimpleParticleType.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    /**
     * Minecraft's constructor takes a boolean.
     */
    public SimpleParticleType(String id) {
        super(id);
    }

    @Override
    public SimpleParticleType getType() {
        return this;
    }
}
