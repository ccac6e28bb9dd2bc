/*
 * Checks, after TestGame.start, that the mod's blocks, items, goblin entity, particle, sounds,
 * tree feature, creative tab, config screen and command are all present in the game, and that the
 * common config file holds the values start saves. The second test fills the creative tab and
 * checks its title and the order of its items. Each test calls start itself, so neither needs the
 * other to run first.
 */
package com.selrara.appletrees;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrara.appletrees.config.AppleTreesConfig;
import com.selrara.appletrees.registry.ModCreativeTabs;
import com.selrara.appletrees.registry.ModEntities;
import com.selrara.appletrees.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ConfigScreenHandler;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void launcherRegistersEverythingAndWritesTheConfig() throws Exception {
        TestGame game = TestGame.start();

        assertTrue(BuiltInRegistries.BLOCK.containsKey(AppleTrees.id("apple_leaves")));
        assertTrue(BuiltInRegistries.BLOCK.containsKey(AppleTrees.id("apple_sapling")));
        for (String item : List.of("apple_leaves", "apple_sapling", "amethyst_apple", "netherite_apple", "goblin_harvester_spawn_egg")) {
            assertTrue(BuiltInRegistries.ITEM.containsKey(AppleTrees.id(item)), item);
        }
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(AppleTrees.id("goblin_harvester")));
        assertTrue(BuiltInRegistries.PARTICLE_TYPE.containsKey(AppleTrees.id("blaze_infusion")));
        // Counts every sound id in the appletrees namespace instead of naming each one, so adding
        // or removing a sound event in the mod changes this expected seven.
        assertEquals(7, BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(id -> id.getNamespace().equals("appletrees")).count());
        assertTrue(BuiltInRegistries.FEATURE.containsKey(AppleTrees.id("apple_tree")));
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(AppleTrees.id("main")));
        assertTrue(DefaultAttributes.hasSupplier(ModEntities.GOBLIN_HARVESTER.get()));
        assertTrue(ConfigScreenHandler.getScreenFactoryFor(AppleTrees.MOD_ID).isPresent());
        // getChild returns null when no literal node named appletrees hangs off the dispatcher
        // root, so this fails when the command tree is not registered.
        assertTrue(game.server.getCommands().getDispatcher().getRoot().getChild("appletrees") != null);

        assertTrue(AppleTreesConfig.isLoaded());
        // The path is relative to the working directory, and the three expected lines match the
        // values TestGame.start saves just before.
        String configText = Files.readString(Path.of("config", "appletrees-common.toml"));
        assertTrue(configText.contains("debugLogging = false"), configText);
        assertTrue(configText.contains("enableGoldenAppleDrops = true"), configText);
        assertTrue(configText.contains("enableEnchantedGoldenAppleDrops = true"), configText);
    }

    @Test
    void creativeTabListsTheModsItemsInOrder() {
        TestGame.start();
        CreativeModeTab tab = ModCreativeTabs.MAIN.get();

        // The display item list stays empty until buildContents runs, so the order check below
        // depends on this call.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true));

        assertEquals("Apple Trees", tab.getDisplayName().getString());
        // The lists are compared in order, so moving an entry in the tab fails the test even when
        // every item is still present.
        assertEquals(List.of(ModItems.APPLE_LEAVES.get(), ModItems.APPLE_SAPLING.get(), ModItems.AMETHYST_APPLE.get(),
                        ModItems.NETHERITE_APPLE.get(), ModItems.GOBLIN_HARVESTER_SPAWN_EGG.get()),
                tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
    }
}
