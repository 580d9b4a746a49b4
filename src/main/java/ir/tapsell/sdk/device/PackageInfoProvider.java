package ir.tapsell.sdk.device;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.core.content.pm.PackageInfoCompat;

import ir.tapsell.sdk.models.device.apps.InstalledPackage;

import java.util.ArrayList;
import java.util.List;

public class PackageInfoProvider {

    private static PackageInfoProvider instance;
    private final Context context;

    private PackageInfoProvider(Context context) {
        this.context = context;
    }

    public static synchronized PackageInfoProvider getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new PackageInfoProvider(appContext);
        }
        return instance;
    }

    public List<InstalledPackage> getInstalledPackages() {
        List<InstalledPackage> packages = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            packages.add(new InstalledPackage(info.packageName, PackageInfoCompat.getLongVersionCode(info)));
        }
        return packages;
    }
}
