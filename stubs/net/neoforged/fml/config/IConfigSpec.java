// Stand-in for NeoForge 21.1 (FML): IConfigSpec.
package net.neoforged.fml.config;

public interface IConfigSpec {
}
