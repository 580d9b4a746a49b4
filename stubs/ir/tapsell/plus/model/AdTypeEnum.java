// Stand-in for the Tapsell Plus core's AdTypeEnum (not served here): the ad types these adapters serve.
package ir.tapsell.plus.model;

public enum AdTypeEnum { REWARDED_VIDEO, INTERSTITIAL }
