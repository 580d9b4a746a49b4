// Stand-in for the Tapsell Plus SDK's TapsellPlusBannerType (not served here): the banner sizes.
package ir.tapsell.plus;

public enum TapsellPlusBannerType {
    BANNER_320x50
}
