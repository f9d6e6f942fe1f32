// Stand-in for Minecraft 1.21.1: BlockBehaviour and its Properties.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;

public abstract class BlockBehaviour {
    public static class Properties {
        float destroyTime;
        SoundType soundType = SoundType.STONE;

        public static Properties of() {
            return new Properties();
        }

        /** Seconds-like hardness; 0 breaks at the first hit. */
        public Properties strength(float destroyTime) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }
    }
}
