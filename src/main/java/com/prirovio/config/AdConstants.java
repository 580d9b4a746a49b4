package com.prirovio.config;

/**
 * Constants of the Pandora SDK: placements, states, keys of the stored settings and their defaults
 */
public class AdConstants {

    public enum AdConfig {banner, splash, Middlesplash, Endsplash, Applist, Applist_Direct, OnlineApplist, OfflineApplist}

    // report levels, lowest first
    public enum ErrorCodes {verylow, low, medium, high, critical}

    public enum ConnectionState {unknown, connect, disconnect}

    public enum ClickAction {download_install, download_install_splash, update_install}

    public enum SplashPosition {middle, end, both}

    public enum AdMode {image}

    public enum ServiceType {install_apk}

    public static final int DEFAULT_BANNER_WIDTH = 320;
    public static final int DEFAULT_BANNER_HEIGHT = 50;
    public static final int DEFAULT_BANNER_REFRESH_TIME = 15;
    public static final int DEFAULT_SPLASH_TIMEOUT = 5;
    public static final String DEFAULT_BANNER_POSITION = "bottom";
    public static final int DEFAULT_MAX_BANNERS = 10;
    public static final int DEFAULT_MAX_SPLASHES = 10;
    public static final int DEFAULT_MAX_APPLIST_ITEMS = 20;
    public static final int DEFAULT_MAX_DOWNLOADS = 3;
    public static final Boolean DEFAULT_LOGGING_ENABLED = false;
    // a placeholder: the start and the tests set AppState.serverAddress
    public static final String DEFAULT_SERVER_ADDRESS = "adserver.example";

    // names of the stored values (PrefStore)
    public static final String SESSION_PREFS = "session";
    public static final String KEY_DIGITS_PREFS = "keyDigits";
    public static final String WEB_VERSION_PREFS = "webVersion";
    public static final String IDENTITY_KEY = "identity";

    // config keys (decrypted config json) and their defaults
    public static final String K_KEY = "K";
    public static final String L_KEY = "L";
    public static final String M_KEY = "M";
    public static final String N_KEY = "N";
    public static final String O_KEY = "O";
    public static final String R_KEY = "R";
    public static final String S_KEY = "S";
    public static final String T_KEY = "T";
    public static final String U_KEY = "U";
    public static final String V_KEY = "V";
    public static final String W_KEY = "W";
    public static final String X_KEY = "X";
    public static final String Y_KEY = "Y";
    public static final String Z_KEY = "Z";
    public static final String BV_KEY = "BV";
    public static final int DEFAULT_K = 0;
    public static final int DEFAULT_L = 0;
    public static final int DEFAULT_M = 0;
    public static final int DEFAULT_N = 0;
    public static final int DEFAULT_R = 0;
    public static final int DEFAULT_S = 0;
    public static final int DEFAULT_T = 0;
    public static final int DEFAULT_U = 0;
    public static final String DEFAULT_O = "";
    public static final String DEFAULT_W = "";
    public static final String DEFAULT_X = "";
    public static final String DEFAULT_Y = "";
    public static final String DEFAULT_Z = "";
    public static final String DEFAULT_BV = "";
    public static final Boolean DEFAULT_V = false;
    public static final String DEFAULT_REQUEST_TIME = "";
    public static final String DEFAULT_KEY = "0000000000000000";

    // registration keys
    public static final String WEB_VERSION_KEY = "WebVersion";
    public static final String SPLASH_CODE_KEY = "SplashCode";
    public static final String BANNER_CODE_KEY = "BannerCode";
    public static final String APPLIST_CODE_KEY = "AppListCode";
    public static final String REGISTRATION_COUNT_KEY = "Count";
    public static final String REGISTRATION_SUFFIX_KEY = "Suffix";
    public static final String REGISTRATION_FLAG_KEY = "Flag";
    public static final String REGISTRATION_MODE_KEY = "Mode";
    public static final String SPECIAL_APPLIST_KEY = "SpecialAppList";
    public static final String SHARE_APP_LINK_KEY = "ShareAppLink";
    public static final String RATE_APP_LINK_KEY = "RateAppLink";

    public static final String clientName = "android";
    public static final String platformName = "android";

    // delays (ms) between the install checks; past the table the last one doubles
    public static final long[] retryDelays = {2000, 5000, 10000, 30000};
}
