// Stand-in for Minecraft 1.21.1: Items (a few to hold).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = register("air", new Item());
    public static final Item IRON_AXE = register("iron_axe", new AxeItem());
    public static final Item IRON_SHOVEL = register("iron_shovel", new ShovelItem());
    /**
     * A plain Item here; Minecraft's IRON_PICKAXE is a PickaxeItem.
     */
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item());

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
