// Stand-in for the Tapsell Plus core's AdNetworkEnum (not served here): the networks these adapters serve.
package ir.tapsell.plus.model;

public enum AdNetworkEnum { UNITY_ADS, VUNGLE }
