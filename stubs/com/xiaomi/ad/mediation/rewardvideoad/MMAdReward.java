/*
 * Stand-in for the Xiaomi mediation ad SDK (not available here): the reward that a watched video
 * grants.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public final String name;
    public final int count;

    MMAdReward(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
