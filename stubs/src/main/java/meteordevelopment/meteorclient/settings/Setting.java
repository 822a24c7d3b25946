// Stand-in for Meteor Client's Setting: a named value with a default, a validity rule, visibility and a change callback.
package meteordevelopment.meteorclient.settings;

import java.util.function.Consumer;

public abstract class Setting<T> {
    public final String name, description;
    private final T defaultValue;
    private final IVisible visible;
    private final Consumer<T> onChanged;
    private T value;

    protected Setting(String name, String description, T defaultValue, Consumer<T> onChanged, IVisible visible) {
        this.name = name;
        this.description = description;
        this.defaultValue = defaultValue;
        this.onChanged = onChanged;
        this.visible = visible;
        value = defaultValue;
    }

    public T get() { return value; }

    /** Sets the value brought into range; false when it is not valid. */
    public boolean set(T value) {
        T v = clamp(value);
        if (v == null) return false;
        this.value = v;
        if (onChanged != null) onChanged.accept(v);
        return true;
    }

    public void reset() { set(defaultValue); }
    public boolean isVisible() { return visible == null || visible.isVisible(); }
    protected T clamp(T value) { return value; }

    @SuppressWarnings("unchecked")
    public abstract static class SettingBuilder<B, V, S> {
        protected String name = "undefined", description = "";
        protected V defaultValue;
        protected IVisible visible;
        protected Consumer<V> onChanged;

        protected SettingBuilder(V defaultValue) { this.defaultValue = defaultValue; }

        public B name(String name) { this.name = name; return (B) this; }
        public B description(String description) { this.description = description; return (B) this; }
        public B defaultValue(V value) { defaultValue = value; return (B) this; }
        public B visible(IVisible visible) { this.visible = visible; return (B) this; }
        public B onChanged(Consumer<V> onChanged) { this.onChanged = onChanged; return (B) this; }
        public abstract S build();
    }
}
