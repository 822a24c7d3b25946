// Stand-in for Minecraft's Options (Mojang name): the view bobbing option.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Boolean> bobView = new OptionInstance<>(true);

    public OptionInstance<Boolean> bobView() { return bobView; }
}
