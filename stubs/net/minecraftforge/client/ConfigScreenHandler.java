// Stand-in for Forge's ConfigScreenHandler: the Mods list's Config button finds a mod's config screen factory here.
package net.minecraftforge.client;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ConfigScreenHandler {
    private ConfigScreenHandler() {
    }

    /** Empty when the mod registered no factory, which is when the Mods list greys the button out. */
    public static Optional<BiFunction<Minecraft, Screen, Screen>> getScreenFactoryFor(String modId) {
        return FMLJavaModLoadingContext.getExtensionPoint(modId, ConfigScreenFactory.class)
                .map(factory -> (minecraft, parent) -> factory.screenFunction().apply(parent));
    }

    /** The extension point a mod registers: builds its config screen from the screen to return to. */
    public record ConfigScreenFactory(Function<Screen, Screen> screenFunction) {
    }
}
