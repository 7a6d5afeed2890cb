/*
 * Turns food properties into a reward from 1 to 20, returning 1 for null properties.
 */
package com.gartavel.food;

import net.minecraft.world.food.FoodProperties;

public class FoodRewardCalculator {
    public static int calculateReward(FoodProperties food) {
        if (food == null) return 1;

        // weighted nutrition and saturation modifier
        double base =
                food.m_38744_() * 0.4 +
                        food.m_38745_() * 1.25;

        // With m_38744_ 6 and m_38745_ 0.6, base = 2.4 + 0.75 = 3.15, and 3.15 / 2 rounded up
        // gives 2.
        int reward = (int) Math.ceil(base / 2.0);

        // clamp to 1..20
        return Math.max(1, Math.min(reward, 20));
    }
}
