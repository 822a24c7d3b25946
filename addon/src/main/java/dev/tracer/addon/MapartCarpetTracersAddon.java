/*
 * Registers the addon's ten modules with Meteor's module registry on initialization, and
 * registers the single category that all of them share, taken from MapartCarpetTracers.
 */
package dev.tracer.addon;

import dev.tracer.modules.DubsCounter;
import dev.tracer.modules.ElytraGuard;
import dev.tracer.modules.EnderChestFarm;
import dev.tracer.modules.GameIcon;
import dev.tracer.modules.InstantLitematicaPrinter;
import dev.tracer.modules.ItemFrameDupe;
import dev.tracer.modules.MapartCarpetTracers;
import dev.tracer.modules.StaticFov;
import dev.tracer.printer.Printer;
import dev.tracer.printer.Shredder;

import meteordevelopment.meteorclient.addons.MeteorAddon;
import meteordevelopment.meteorclient.systems.modules.Modules;

public class MapartCarpetTracersAddon extends MeteorAddon {
    @Override
    public void onInitialize() {
        Modules.get().add(new MapartCarpetTracers());
        Modules.get().add(new Printer());
        Modules.get().add(new Shredder());
        Modules.get().add(new InstantLitematicaPrinter());
        Modules.get().add(new ItemFrameDupe());
        Modules.get().add(new EnderChestFarm());
        Modules.get().add(new ElytraGuard());
        Modules.get().add(new DubsCounter());
        Modules.get().add(new StaticFov());
        Modules.get().add(new GameIcon());
    }

    @Override
    public void onRegisterCategories() {
        // Every module registered above uses this category, so it has to be registered for their
        // constructors' category argument to have a home.
        Modules.registerCategory(MapartCarpetTracers.CATEGORY);
    }

    @Override
    public String getPackage() {
        // The root package covers the addon, events, litematica, modules and printer packages
        // alike.
        return "dev.tracer";
    }
}
