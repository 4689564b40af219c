// Stand-in for Minecraft's GuiGraphics: records each text and fill it is asked to draw, and where.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {

    private final List<String> drawn = new ArrayList<>();

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawn.add(String.format("\"%s\" centred at (%d, %d), colour #%06X", text, x, y, color));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill (%d, %d) to (%d, %d), colour #%08X", x1, y1, x2, y2, color));
    }

    public List<String> getDrawn() {
        return drawn;
    }
}
