// Stand-in for Meteor Client's Modules: the registered categories and modules, with lookups for hosts.
package meteordevelopment.meteorclient.systems.modules;

import java.util.ArrayList;
import java.util.List;

public class Modules {
    private static Modules instance = new Modules();
    private static final List<Category> CATEGORIES = new ArrayList<>();

    private final List<Module> modules = new ArrayList<>();

    public static Modules get() { return instance; }

    /** Forgets every category and module; the host's part before it loads addons again. */
    public static void reset() {
        instance = new Modules();
        CATEGORIES.clear();
    }

    public static void registerCategory(Category category) { CATEGORIES.add(category); }
    public static List<Category> loopCategories() { return CATEGORIES; }

    public void add(Module module) { modules.add(module); }
    public List<Module> getAll() { return modules; }

    @SuppressWarnings("unchecked")
    public <T extends Module> T get(String name) {
        for (Module m : modules) if (m.name.equals(name)) return (T) m;
        return null;
    }
}
