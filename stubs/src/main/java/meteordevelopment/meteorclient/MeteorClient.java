// Stand-in for Meteor Client's entry point as the addon host: the event bus, and the addon loading that finds each
// addon through the "meteor" entrypoint of a fabric.mod.json and registers it as Meteor does.
package meteordevelopment.meteorclient;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import meteordevelopment.meteorclient.addons.MeteorAddon;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.orbit.EventBus;

public class MeteorClient {
    public static EventBus EVENT_BUS = new EventBus();

    /** Starts afresh: a new bus and module list, then every addon's categories, then every addon's modules. */
    public static List<MeteorAddon> init() throws Exception {
        EVENT_BUS = new EventBus();
        Modules.reset();
        List<MeteorAddon> addons = new ArrayList<>();
        for (URL url : Collections.list(MeteorClient.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has("meteor")) continue;
                for (JsonElement e : entrypoints.getAsJsonArray("meteor")) {
                    String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                    addons.add((MeteorAddon) Class.forName(name).getDeclaredConstructor().newInstance());
                }
            }
        }
        addons.forEach(MeteorAddon::onRegisterCategories);
        addons.forEach(MeteorAddon::onInitialize);
        return addons;
    }
}
