package dev.tracer.modules;

import dev.tracer.events.CarpetEngine;
import dev.tracer.render.CarpetTracerRenderer;
import dev.tracer.settings.CarpetTracerSettings;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.BlockUpdateEvent;
import meteordevelopment.meteorclient.events.world.ChunkDataEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.systems.modules.Category;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_2818;

/**
 * Main module of the addon: draws tracers to the carpets of the loaded
 * Litematica schematics that are missing from the world, for maparts. Block
 * updates and chunk loads are forwarded to the engine to keep it up to date.
 *
 * The module itself is a thin wrapper: it owns a {@link CarpetTracerSettings}
 * block, a {@link CarpetEngine} (lifecycle/events) and a
 * {@link CarpetTracerRenderer} (rendering).
 *
 * @see CarpetEngine
 * @see CarpetTracerRenderer
 * @see CarpetTracerSettings
 */
public class MapartCarpetTracers extends Module {
    // Category membership / GUI module list
    public static final Category CATEGORY = new Category("HCunion addon");

    // Groups Settings
    private final CarpetTracerSettings tracerSettings = new CarpetTracerSettings(this);

    // Engine / Renderers
    private final CarpetEngine engine = new CarpetEngine(tracerSettings);
    private final CarpetTracerRenderer renderer = new CarpetTracerRenderer(tracerSettings, engine);

    /**
     * Usual constructor for the Module
     * Sets the category, name and description of the Module
     */
    public MapartCarpetTracers() {
        super(CATEGORY, "Carpet Tracers", "Mire (HCunion Multitool) des tapis Litematica non posés pour vos maparts. Reconstruit automatiquement l'index et réagit aux poses/casses en direct.");
    }

    @Override
    public void onActivate() {
        engine.reset();
    }

    @Override
    public void onDeactivate() {
        engine.reset();
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        engine.tick();
    }

    @EventHandler
    private void onBlockUpdate(BlockUpdateEvent event) {
        engine.onBlockUpdate(event.pos);
    }

    @EventHandler
    private void onChunkData(ChunkDataEvent event) {
        class_2818 chunk = event.chunk();
        engine.onChunkData(chunk.method_12004().field_9181, chunk.method_12004().field_9180);
    }

    @EventHandler
    private void onRender3D(Render3DEvent event) {
        renderer.onRender(event);
    }
}
