// Stand-in for Minecraft's RandomSource: only what Teraphobia uses; seedable, same sequence as LegacyRandomSource.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() {
        // Seed comes from java.util.Random here; the game uses its unique-seed helper.
        return m_216335_(new Random().nextLong());
    }

    static RandomSource m_216335_(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public int m_188503_(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public float m_188501_() {
                return random.nextFloat();
            }

            @Override
            public double m_188500_() {
                return random.nextDouble();
            }
        };
    }

    int m_188503_(int bound);

    float m_188501_();

    double m_188500_();
}
