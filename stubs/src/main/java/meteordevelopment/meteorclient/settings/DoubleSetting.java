// Stand-in for Meteor Client's DoubleSetting: kept within min and max.
package meteordevelopment.meteorclient.settings;

public class DoubleSetting extends Setting<Double> {
    private final double min, max;

    private DoubleSetting(Builder b) {
        super(b.name, b.defaultValue, b.onChanged);
        min = b.min;
        max = b.max;
    }

    /**
     * Brings an out-of-range value to the nearest bound, where Meteor's set rejects it and returns
     * false.
     */
    @Override protected Double clamp(Double value) { return value == null ? null : Math.max(min, Math.min(max, value)); }

    public static class Builder extends SettingBuilder<Builder, Double, DoubleSetting> {
        private double min = Double.NEGATIVE_INFINITY, max = Double.POSITIVE_INFINITY;

        public Builder() { super(0.0); }

        public Builder defaultValue(double value) { return defaultValue(Double.valueOf(value)); }
        public Builder min(double min) { this.min = min; return this; }
        public Builder max(double max) { this.max = max; return this; }
        public Builder sliderMin(double value) { return this; }
        public Builder sliderMax(double value) { return this; }
        @Override public DoubleSetting build() { return new DoubleSetting(this); }
    }
}
