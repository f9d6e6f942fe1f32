// Stand-in for Minecraft 1.21.1: Entity (position, view direction, eyes 1.62 above the feet).
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import java.util.UUID;

public abstract class Entity {
    private final Level level;
    private final UUID uuid;
    private Vec3 position = new Vec3(0, 0, 0);
    private Vec3 viewVector = new Vec3(0, 0, 1);

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public void moveTo(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /** Turns the view straight at target. */
    public void lookAt(Vec3 target) {
        viewVector = target.subtract(getEyePosition()).normalize();
    }

    public Vec3 getViewVector(float partialTicks) {
        // partialTicks is ignored; Minecraft interpolates the rotation by it.
        return viewVector;
    }

    public Vec3 getEyePosition() {
        return position().add(new Vec3(0, 1.62, 0));
    }

    public BlockPos blockPosition() {
        Vec3 pos = position();
        return BlockPos.containing(pos.x, pos.y, pos.z);
    }

    public double distanceToSqr(double x, double y, double z) {
        Vec3 pos = position();
        return (pos.x - x) * (pos.x - x) + (pos.y - y) * (pos.y - y) + (pos.z - z) * (pos.z - z);
    }

    /** True when the eyes are in water. */
    public boolean isUnderWater() {
        // Reads the block now, where Minecraft keeps a flag set each tick from the fluid's height.
        Vec3 eyes = getEyePosition();
        return level().getFluidState(BlockPos.containing(eyes.x, eyes.y, eyes.z)).is(FluidTags.WATER);
    }
}
