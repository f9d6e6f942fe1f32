// Stand-in for Minecraft 1.21.1: KeyMapping.
package net.minecraft.client;

public class KeyMapping {
    private boolean isDown;
    private int clickCount;

    public boolean isDown() {
        return isDown;
    }

    /** Pressing a key that is up counts one click. */
    public void setDown(boolean value) {
        if (value && !isDown) clickCount++;
        isDown = value;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
