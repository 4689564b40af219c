// Stand-in for NeoForge's ConfigurationScreen: shows each entry of the mod's registered configs with its value.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {

    private final ModContainer mod;

    /** There is no mod list screen here to go back to, so parent is not kept: Escape closes the screen. */
    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId() + " configuration"));
        this.mod = mod;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int y = 20;
        graphics.drawCenteredString(font, title.getString(), width / 2, y, 0xFFFFFF);
        for (ModConfigSpec spec : mod.getConfigs().values()) {
            for (ModConfigSpec.ConfigValue<?> value : spec.getValues()) {
                graphics.drawCenteredString(font, value.getPath() + " = " + value.get(), width / 2, y += 12, 0xFFFFFF);
            }
        }
    }
}
