/*
 * Runs a tick-driven loop over three states: IDLE places an ender chest on the block in front of
 * the player, PLACED counts down breakDelay ticks, and BREAKING keeps hitting that block until it
 * changes, then returns to IDLE. The fields state, target, waitTicks and usedSlot carry progress
 * between ticks. switchToMatch puts the needed item in the main hand before each place or break.
 * When no chest or pickaxe can be put in hand, finish resets the loop, sends the webhook at most
 * once per activation and may turn the module off.
 */
package dev.tracer.modules;

import dev.tracer.printer.MyUtils;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.function.Predicate;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.StringSetting;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.player.FindItemResult;
import meteordevelopment.meteorclient.utils.player.InvUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2873;
import net.minecraft.class_3489;

/**
 * Places an ender chest in front of the player, waits a configurable number of
 * ticks, then breaks it with a pickaxe from the hotbar or the inventory, and
 * repeats. When the ender chests or the pickaxe run out it stops (optionally
 * disabling itself) and can send a Discord webhook message.
 */
public class EnderChestFarm extends Module {

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    /**
     * Read only by finish. When false the module stays on after running out and retries on each
     * IDLE tick; further finish calls stay silent because notifSent is already set.
     */
    private final Setting<Boolean> autoOff = sgGeneral.add(new BoolSetting.Builder()
            .name("auto-off")
            .description("Disables the module when there are no more ender chests or no pickaxe to break with.")
            .defaultValue(true)
            .build()
    );

    private final Setting<Boolean> swing = sgGeneral.add(new BoolSetting.Builder()
            .name("swing")
            .description("Swings your hand when placing the ender chest.")
            .defaultValue(false)
            .build()
    );

    /**
     * Loaded into waitTicks after a successful place. With 2, the first PLACED tick leaves 1 and
     * the second leaves 0 and starts the break. With 0 the value drops to -1 on the first tick, so
     * breaking never starts in the same tick as placing.
     */
    private final Setting<Integer> breakDelay = sgGeneral.add(new IntSetting.Builder()
            .name("break-delay")
            .description("Ticks to wait after placing the chest before starting to break it.")
            .defaultValue(2)
            .min(0)
            .sliderMin(0)
            .max(20)
            .sliderMax(10)
            .build()
    );

    /**
     * A blank value makes sendWebhook return at once, so no request is made.
     */
    private final Setting<String> webhookUrl = sgGeneral.add(new StringSetting.Builder()
            .name("webhook-url")
            .description("Discord webhook URL. When set, a message is sent there when the farm finishes.")
            .defaultValue("")
            .build()
    );

    private final Setting<String> webhookMessage = sgGeneral.add(new StringSetting.Builder()
            .name("webhook-message")
            .description("Message sent to the webhook when the farm finishes.")
            .defaultValue("Ender Chest Farm finished.")
            .build()
    );

    private enum State { IDLE, PLACED, BREAKING }

    private State state = State.IDLE;
    private class_2338 target = null;
    private int waitTicks = 0;
    /** Hotbar slot remembered for swapping between the ender chest and the pickaxe. */
    private int usedSlot = -1;
    /**
     * Set by finish and cleared only by onActivate, so each activation prints at most one
     * out-of-items message and sends at most one webhook.
     */
    private boolean notifSent = false;

    public EnderChestFarm() {
        super(MapartCarpetTracers.CATEGORY, "Ender Chest Farm",
                "Places an ender chest in front of you, then breaks it with a pickaxe from your inventory or hotbar. Each chest converts into 8 obsidian.");
    }

    @Override
    public void onActivate() {
        // Resets all run state, including notifSent, so a new activation starts from IDLE and can
        // notify again.
        state = State.IDLE;
        target = null;
        waitTicks = 0;
        usedSlot = -1;
        notifSent = false;
    }

    @Override
    public void onDeactivate() {
        state = State.IDLE;
        target = null;
        // Makes the same call tickBreak makes when the target is gone; the null guard covers
        // deactivation outside a world.
        if (mc.field_1761 != null) mc.field_1761.method_2925();
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        // The later steps dereference the player and world without further checks, so nothing runs
        // until both exist.
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        switch (state) {
            case IDLE -> startPlace();
            case PLACED -> {
                // See breakDelay for the tick count this countdown gives.
                waitTicks--;
                if (waitTicks <= 0) beginBreak();
            }
            case BREAKING -> tickBreak();
        }
    }

    // ---- Target ----

    /** The block directly in front of the player at their horizontal facing. */
    private class_2338 getTargetPos() {
        if (mc.field_1724 == null) return null;
        return mc.field_1724.method_24515().method_10093(getFacing());
    }

    private class_2350 getFacing() {
        return class_2350.method_10150(mc.field_1724.method_36454());
    }

    // ---- Place ----

    private void startPlace() {
        // Recomputed on every IDLE tick, so turning between cycles moves the target.
        target = getTargetPos();
        if (target == null) return;

        class_2680 current = mc.field_1687.method_8320(target);
        // Ender chest already there: go straight to breaking.
        if (current.method_26204() == class_2246.field_10443) {
            beginBreak();
            return;
        }
        // A block that fails this check leaves the state IDLE, so placement is retried every tick
        // until the spot changes.
        if (!current.method_45474()) return;

        // In creative switchToMatch reports success even when it only requests a fresh stack, so
        // only survival reaches stopNoChests here.
        if (!switchTo(class_1802.field_8466)) {
            stopNoChests();
            return;
        }

        class_2350 side = MyUtils.getPlaceSide(target, class_2246.field_10443.method_9564(),
                null, null, null, null, null);
        // No usable side: the tick ends in IDLE and the next tick tries again.
        if (side == null) return;

        // Only a successful place moves to PLACED and loads the delay; a failed one stays IDLE and
        // retries next tick.
        if (MyUtils.place(target, side, null, null, null, null,
                true, swing.get(), false, false, 6, class_1268.field_5808)) {
            state = State.PLACED;
            waitTicks = breakDelay.get();
        }
    }

    // ---- Break ----

    private void beginBreak() {
        // target is cleared by finish and onDeactivate, so a stale state falls back to IDLE
        // instead of breaking nothing.
        if (target == null) { state = State.IDLE; return; }

        // Ends the run even though the placed chest stays in the world.
        if (!switchToPickaxe()) {
            stopNoPickaxe();
            return;
        }

        // Starts the break on the face from getBreakFace; tickBreak continues it on later ticks.
        mc.field_1761.method_2910(target, getBreakFace());
        state = State.BREAKING;
    }

    /**
     * Keeps breaking until the ender chest is gone, then goes back to placing.
     */
    private void tickBreak() {
        if (target == null) { state = State.IDLE; return; }

        // If another item ended up in hand mid-break, the pickaxe is swapped back; the run stops
        // only when none can be found.
        if (!isPickaxe(mc.field_1724.method_6047()) && !switchToPickaxe()) {
            stopNoPickaxe();
            return;
        }

        // Any other block at the target, whoever removed the chest, sends the loop back to IDLE to
        // place again.
        if (mc.field_1687.method_8320(target).method_26204() == class_2246.field_10443) {
            mc.field_1761.method_2902(target, getBreakFace());
        } else {
            mc.field_1761.method_2925();
            state = State.IDLE;
        }
    }

    private class_2350 getBreakFace() {
        if (mc.field_1724 == null) return class_2350.field_11036;
        // Reverses the direction from getFacing, so the face depends only on the player's current
        // rotation.
        return getFacing().method_10153();
    }

    // ---- Inventory ----

    private boolean switchTo(class_1792 item) {
        // Passes the item itself so the creative branch can create a new stack of it.
        return switchToMatch(stack -> stack.method_7909() == item, item);
    }

    private boolean switchToPickaxe() {
        // Passes no item to give, so in creative a missing pickaxe still counts as success and
        // breaking goes on with whatever is in hand.
        return switchToMatch(this::isPickaxe, null);
    }

    private boolean isPickaxe(class_1799 stack) {
        return stack.method_31573(class_3489.field_42614);
    }

    /**
     * Moves a matching stack into the main hand.
     * Order: main hand, remembered slot, then in creative the hotbar or a fresh
     * stack, in survival the whole inventory. The previously selected slot is
     * remembered for the next swap.
     */
    private boolean switchToMatch(Predicate<class_1799> match, class_1792 creativeGive) {
        if (mc.field_1724 == null) return false;

        // Read before any swap so each branch can store it in usedSlot for the next call.
        int selected = mc.field_1724.method_31548().method_67532();

        // 1. Already in the main hand.
        if (match.test(mc.field_1724.method_6047())) {
            usedSlot = selected;
            return true;
        }

        // 2. Remembered slot.
        if (usedSlot != -1 && match.test(mc.field_1724.method_31548().method_5438(usedSlot))) {
            // Example: holding chests in slot 2 with the pickaxe remembered in slot 5 swaps to 5
            // and stores 2; the next chest request finds slot 2 here and swaps back, storing 5.
            InvUtils.swap(usedSlot, false);
            usedSlot = selected; // remember the previously selected slot
            return true;
        }

        // This branch never returns false: finding nothing in the hotbar still reports success.
        if (mc.field_1724.method_68878()) {
            // 3. Anywhere in the hotbar.
            FindItemResult inHotbar = InvUtils.find(match, 0, 8);
            if (inHotbar.found()) {
                InvUtils.swap(inHotbar.slot(), false);
                usedSlot = selected;
                return true;
            }
            // 4. Not present: give a fresh stack into the selected slot.
            if (creativeGive != null) {
                // The packet slot is 36 plus the selected hotbar index, e.g. selected 3 gives 39.
                mc.method_1562().method_52787(new class_2873(
                        (short) (36 + selected), new class_1799(creativeGive)));
                usedSlot = selected;
            }
            return true;
        }

        // Survival: 5. anywhere in the inventory.
        FindItemResult result = InvUtils.find(match);
        if (result.found()) {
            if (result.isHotbar()) {
                InvUtils.swap(result.slot(), false);
                usedSlot = selected;
                return true;
            }
            // A stack in the main inventory first goes to an empty hotbar slot; failing that, it
            // goes to the remembered slot.
            if (result.isMain()) {
                FindItemResult empty = InvUtils.findEmpty();
                if (empty.found() && empty.isHotbar()) {
                    InvUtils.move().from(result.slot()).toHotbar(empty.slot());
                    InvUtils.swap(empty.slot(), false);
                    usedSlot = selected;
                    return true;
                }
                if (usedSlot != -1) {
                    // Moves into and selects the remembered slot without updating usedSlot.
                    InvUtils.move().from(result.slot()).toHotbar(usedSlot);
                    InvUtils.swap(usedSlot, false);
                    return true;
                }
            }
        }
        // Reached when nothing matches, or when the match is neither in the hotbar nor movable
        // from the main inventory.
        return false;
    }

    // ---- Shutdown ----

    private void stopNoChests() {
        // Checked before finish sets notifSent, so the message appears only on the first stop.
        if (!notifSent) info("No more ender chests in your inventory or hotbar.");
        finish();
    }

    private void stopNoPickaxe() {
        if (!notifSent) info("No pickaxe found in your inventory or hotbar.");
        finish();
    }

    private void finish() {
        state = State.IDLE;
        target = null;
        if (!notifSent) {
            notifSent = true;
            sendWebhook();
        }
        // The isActive guard keeps toggle from turning the module back on.
        if (autoOff.get() && isActive()) toggle();
    }

    // ---- Discord webhook ----

    private void sendWebhook() {
        String url = webhookUrl.get();
        if (url == null || url.isBlank()) return;

        String content = webhookMessage.get();
        // A blank message falls back to the default text instead of sending empty content.
        if (content == null || content.isBlank()) content = "Ender Chest Farm finished.";
        // The JSON is built by hand; escapeJson keeps backslashes, quotes and newlines from
        // breaking the string.
        final String body = "{\"content\":\"" + escapeJson(content) + "\"}";

        // A separate thread keeps the request, bounded by a 5 s connect and 10 s overall timeout,
        // off the game tick. Failures are reported from that thread.
        Thread t = new Thread(() -> {
            try {
                HttpClient client = HttpClient.newBuilder()
                        .connectTimeout(Duration.ofSeconds(5))
                        .build();
                HttpRequest request = HttpRequest.newBuilder()
                        .uri(URI.create(url))
                        .timeout(Duration.ofSeconds(10))
                        .header("Content-Type", "application/json")
                        .header("User-Agent", "HCaddon/1.0")
                        .POST(HttpRequest.BodyPublishers.ofString(body))
                        .build();
                client.send(request, HttpResponse.BodyHandlers.discarding());
            } catch (Exception e) {
                error("Discord webhook failed: %s", e);
            }
        });
        // A daemon thread does not keep the JVM alive if the game exits during the request.
        t.setDaemon(true);
        t.start();
    }

    private static String escapeJson(String s) {
        // Escapes backslashes, quotes and newlines; carriage returns are dropped.
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "");
    }

    @Override
    public String getInfoString() {
        // In IDLE, sums chest counts over the first 36 inventory slots, e.g. 64 and 10 show "74
        // chests left"; a zero total shows nothing.
        return switch (state) {
            case BREAKING -> "breaking";
            case PLACED -> "waiting";
            default -> {
                if (mc.field_1724 == null) yield null;
                int chests = 0;
                for (int i = 0; i < 36; i++) {
                    class_1799 stack = mc.field_1724.method_31548().method_5438(i);
                    if (stack.method_7909() == class_1802.field_8466) chests += stack.method_7947();
                }
                yield chests > 0 ? chests + " chests left" : null;
            }
        };
    }
}
