// Stand-in for Meteor Client's Module: settings, on/off with the event bus, and chat lines kept in the client's chat.
package meteordevelopment.meteorclient.systems.modules;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.settings.Settings;

import net.minecraft.class_310;

public abstract class Module {
    protected final class_310 mc = class_310.method_1551();
    public final Category category;
    public final String name;
    public final Settings settings = new Settings();
    public boolean runInMainMenu = false;
    private boolean active;

    /** The description is for Meteor's module screen, so it is not kept. */
    public Module(Category category, String name, String description) {
        this.category = category;
        this.name = name;
    }

    public void onActivate() {}
    public void onDeactivate() {}
    public String getInfoString() { return null; }
    public boolean isActive() { return active; }

    /** As Meteor does: the module is switched at once, but runs only in a world unless runInMainMenu. */
    public void toggle() {
        active = !active;
        if (!runInMainMenu && (mc.field_1687 == null || mc.field_1724 == null)) return;
        if (active) {
            MeteorClient.EVENT_BUS.subscribe(this);
            onActivate();
        } else {
            MeteorClient.EVENT_BUS.unsubscribe(this);
            onDeactivate();
        }
    }

    public void info(String message, Object... args) { mc.chat.add("[" + name + "] " + String.format(message, args)); }
    public void error(String message, Object... args) { mc.chat.add("[" + name + "] Error: " + String.format(message, args)); }
}
