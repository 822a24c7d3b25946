// Stand-in for Mojang's IconSet: which of the game's icon sets.
package com.mojang.blaze3d.platform;

public enum IconSet { RELEASE, SNAPSHOT }
