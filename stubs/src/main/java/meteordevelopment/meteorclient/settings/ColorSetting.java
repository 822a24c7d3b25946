// Stand-in for Meteor Client's ColorSetting.
package meteordevelopment.meteorclient.settings;

import meteordevelopment.meteorclient.utils.render.color.SettingColor;

public class ColorSetting extends Setting<SettingColor> {
    private ColorSetting(Builder b) { super(b.name, b.defaultValue, b.onChanged); }

    public static class Builder extends SettingBuilder<Builder, SettingColor, ColorSetting> {
        public Builder() { super(new SettingColor(255, 255, 255, 255)); }

        @Override public ColorSetting build() { return new ColorSetting(this); }
    }
}
