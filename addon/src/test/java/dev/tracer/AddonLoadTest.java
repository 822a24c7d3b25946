/*
 * Boots the host as the game would and checks that exactly one addon is found. It checks that its
 * single category is the only one registered and that all ten modules appear in the listed order,
 * each filed under that category.
 */
package dev.tracer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;

import org.junit.jupiter.api.Test;

class AddonLoadTest {
    @Test
    void hostFindsAddonThroughManifestAndRegistersTenModulesInItsCategory() throws Exception {
        // The returned collection holds the addons found, so a size of 1 means only this addon's
        // manifest was picked up.
        assertEquals(1, MeteorClient.init().size());
        assertEquals(List.of("HCunion addon"), Modules.loopCategories().stream().map(c -> c.name).toList());
        assertEquals(List.of("Carpet Tracers", "Printer", "Shredder", "Instant Litematica Printer", "Item Frame Dupe",
                "Ender Chest Farm", "ElytraGuard", "Dubs Counter", "Static FOV", "Game Icon"),
                Modules.get().getAll().stream().map(m -> m.name).toList());
        for (Module m : Modules.get().getAll()) assertEquals("HCunion addon", m.category.name);
    }
}
