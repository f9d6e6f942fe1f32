// Stand-in for Minecraft 1.21.1: ShovelItem.
package net.minecraft.world.item;

public class ShovelItem extends Item {
}
