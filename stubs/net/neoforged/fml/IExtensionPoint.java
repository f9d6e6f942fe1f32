// Stand-in for NeoForge 21.1 (FML): IExtensionPoint.
package net.neoforged.fml;

public interface IExtensionPoint {
}
