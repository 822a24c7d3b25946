/*
 * The settings of Carpet Tracers, added to the module's Meteor settings: how far and how many tracers,
 * the verify budget per tick, one toggle per carpet colour, and how the lines look. Every setting that
 * changes what is drawn calls onRenderInvalidate, which CarpetEngine sets.
 */
package dev.tracer.settings;

import dev.tracer.util.CarpetColors;

import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;

/**
 * Holds the module's Meteor settings and reads them on every call, so callers always see the
 * current values without caching them.
 */
public class CarpetTracerSettings {
    /**
     * Null until CarpetEngine sets it; invalidate checks for null, so settings changed before then
     * only update their value.
     */
    public Runnable onRenderInvalidate;

    private final Setting<Integer> maxDistance, verifyPerTick, maxTracers, opacity;
    private final Setting<Boolean> depthTest, autoColors;
    private final Setting<SettingColor> customColor;
    private final Setting<Double> lineWidth;
    /**
     * One toggle per carpet colour, where index i is the colour's index in CarpetColors, matching
     * NAMES[i] and the array enabledColors returns.
     */
    private final Setting<Boolean>[] colors;

    /**
     * The array of settings is created raw, since Java cannot create an array of Setting<Boolean>,
     * hence the unchecked cast.
     */
    @SuppressWarnings("unchecked")
    public CarpetTracerSettings(Module module) {
        SettingGroup sgGeneral = module.settings.getDefaultGroup();
        // Groups are created in the order they show in the module's settings screen: general, then
        // colours, then render.
        SettingGroup sgColors = module.settings.createGroup("Colors");
        SettingGroup sgRender = module.settings.createGroup("Render");

        maxDistance = sgGeneral.add(new IntSetting.Builder()
                .name("max-distance")
                .description("Horizontal distance in blocks within which missing carpets get a tracer.")
                .defaultValue(64)
                .min(8)
                .max(512)
                .sliderMax(256)
                .onChanged(v -> invalidate())
                .build()
        );
        // Has no onChanged hook because it only sets how many carpets are compared with the world
        // per tick, not what is drawn.
        verifyPerTick = sgGeneral.add(new IntSetting.Builder()
                .name("verify-per-tick")
                .description("How many schematic carpets are compared with the world each tick.")
                .defaultValue(4096)
                .min(64)
                .max(65536)
                .sliderMax(16384)
                .build()
        );
        // A whole 128 by 128 map is 16384 carpets.
        maxTracers = sgGeneral.add(new IntSetting.Builder()
                .name("max-tracers")
                .description("The most tracers drawn at once.")
                .defaultValue(16384)
                .min(1)
                .max(65536)
                .sliderMax(16384)
                .onChanged(v -> invalidate())
                .build()
        );

        // Sized by CarpetColors.count(), so adding a colour there adds a toggle here without other
        // changes.
        colors = new Setting[CarpetColors.count()];
        for (int i = 0; i < colors.length; i++) {
            // The onChanged lambda does not capture i: toggling any colour triggers the same full
            // invalidation.
            colors[i] = sgColors.add(new BoolSetting.Builder()
                    .name(CarpetColors.NAMES[i])
                    .description("Draws tracers to missing " + CarpetColors.NAMES[i] + " carpets.")
                    .defaultValue(true)
                    .onChanged(v -> invalidate())
                    .build()
            );
        }

        depthTest = sgRender.add(new BoolSetting.Builder()
                .name("depth-test")
                .description("Hides the lines behind blocks.")
                .defaultValue(false)
                .onChanged(v -> invalidate())
                .build()
        );
        // An alpha value: 0 makes the lines invisible and 255 fully opaque.
        opacity = sgRender.add(new IntSetting.Builder()
                .name("opacity")
                .description("Opacity of the lines, 0 to 255.")
                .defaultValue(200)
                .min(0)
                .max(255)
                .onChanged(v -> invalidate())
                .build()
        );
        autoColors = sgRender.add(new BoolSetting.Builder()
                .name("auto-colors")
                .description("Colours each line like its carpet; off uses the custom colour.")
                .defaultValue(true)
                .onChanged(v -> invalidate())
                .build()
        );
        // Hidden while autoColors is on, yet it still invalidates when changed, so the next redraw
        // after switching auto-colours off uses the current value.
        customColor = sgRender.add(new ColorSetting.Builder()
                .name("custom-color")
                .description("Line colour when auto-colors is off.")
                .defaultValue(new SettingColor(255, 128, 0, 255))
                .visible(() -> !autoColors.get())
                .onChanged(v -> invalidate())
                .build()
        );
        lineWidth = sgRender.add(new DoubleSetting.Builder()
                .name("line-width")
                .description("Width of the lines, drawn as 1 to 8 parallel lines.")
                .defaultValue(1)
                .min(1)
                .max(8)
                .onChanged(v -> invalidate())
                .build()
        );
    }

    /**
     * Every render-affecting setting goes through here, so one hook covers all of them.
     */
    private void invalidate() {
        if (onRenderInvalidate != null) onRenderInvalidate.run();
    }

    public int maxDistance() { return maxDistance.get(); }
    public int verifyPerTick() { return verifyPerTick.get(); }
    public int maxTracers() { return maxTracers.get(); }
    public boolean depthTest() { return depthTest.get(); }
    public int opacity() { return opacity.get(); }
    public boolean autoColors() { return autoColors.get(); }
    public SettingColor customColor() { return customColor.get(); }
    public double lineWidth() { return lineWidth.get(); }

    /**
     * Builds a new array on each call, so a caller may change it without touching the settings;
     * entry i is true when colour i's toggle is on.
     */
    public boolean[] enabledColors() {
        boolean[] enabled = new boolean[colors.length];
        for (int i = 0; i < colors.length; i++) enabled[i] = colors[i].get();
        return enabled;
    }
}
