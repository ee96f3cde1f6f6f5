// Stand-in for Just Leveling Fork's Aptitude: only what Teraphobia uses.
package com.seniors.justlevelingfork.registry.aptitude;

import net.minecraft.resources.ResourceLocation;

public class Aptitude {
    public final ResourceLocation key;

    public Aptitude(ResourceLocation key) {
        this.key = key;
    }
}
