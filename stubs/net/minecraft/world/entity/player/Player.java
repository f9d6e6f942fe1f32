// Stand-in for Minecraft 1.21.1: Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.UUID;

public abstract class Player extends Entity {
    private ItemStack mainHandItem = ItemStack.EMPTY;

    protected Player(Level level, UUID uuid) {
        super(level, uuid);
    }

    public abstract boolean isCreative();

    public abstract boolean isSpectator();

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }

    public void setMainHandItem(ItemStack stack) {
        mainHandItem = stack;
    }

    /** The game's default reach: 4.5 blocks, half a block more in creative. */
    public double blockInteractionRange() {
        // Fixed, unlike the game, which reads the player's block interaction range attribute.
        return isCreative() ? 5.0 : 4.5;
    }
}
