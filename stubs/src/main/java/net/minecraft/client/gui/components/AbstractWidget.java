// Stand-in for Minecraft's AbstractWidget: a screen element with bounds, a message and visibility.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {

    protected final int x, y, width, height;
    protected final Component message;
    protected boolean visible = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    protected abstract void renderWidget(GuiGraphics graphics);

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (visible) renderWidget(graphics);
    }

    /**
     * Always false in this stub, unlike Minecraft's AbstractWidget, which takes a left click
     * inside an active, visible widget and returns true.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        return String.format("%s \"%s\" at (%d, %d) size %d x %d%s", getClass().getSimpleName(),
                message.getString(), x, y, width, height, visible ? "" : ", hidden");
    }
}
