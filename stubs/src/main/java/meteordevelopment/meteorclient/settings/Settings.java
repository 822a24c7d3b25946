// Stand-in for Meteor Client's Settings: a module's groups of settings, and a lookup by name for hosts.
package meteordevelopment.meteorclient.settings;

import java.util.ArrayList;
import java.util.List;

public class Settings {
    private final List<SettingGroup> groups = new ArrayList<>();

    public SettingGroup getDefaultGroup() {
        return groups.isEmpty() || !groups.get(0).name.equals("General") ? createGroup("General") : groups.get(0);
    }

    public SettingGroup createGroup(String name) {
        SettingGroup group = new SettingGroup(name);
        if (name.equals("General")) groups.add(0, group);
        else groups.add(group);
        return group;
    }

    @SuppressWarnings("unchecked")
    public <T> Setting<T> get(String name) {
        for (SettingGroup g : groups) for (Setting<?> s : g.settings) if (s.name.equals(name)) return (Setting<T>) s;
        return null;
    }
}
