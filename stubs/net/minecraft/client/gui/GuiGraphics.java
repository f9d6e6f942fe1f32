// Stand-in for Minecraft 1.21.1: GuiGraphics, painting into an image.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final List<String> drawnText = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
    }

    /** Paints the rectangle between the corners in ARGB colour over what is there. */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(minX, maxX), Math.min(minY, maxY), Math.abs(maxX - minX), Math.abs(maxY - minY));
    }

    /** Paints text with its top left at x, y; gives the x where it ends. */
    public int drawString(Font font, String text, int x, int y, int color) {
        graphics.setColor(new Color(color, true));
        graphics.setFont(font.face);
        graphics.drawString(text, x, y + font.lineHeight - 1);
        drawnText.add(text);
        return x + graphics.getFontMetrics().stringWidth(text);
    }

    public BufferedImage image() {
        return image;
    }

    /** Every string drawn, in order. */
    public List<String> drawnText() {
        return drawnText;
    }
}
