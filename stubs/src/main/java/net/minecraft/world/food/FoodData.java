// Stand-in for Minecraft's FoodData: only what Teraphobia uses.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public void m_38707_(int food, float saturationModifier) {
        foodLevel = Math.min(food + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2.0F, foodLevel);
    }

    public int m_38702_() {
        return foodLevel;
    }

    public void m_38705_(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float m_38722_() {
        return saturationLevel;
    }

    public void m_38717_(float saturationLevel) {
        this.saturationLevel = saturationLevel;
    }
}
