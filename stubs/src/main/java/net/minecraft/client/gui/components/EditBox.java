// Stand-in for Minecraft's EditBox: a one-line text field with a hint, a maximum length and focus.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {

    private final Font font;
    private String value = "";
    private Component hint;
    private int maxLength = 32;
    private boolean focused;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics) {
        // The hint shows only while the box is empty.
        String text = value.isEmpty() && hint != null ? hint.getString() : value;
        graphics.drawCenteredString(font, text, x + width / 2, y + (height - 8) / 2, value.isEmpty() ? 0x808080 : 0xE0E0E0);
    }

    /** A click inside focuses the box, a click outside unfocuses it. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        focused = isMouseOver(mouseX, mouseY);
        return focused;
    }

    /** Backspace deletes the last character. */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!visible || !focused || keyCode != GLFW.GLFW_KEY_BACKSPACE) return false;
        if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
        return true;
    }

    public boolean charTyped(char c, int modifiers) {
        if (!visible || !focused) return false;
        if (value.length() < maxLength) value += c;
        return true;
    }
}
