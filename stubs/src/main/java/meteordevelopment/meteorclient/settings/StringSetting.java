// Stand-in for Meteor Client's StringSetting.
package meteordevelopment.meteorclient.settings;

public class StringSetting extends Setting<String> {
    private StringSetting(Builder b) { super(b.name, b.defaultValue, b.onChanged); }

    public static class Builder extends SettingBuilder<Builder, String, StringSetting> {
        public Builder() { super(""); }

        @Override public StringSetting build() { return new StringSetting(this); }
    }
}
