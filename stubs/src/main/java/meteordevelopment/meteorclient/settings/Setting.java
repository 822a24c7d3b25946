// Stand-in for Meteor Client's Setting: a named value with a default, a validity rule and a change callback.
package meteordevelopment.meteorclient.settings;

import java.util.function.Consumer;

public abstract class Setting<T> {
    public final String name;
    private final Consumer<T> onChanged;
    private T value;

    protected Setting(String name, T defaultValue, Consumer<T> onChanged) {
        this.name = name;
        this.onChanged = onChanged;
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

    protected T clamp(T value) { return value; }

    @SuppressWarnings("unchecked")
    public abstract static class SettingBuilder<B, V, S> {
        protected String name = "undefined";
        protected V defaultValue;
        protected Consumer<V> onChanged;

        protected SettingBuilder(V defaultValue) { this.defaultValue = defaultValue; }

        public B name(String name) { this.name = name; return (B) this; }
        public B defaultValue(V value) { defaultValue = value; return (B) this; }
        /** Only the game's settings screen shows descriptions and reads visibility, so they are not kept. */
        public B description(String description) { return (B) this; }
        public B visible(IVisible visible) { return (B) this; }
        public B onChanged(Consumer<V> onChanged) { this.onChanged = onChanged; return (B) this; }
        public abstract S build();
    }
}
