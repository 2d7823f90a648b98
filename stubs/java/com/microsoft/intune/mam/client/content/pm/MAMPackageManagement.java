// Stand-in for Intune MAM's MAMPackageManagement (Intune App SDK, not served): hands on to
// PackageManager.
package com.microsoft.intune.mam.client.content.pm;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Hands both lookups straight to the given PackageManager and passes on its NameNotFoundException.
 */
public final class MAMPackageManagement {

    private MAMPackageManagement() {
    }

    public static ActivityInfo getActivityInfo(PackageManager pm, ComponentName component, int flags)
            throws PackageManager.NameNotFoundException {
        return pm.getActivityInfo(component, flags);
    }

    public static PackageInfo getPackageInfo(PackageManager pm, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return pm.getPackageInfo(packageName, flags);
    }
}
