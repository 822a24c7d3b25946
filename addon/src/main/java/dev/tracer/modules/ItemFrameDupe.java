package dev.tracer.modules;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Optional;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1533;
import net.minecraft.class_1795;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

/**
 * Puts the held item into the item frame you're looking at, then hits that
 * same frame to remove its item, and repeats. The frame is tracked by its
 * entity id between placing and hitting.
 */
public class ItemFrameDupe extends Module {

    /** Length of the sample window used to show the dupe speed. */
    private static final long RATE_WINDOW_MS = 5_000L;

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Boolean> autoPlace = sgGeneral.add(new BoolSetting.Builder()
            .name("auto-place")
            .description("Puts the held item into the item frame you're looking at.")
            .defaultValue(true)
            .build()
    );

    private final Setting<Boolean> autoBreak = sgGeneral.add(new BoolSetting.Builder()
            .name("auto-break")
            .description("Hits the item frame after placing the item, to remove the frame and its item.")
            .defaultValue(true)
            .build()
    );

    private final Setting<Integer> delay = sgGeneral.add(new IntSetting.Builder()
            .name("delay")
            .description("Ticks between placing the item into the frame and hitting the frame.")
            .defaultValue(1)
            .min(0)
            .sliderMin(0)
            .max(20)
            .sliderMax(10)
            .build()
    );

    private final Setting<Integer> cooldown = sgGeneral.add(new IntSetting.Builder()
            .name("cooldown")
            .description("Ticks to wait after a cycle before trying again.")
            .defaultValue(4)
            .min(0)
            .sliderMin(0)
            .max(60)
            .sliderMax(30)
            .build()
    );

    private final Setting<Double> maxDistance = sgGeneral.add(new DoubleSetting.Builder()
            .name("max-distance")
            .description("Max distance to detect the item frame you're looking at.")
            .defaultValue(4.5)
            .min(1).sliderMin(1)
            .max(6).sliderMax(6)
            .build()
    );

    private final Setting<Boolean> swing = sgGeneral.add(new BoolSetting.Builder()
            .name("swing")
            .description("Swings your hand when interacting.")
            .defaultValue(false)
            .build()
    );

    private final Setting<Boolean> autoReplace = sgGeneral.add(new BoolSetting.Builder()
            .name("auto-replace")
            .description("If the item frame you're looking at is missing, places a new one from your OFFHAND, then resumes the dupe.")
            .defaultValue(false)
            .build()
    );

    private final Setting<Boolean> pistonMode = sgGeneral.add(new BoolSetting.Builder()
            .name("piston-mode")
            .description("Patches the dupe for item frames placed on a moving piston (piston on a clock): the frame moves while you click, so the item placement can be rejected by the server. Waits for the item to really be inside the frame before breaking it, and retries the placement until it lands.")
            .defaultValue(false)
            .build()
    );

    private final Setting<Boolean> showRate = sgGeneral.add(new BoolSetting.Builder()
            .name("show-rate")
            .description("Shows the current duplication speed in items per second (5s window) next to the module name.")
            .defaultValue(false)
            .build()
    );

    private boolean waitingToBreak = false;
    private int targetId = -1;
    private int timer = 0;
    private int placeCooldown = 0;
    /** Timestamps (ms) of completed dupe cycles. */
    private final Deque<Long> cycleTimes = new ArrayDeque<>();

    public ItemFrameDupe() {
        super(MapartCarpetTracers.CATEGORY, "Item Frame Dupe",
                "Puts the held item into the item frame you're looking at, then hits the frame to remove its item. Cycle it to dupe.");
    }

    @Override
    public void onActivate() {
        waitingToBreak = false;
        targetId = -1;
        timer = 0;
        placeCooldown = 0;
    }

    @Override
    public void onDeactivate() {
        waitingToBreak = false;
        targetId = -1;
        placeCooldown = 0;
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        timer++;
        if (placeCooldown > 0) placeCooldown--;

        if (waitingToBreak) {
            if (timer >= delay.get()) {
                class_1533 frame = getFrameById(targetId);

                if (frame == null || !autoBreak.get()) {
                    // Frame gone or break disabled: end the cycle here.
                    waitingToBreak = false;
                    targetId = -1;
                    timer = -cooldown.get();
                    return;
                }

                if (pistonMode.get() && frame.method_6940().method_7960()) {
                    // Moving-piston patch: the frame is still empty, so the placement
                    // did not land. Re-interact and keep waiting until the item is
                    // really inside before hitting the frame.
                    if (!mc.field_1724.method_6047().method_7960()) interact(frame);
                    timer = 0;
                    return;
                }

                // Hit the frame to remove its item.
                attack(frame);
                waitingToBreak = false;
                targetId = -1;
                timer = -cooldown.get();
            }
            return;
        }

        if (timer <= 0) return; // waiting out the cooldown

        class_1533 frame = getLookedAtFrame();
        if (frame == null) {
            // No item frame in sight — optionally place a new one from the offhand.
            if (autoReplace.get()) tryReplaceFrame();
            return;
        }

        if (autoPlace.get() && frame.method_6940().method_7960()
                && !mc.field_1724.method_6047().method_7960()) {
            interact(frame);
            targetId = frame.method_5628();
            waitingToBreak = true;
            timer = 0;
        } else if (autoBreak.get() && !frame.method_6940().method_7960()) {
            // Frame already holds an item: just hit it to remove it.
            attack(frame);
            timer = -cooldown.get();
        }
    }

    /** Right-clicks the frame to put the held item in. */
    private void interact(class_1533 frame) {
        mc.field_1761.method_2917(mc.field_1724, frame, new class_3966(frame), class_1268.field_5808);
        if (swing.get()) mc.field_1724.method_6104(class_1268.field_5808);
    }

    /** Hits the frame to remove its item, and records one completed cycle. */
    private void attack(class_1533 frame) {
        mc.field_1761.method_2918(mc.field_1724, frame);
        if (swing.get()) mc.field_1724.method_6104(class_1268.field_5808);
        recordCycle();
    }

    /** Registers one completed dupe cycle for the rate estimation. */
    private void recordCycle() {
        long now = System.currentTimeMillis();
        cycleTimes.addLast(now);
        // Cap the history, it is only trimmed by time when the rate is read.
        while (cycleTimes.size() > 200) cycleTimes.removeFirst();
    }

    /** Current dupe speed in items/s over the sliding {@link #RATE_WINDOW_MS} window. */
    private double getDupeRate() {
        long now = System.currentTimeMillis();
        while (!cycleTimes.isEmpty() && now - cycleTimes.peekFirst() > RATE_WINDOW_MS) {
            cycleTimes.removeFirst();
        }
        if (cycleTimes.isEmpty()) return 0;

        double elapsed = (now - cycleTimes.peekFirst()) / 1000.0;
        if (elapsed < 0.1) return 0; // not enough span to be meaningful
        return cycleTimes.size() / elapsed;
    }

    /**
     * Places the offhand item frame on the block you're looking at. Bails out if
     * an item frame is still detected there or if a placement cooldown is active.
     */
    private void tryReplaceFrame() {
        if (mc.field_1724 == null || mc.field_1687 == null) return;
        if (placeCooldown > 0) return;

        // Only if the offhand holds an item frame item.
        class_1799 offhand = mc.field_1724.method_6079();
        if (offhand.method_7960() || !(offhand.method_7909() instanceof class_1795)) return;

        if (!(mc.field_1765 instanceof class_3965 hit)) return;
        if (hit.method_17783() != class_239.class_240.field_1332) return;

        double range = maxDistance.get();
        if (hit.method_17784().method_1025(mc.field_1724.method_33571()) > range * range) return;

        // Don't stack: skip if a frame still sits in or near the targeted block.
        class_238 nearby = new class_238(hit.method_17777()).method_1014(0.5);
        boolean frameStill = mc.field_1687.method_8333(mc.field_1724, nearby, e -> e instanceof class_1533)
                .stream().anyMatch(e -> !e.method_31481());
        if (frameStill) return;

        mc.field_1761.method_2896(mc.field_1724, class_1268.field_5810, hit);
        if (swing.get()) mc.field_1724.method_6104(class_1268.field_5810);
        placeCooldown = 10; // give the new frame time to spawn before re-placing
    }

    /**
     * The nearest item frame along the look direction within the max distance.
     * Frame boxes are slightly enlarged to make them easier to hit.
     */
    private class_1533 getLookedAtFrame() {
        if (mc.field_1724 == null || mc.field_1687 == null) return null;

        class_243 eye = mc.field_1724.method_33571();
        class_243 dir = mc.field_1724.method_5720();
        double reach = maxDistance.get();
        class_243 end = eye.method_1031(dir.field_1352 * reach, dir.field_1351 * reach, dir.field_1350 * reach);

        class_1533 best = null;
        double bestDist = Double.MAX_VALUE;
        class_238 searchBox = mc.field_1724.method_5829().method_1014(reach);
        for (class_1297 entity : mc.field_1687.method_8333(mc.field_1724, searchBox, e -> e instanceof class_1533)) {
            class_1533 frame = (class_1533) entity;
            if (frame.method_31481()) continue;

            Optional<class_243> hit = frame.method_5829().method_1014(0.25).method_992(eye, end);
            if (hit.isEmpty()) continue;

            double dist = hit.get().method_1025(eye);
            if (dist < bestDist) {
                bestDist = dist;
                best = frame;
            }
        }
        return best;
    }

    private class_1533 getFrameById(int id) {
        if (mc.field_1687 == null) return null;
        class_1297 e = mc.field_1687.method_8469(id);
        return e instanceof class_1533 frame ? frame : null;
    }

    @Override
    public String getInfoString() {
        String rate = showRate.get() ? String.format("%.1f/s", getDupeRate()) : null;
        if (waitingToBreak) return rate != null ? "breaking (" + rate + ")" : "breaking";
        return rate;
    }
}
