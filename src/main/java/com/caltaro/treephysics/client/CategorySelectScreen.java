/*
 * Lets the player file one block id under a tree's logs, leaves or decorations, or under a shared
 * decoration list, by sending chat commands to the server. The first three buttons only record a
 * category and reveal the name box. Pressing Enter in that box then sends a create command
 * followed by an add command, and closes the screen. The public decoration button sends its single
 * command at once. The name box, pending category and awaiting flag are shared state read by init,
 * render and the input handlers.
 */
package com.caltaro.treephysics.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class CategorySelectScreen extends Screen {

    /**
     * The id is appended unquoted as the last word of each command string.
     */
    private final String targetBlockId;
    private EditBox treeNameBox;
    /**
     * Only promptTreeName sets this flag, and nothing clears it; choosing another category just
     * replaces pendingCategory.
     */
    private boolean awaitingTreeName = false;
    /**
     * Stays null until a category button is clicked, and is set together with awaitingTreeName, so
     * render and confirmTreeAdd only read it once it holds a value.
     */
    private String pendingCategory = null;

    public CategorySelectScreen(String targetBlockId) {
        super(Component.literal("Add Block to TreePhysics"));
        this.targetBlockId = targetBlockId;
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        int cy = this.height / 2;
        int bw = 200;
        int bh = 20;

        // A resize runs init again. The new box keeps the typed name and the prompt's state.
        String typedName = treeNameBox == null ? "" : treeNameBox.getValue();
        treeNameBox = new EditBox(this.font, cx - bw / 2, cy - 72, bw, bh, Component.literal("Tree name"));
        treeNameBox.setHint(Component.literal("tree name (e.g. malum_soulwood)"));
        treeNameBox.setMaxLength(64);
        treeNameBox.setValue(typedName);
        treeNameBox.setVisible(awaitingTreeName);
        treeNameBox.setFocused(awaitingTreeName);
        addRenderableWidget(treeNameBox);

        addRenderableWidget(Button.builder(Component.literal("Add as Log"), btn -> promptTreeName("logs"))
                .bounds(cx - bw / 2, cy - 30, bw, bh).build());
        addRenderableWidget(Button.builder(Component.literal("Add as Leaf"), btn -> promptTreeName("leaves"))
                .bounds(cx - bw / 2, cy, bw, bh).build());
        addRenderableWidget(Button.builder(Component.literal("Add as Decoration"), btn -> promptTreeName("decorations"))
                .bounds(cx - bw / 2, cy + 30, bw, bh).build());
        addRenderableWidget(Button.builder(Component.literal("Add as Public Decoration"), btn -> sendGlobalDecoration())
                .bounds(cx - bw / 2, cy + 60, bw, bh).build());
    }

    /**
     * Nothing is sent here; sending waits for Enter in keyPressed.
     */
    private void promptTreeName(String category) {
        this.pendingCategory = category;
        this.awaitingTreeName = true;
        treeNameBox.setVisible(true);
        treeNameBox.setFocused(true);
    }

    private void confirmTreeAdd() {
        if (minecraft == null || minecraft.player == null) return;
        // Trimming makes a name of only spaces count as empty; that case shows a red hint and
        // keeps the screen open.
        String treeName = treeNameBox.getValue().trim();
        if (treeName.isEmpty()) {
            treeNameBox.setHint(Component.literal("§cEnter a tree name first!"));
            return;
        }
        // The same name is used in both commands, sent in this order: create first, then add with
        // the category and block id.
        minecraft.player.connection.sendCommand("treephysics tree create " + treeName);
        minecraft.player.connection.sendCommand("treephysics tree add " + treeName + " " + pendingCategory + " " + targetBlockId);
        minecraft.setScreen(null);
    }

    private void sendGlobalDecoration() {
        if (minecraft == null || minecraft.player == null) return;
        minecraft.player.connection.sendCommand("treephysics decoration add " + targetBlockId);
        minecraft.setScreen(null);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background first, then the widgets.
        super.render(graphics, mouseX, mouseY, partialTick);
        int cx = this.width / 2;
        int cy = this.height / 2;

        graphics.drawCenteredString(this.font, "Adding block to TreePhysics:", cx, cy - 110, 0xAAAAAA);
        graphics.drawCenteredString(this.font, targetBlockId, cx, cy - 98, 0xFFFFFF);

        if (awaitingTreeName) {
            // Only a trailing "s" is dropped, so "logs" becomes "log", "decorations" becomes
            // "decoration" and "leaves" becomes "leave".
            String categorySingular = pendingCategory.endsWith("s") ?
                    pendingCategory.substring(0, pendingCategory.length() - 1) : pendingCategory;
            graphics.drawCenteredString(this.font,
                    "Which tree does this " + categorySingular + " belong to?",
                    cx, cy - 84, 0xFFCC44);
            graphics.drawCenteredString(this.font, "Press Enter to confirm", cx, cy - 50, 0x888888);
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Enter or keypad Enter only confirms while the name box is showing and focused.
        if (awaitingTreeName && treeNameBox.isFocused() && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER)) {
            confirmTreeAdd();
            return true;
        }
        // Other keys reach the box only while it has focus; otherwise the Screen's default key
        // handling runs.
        if (treeNameBox.isFocused() && treeNameBox.keyPressed(keyCode, scanCode, modifiers)) return true;
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        // Typed characters go only to the focused box, and its result is returned without passing
        // the character to super.
        if (treeNameBox.isFocused()) return treeNameBox.charTyped(c, modifiers);
        return super.charTyped(c, modifiers);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The box sees the click before super handles the buttons, and its return value is
        // discarded, so the click always continues to super.
        treeNameBox.mouseClicked(mouseX, mouseY, button);
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
