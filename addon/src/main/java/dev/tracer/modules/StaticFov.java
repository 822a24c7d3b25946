/*
 * Forces the field of view reported through GetFovEvent to the fixed setting and, when asked,
 * turns view bobbing off while the module is enabled. The option's previous value is saved on
 * activation, or by the first tick that forces it off, and written back on deactivation.
 */
package dev.tracer.modules;

import meteordevelopment.meteorclient.events.render.GetFovEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

/**
 * Locks the FOV to a fixed value, so it is the same everywhere — no extra FOV
 * when running/sprinting and no change from speed effects (uses GetFovEvent).
 * Optionally disables view bobbing.
 */
public class StaticFov extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Double> fov = sgGeneral.add(new DoubleSetting.Builder()
        .name("fov")
        .description("Fixed FOV value (in degrees) applied regardless of movement or speed effects.")
        .defaultValue(70)
        .min(30).sliderMin(30)
        .max(110).sliderMax(110)
        .build()
    );

    private final Setting<Boolean> disableBobbing = sgGeneral.add(new BoolSetting.Builder()
        .name("disable-view-bobbing")
        .description("Disables the camera bobbing (view sway) while walking.")
        .defaultValue(true)
        .build()
    );

    /**
     * Null means nothing was saved, so deactivation leaves the option alone; the boxed type keeps
     * that case apart from a saved false.
     */
    private Boolean previousBobView = null;

    public StaticFov() {
        super(MapartCarpetTracers.CATEGORY, "Static FOV", "Locks the FOV to a fixed value (no change when walking/running/sprinting or with speed) and optionally removes view bobbing.");
    }

    @Override
    public void onActivate() {
        // If the setting is switched on later, the first tick that turns bobbing off saves it
        // instead.
        if (disableBobbing.get() && mc.options != null) {
            previousBobView = mc.options.bobView().get();
            mc.options.bobView().set(false);
        }
    }

    @Override
    public void onDeactivate() {
        if (previousBobView != null && mc.options != null) {
            mc.options.bobView().set(previousBobView);
            previousBobView = null;
        }
    }

    @EventHandler
    private void onGetFov(GetFovEvent event) {
        // Overwrites whatever FOV was computed before, so sprinting and speed effects have no
        // effect; e.g. 90.0 becomes 90f.
        event.fov = fov.get().floatValue();
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        // Re-enforce in case something else toggles bobbing while the module is active.
        if (disableBobbing.get() && mc.options != null && mc.options.bobView().get()) {
            if (previousBobView == null) previousBobView = true;
            mc.options.bobView().set(false);
        }
    }

    @Override
    public String getInfoString() {
        // intValue truncates for display, e.g. 72.8 shows as 72°.
        return fov.get().intValue() + "°";
    }
}
