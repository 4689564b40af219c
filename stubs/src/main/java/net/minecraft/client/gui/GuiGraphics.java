// Stand-in for Minecraft's GuiGraphics: records each text it is asked to draw, and where.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {

    private final List<String> drawn = new ArrayList<>();

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawn.add(String.format("\"%s\" centred at (%d, %d), colour #%06X", text, x, y, color));
    }

    public List<String> getDrawn() {
        return drawn;
    }
}
