package ir.tapsell.sdk.models.device.apps;

public class InstalledPackage {
    private final String packageName;
    private final long versionCode;

    public InstalledPackage(String packageName, long versionCode) {
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getVersionCode() {
        return versionCode;
    }
}
