// Stand-in for Minecraft 1.21.1: Bootstrap, which fills the built-in registries before anything looks in them.
package net.minecraft.server;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private Bootstrap() {}

    public static void bootStrap() {
        for (Class<?> owner : new Class<?>[] {SoundEvents.class, Blocks.class, Items.class}) {
            try {
                Class.forName(owner.getName(), true, owner.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
