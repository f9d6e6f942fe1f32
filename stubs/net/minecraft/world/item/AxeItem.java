// Stand-in for Minecraft 1.21.1: AxeItem.
package net.minecraft.world.item;

public class AxeItem extends Item {
}
