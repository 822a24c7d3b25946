// Stand-in for Meteor Client's BoolSetting.
package meteordevelopment.meteorclient.settings;

public class BoolSetting extends Setting<Boolean> {
    private BoolSetting(Builder b) { super(b.name, b.defaultValue, b.onChanged); }

    public static class Builder extends SettingBuilder<Builder, Boolean, BoolSetting> {
        public Builder() { super(false); }

        @Override public BoolSetting build() { return new BoolSetting(this); }
    }
}
