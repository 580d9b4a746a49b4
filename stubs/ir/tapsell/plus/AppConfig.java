// Stand-in for the Tapsell Plus core's AppConfig (not served here): the ad network ids the core gets from
// Tapsell's server (set by whoever starts the adapters).
package ir.tapsell.plus;

public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    public final AdNetworkIds adNetworkIds = new AdNetworkIds();

    public static AppConfig getInstance() {
        return instance;
    }

    public static class AdNetworkIds {
        public String unityAdId;
        public String vungleId;
    }
}
