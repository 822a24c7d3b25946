// Stand-in for Meteor Client's IntSetting: kept within min and max.
package meteordevelopment.meteorclient.settings;

public class IntSetting extends Setting<Integer> {
    private final int min, max;

    private IntSetting(Builder b) {
        super(b.name, b.defaultValue, b.onChanged);
        min = b.min;
        max = b.max;
    }

    /**
     * Clamps to min and max, where Meteor's set rejects an out-of-range value and returns false.
     */
    @Override protected Integer clamp(Integer value) { return value == null ? null : Math.max(min, Math.min(max, value)); }

    public static class Builder extends SettingBuilder<Builder, Integer, IntSetting> {
        private int min = Integer.MIN_VALUE, max = Integer.MAX_VALUE;

        public Builder() { super(0); }

        public Builder min(int min) { this.min = min; return this; }
        public Builder max(int max) { this.max = max; return this; }
        public Builder sliderMin(int value) { return this; }
        public Builder sliderMax(int value) { return this; }
        @Override public IntSetting build() { return new IntSetting(this); }
    }
}
