/*
 * Watches the item in the class_1304.field_6174 slot on every tick. When that item is
 * class_1802.field_8833 and its remaining durability (max damage minus damage) is at or below the
 * threshold, it fires once: it posts a chat notice, sends an optional webhook POST on a background
 * thread, switches itself off and can disconnect. notifSent latches the trigger so it is not
 * repeated, and it is cleared on activate and deactivate.
 */
package dev.tracer.modules;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.StringSetting;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;

public class ElytraGuard extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Integer> durability = sgGeneral.add(new IntSetting.Builder()
        .name("durability")
        .description("Warns when the elytra has this much durability (or less) left.")
        .defaultValue(10)
        .min(0)
        .sliderMin(0)
        .max(500)
        .sliderMax(100)
        .build());

    private final Setting<Boolean> disconnect = sgGeneral.add(new BoolSetting.Builder()
        .name("disconnect")
        .description("Disconnects you from the server after the webhook message is sent.")
        .defaultValue(true)
        .build());

    private final Setting<String> webhookUrl = sgGeneral.add(new StringSetting.Builder()
        .name("webhook-url")
        .description("Discord webhook URL. When set, a message is sent there when the elytra is low.")
        .defaultValue("")
        .build());

    private final Setting<String> webhookMessage = sgGeneral.add(new StringSetting.Builder()
        .name("webhook-message")
        .description("Message sent to the webhook when the elytra is low.")
        .defaultValue("Elytra durability is low!")
        .build());

    /**
     * The latch stops every later tick from sending another webhook and another disconnect.
     */
    private boolean notifSent = false;

    public ElytraGuard() {
        super(MapartCarpetTracers.CATEGORY, "ElytraGuard", "Sends a message to a Discord webhook when your elytra durability is low, then disconnects you from the server.");
    }

    @Override
    public void onActivate() {
        notifSent = false;
    }

    @Override
    public void onDeactivate() {
        notifSent = false;
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.field_1724 == null || notifSent) return;

        class_1799 elytra = mc.field_1724.method_6118(class_1304.field_6174);
        // An empty slot or any other item stops the check here.
        if (elytra.method_7909() != class_1802.field_8833) return;

        // For example, a max damage of 432 and a damage of 425 leave 7, which is at or below the
        // default of 10 and so triggers.
        int remaining = elytra.method_7936() - elytra.method_7919();
        if (remaining > durability.get()) return;

        // The latch is set before anything else, so an error further down cannot make the alert
        // repeat.
        notifSent = true;
        info("Elytra durability is low (%d left), alerting and disconnecting.", remaining);
        sendWebhook();
        // toggle runs onDeactivate, which clears notifSent again; once the module is off it no
        // longer reacts to ticks.
        if (isActive()) toggle();
        if (disconnect.get())
            mc.field_1724.field_3944.method_48296().method_10747(class_2561.method_43470("Elytra durability is low: " + remaining + " left."));
    }

    private void sendWebhook() {
        String url = webhookUrl.get();
        // With a blank URL no thread is started and nothing is sent.
        if (url == null || url.isBlank()) return;

        String content = webhookMessage.get();
        // A blank message falls back to the same text as the setting's default.
        if (content == null || content.isBlank()) content = "Elytra durability is low!";

        String json = "{\"content\":\"" + escapeJson(content) + "\"}";
        // The request runs off the game thread, and as a daemon thread it does not keep the JVM
        // running.
        Thread thread = new Thread(() -> {
            try {
                HttpClient client = HttpClient.newBuilder()
                    .connectTimeout(java.time.Duration.ofSeconds(5))
                    .build();
                HttpRequest request = HttpRequest.newBuilder()
                    .uri(URI.create(url))
                    .timeout(java.time.Duration.ofSeconds(10))
                    .header("Content-Type", "application/json")
                    .header("User-Agent", "HCaddon/1.0")
                    .POST(HttpRequest.BodyPublishers.ofString(json))
                    .build();
                client.send(request, HttpResponse.BodyHandlers.discarding());
            } catch (Exception e) {
                // Any failure, including a malformed URI or a timeout, is reported as a module
                // error rather than thrown.
                error("Discord webhook failed: %s", e);
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private static String escapeJson(String s) {
        // Backslashes are replaced first, so the ones added later for quotes and newlines are not
        // doubled. For example, a"b becomes a\"b, and carriage returns are dropped.
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "");
    }

    @Override
    public String getInfoString() {
        if (mc.field_1724 == null) return null;
        class_1799 elytra = mc.field_1724.method_6118(class_1304.field_6174);
        if (elytra.method_7909() != class_1802.field_8833) return null;
        // The value is recomputed on every call from the stack currently in the slot, so it
        // follows repairs and swaps.
        return (elytra.method_7936() - elytra.method_7919()) + " durability";
    }
}
