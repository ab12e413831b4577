// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): no ad ever loads.
package com.google.android.gms.ads.reward;

/**
 * Has no members here; the SDK's RewardItem has getType and getAmount.
 */
public interface RewardItem {
}
