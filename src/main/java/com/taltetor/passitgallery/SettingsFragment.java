/*
 * Shows the preferences from R.xml.preferences and reacts to changes through the shared-preference
 * listener, registered in m and removed in n. Turning on "pref_should_lock_screen" opens the PIN
 * screen only when ensureLockPermissions finds the overlay permission and REORDER_TASKS already
 * granted; otherwise it starts a request. Choosing cancel in the overlay prompt, or finding the
 * overlay permission missing in d or m, switches the lock preference back off. A result with
 * request code 1 opens the PIN screen once the overlay permission is present. Changes to
 * "pref_photo_path" are copied into that preference's summary.
 */
package com.taltetor.passitgallery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.provider.Settings;

import com.afollestad.materialdialogs.b;
import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.f.k;

public class SettingsFragment extends com.d.b.a.a implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Static and assigned in d; m, n and clearLockScreenPref use it without a null check, so d
     * must have run first.
     */
    private static SharedPreferences preferences;

    public SettingsFragment() {
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        d(R.xml.preferences);

        preferences = PreferenceManager.getDefaultSharedPreferences(d());
        if (preferences != null) {
            // Settings.canDrawOverlays exists from API 23, so the check is limited to M and later.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && preferences.getBoolean("pref_should_lock_screen", false)) { // if the activity is already set to active, check permissions
                checkOverlayPermission();
            }

            updateVersionSummary();
        }
    }

    private void updateVersionSummary() {
        // Fills the pref_version format string with versionName.
        String versionSummary = String.format(e().getString(R.string.pref_version), e().getString(R.string.versionName)); // new version information
        Preference versionInfo = this.a((CharSequence) "pref_version");
        versionInfo.setSummary(versionSummary);
    }

    private void updatePreference(SharedPreferences preferences, String key) {
        Preference pref = this.a((CharSequence) key);
        // Only two keys trigger a reaction; changes to any other key do nothing.
        if (pref.getKey().equals("pref_photo_path")) {
            String path = preferences.getString(key, "");
            pref.setSummary(path);
        } else if (pref.getKey().equals("pref_should_lock_screen")) {
            boolean lock = preferences.getBoolean(key, false);
            // When ensureLockPermissions returns false it may have started a request; of those,
            // only the overlay request with code 1 leads back to openPinLock, in a(int, int,
            // Intent).
            if (lock && ensureLockPermissions()) {
                openPinLock();
            }
        }
    }

    private void openPinLock() {
        ((MainActivity) d()).showScreen(Screen.SCREEN_PINLOCK);
    }

    @SuppressLint("NewApi")
    private void checkOverlayPermission() {
        // A lock setting without overlay permission is reset to off.
        if (!Settings.canDrawOverlays(d()))
            turnOffLockScreen();
    }

    /**
     * Writes false to the store and unchecks the switch so that both agree; the switch lookup may
     * return null.
     */
    private void turnOffLockScreen() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("pref_should_lock_screen", false);
        editor.apply();
        SwitchPreference lockActive = (SwitchPreference) this.a((CharSequence) "pref_should_lock_screen");
        if (lockActive != null) {
            lockActive.setChecked(false);
        }
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    private boolean ensureLockPermissions() {
        // Overlay
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(d().getApplicationContext())) {
            // Of the two k callbacks chained here, the one set next to R.string.cancel turns the
            // lock off. The one next to R.string.ok starts ACTION_MANAGE_OVERLAY_PERMISSION with
            // request code 1, which a(int, int, Intent) handles.
            new com.d.a.a.b.a(c()).a(Boolean.valueOf(false))
                    .a(R.string.two_tab_dialog_description_perm_ask)
                    .c(R.string.cancel).b(new k() {
                @Override
                public void a(f dialog, b which) {
                    turnOffLockScreen();
                }
            }).b(R.string.ok).a(new k() {
                @Override
                public void a(f dialog, b which) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    SettingsFragment.this.a(intent, 1);
                }
            }).b(Boolean.valueOf(false)).b();

            // Returns at once; the PIN screen is opened later from the result with code 1, not
            // here.
            return false;
        }
        // Reorder tasks
        else if (android.support.v4.c.a_2.a(d().getApplicationContext(), android.Manifest.permission.REORDER_TASKS) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !this.a(android.Manifest.permission.REORDER_TASKS)) { // not necessary for pre-marshmallow
                this.a(new String[]{android.Manifest.permission.REORDER_TASKS}, 2);
            }

            // Returns false whenever REORDER_TASKS is missing, whether or not a request was made.
            return false;
        }

        return true;
    }

    /**
     * Same steps as turnOffLockScreen; ScreenNavigator calls it on the stored instance when PIN
     * entry is abandoned.
     */
    public void clearLockScreenPref()
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("pref_should_lock_screen", false);
        editor.apply();
        SwitchPreference lockActive = (SwitchPreference) this.a((CharSequence) "pref_should_lock_screen");
        if (lockActive != null) {
            lockActive.setChecked(false);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Only request code 1 is handled; resultCode is ignored, and the permission itself
                // is checked again instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(d()))
                {
                    openPinLock();
                }
                break;
        }

        super.a(requestCode, resultCode, data);
    }

    @Override
    public void m() {
        super.m();
        // Preference changes reach onSharedPreferenceChanged only between this registration and
        // the removal in n.
        preferences.registerOnSharedPreferenceChangeListener(this);
        // Checks again on every return, so an overlay permission found missing now turns the lock
        // switch off.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && preferences.getBoolean("pref_should_lock_screen", false)) { // if the activity is already set to active, check permissions
            checkOverlayPermission();
        }
    }

    @Override
    public void n() {
        super.n();
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Every key change is routed to updatePreference, which ignores keys it does not know.
        updatePreference(preferences, key);
    }
}
