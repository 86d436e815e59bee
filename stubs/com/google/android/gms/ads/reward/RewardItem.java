// Stand-in for Google Mobile Ads (not served on Maven Central; no ad server): the reward granted.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
