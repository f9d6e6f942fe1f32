// Stand-in for Minecraft 1.21.1: Font, the game's 9-pixel text face.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;
    final java.awt.Font face = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, lineHeight);
}
