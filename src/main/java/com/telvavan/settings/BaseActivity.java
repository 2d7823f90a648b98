/*
 * Base activity on the Intune MAM activity class. It wraps each base context with
 * LocaleManager.setLocale, and after creation it reapplies the manifest label as the title so that
 * the label resolves with the chosen locale.
 */
package com.telvavan.settings;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.microsoft.intune.mam.client.content.pm.MAMPackageManagement;

import com.microsoft.intune.mam.client.support.v7.app.MAMAppCompatActivity;

public abstract class BaseActivity extends MAMAppCompatActivity {

    @Override
    public void attachBaseContext(final Context newBase)
    {
        super.attachBaseContext(com.telvavan.settings.LocaleManager.setLocale(newBase));
    }

    @Override
    public void onMAMCreate(final Bundle savedInstanceState){
        super.onMAMCreate(savedInstanceState);
        resetTitles();
    }

    /**
     * A labelRes of 0 means the manifest gives no label resource, so the current title is kept. A
     * lookup failure is only logged.
     */
    public void resetTitles() {
        try {
            final ActivityInfo info = MAMPackageManagement.getActivityInfo(
                    getPackageManager(),
                    getComponentName(),
                    PackageManager.GET_META_DATA);

            if (info.labelRes != 0)
            {
                setTitle(info.labelRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
