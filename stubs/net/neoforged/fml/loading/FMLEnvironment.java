// Stand-in for NeoForge 21.1 (FML): FMLEnvironment. The loader sets the dist.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist;
}
