/*
 * Stand-in for the Xiaomi mediation ad SDK (not available here): the reward that a watched video
 * grants.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    MMAdReward() {
    }
}
