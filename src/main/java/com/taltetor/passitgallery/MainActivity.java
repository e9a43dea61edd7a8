/*
 * Builds the screen navigator once read-storage permission is in place and forwards screen changes
 * to it. On API 23 and later, when the permission is missing, onCreate only requests it.
 * onRequestPermissionsResult then either shows the main screen or shows a dialog that closes the
 * activity. Two preferences drive the window: one toggles keep-screen-on, the other picks an
 * OverlayLockScreen or a NoOpCallback. Both are reapplied when they change while the activity is
 * resumed. Back presses from the key handler or the lock overlay go to the navigator.
 */
package com.taltetor.passitgallery;

import android.Manifest;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.taltetor.passitgallery.FolderItem.PictureInfo;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends android.support.v7.app.c
    implements SharedPreferences.OnSharedPreferenceChangeListener, OverlayLockScreen.LockListener {
  private ScreenNavigator navigator;
  private SharedPreferences preferences;
  private static final int permissionRequestCode = 1122;

  /**
   * Returns true only when a request was sent, which tells onCreate to wait for
   * onRequestPermissionsResult. Below API 23 permissions are granted at install, so it returns
   * false.
   */
  private boolean requestStoragePermission() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;

    final String PERMISSION_READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    List<String> permissionList = new ArrayList<>();

    if (checkSelfPermission(PERMISSION_READ) == PackageManager.PERMISSION_DENIED) {
      permissionList.add(PERMISSION_READ);
    }

    // The list holds at most one entry, the read permission.
    if (permissionList.size() > 0) {
      String[] permissions = permissionList.toArray(new String[permissionList.size()]);
      requestPermissions(permissions, permissionRequestCode);
      return true;
    }
    return false;
  }

  private void applyKeepScreenOn() {
    boolean shouldKeepScreenOn = preferences.getBoolean("pref_should_keep_screen_on", true);
    if (shouldKeepScreenOn) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

  private void showMainScreen() {
    setContentView(R.layout.main_activity);
    LockScreen lockScreen;
    if (preferences.getBoolean("pref_should_lock_screen", false)) {
      lockScreen = new OverlayLockScreen(this, this);
    } else {
      lockScreen = new NoOpCallback();
    }
    // navigator stays null until this runs, which is why onBack and onKeyDown check it.
    navigator = new ScreenNavigator(e(), lockScreen, this);
    showScreen(Screen.SCREEN_MAIN);
  }

  /**
   * Replaces the lock screen on the existing navigator, so showMainScreen must have run first.
   */
  private void updateLockScreen() {
    if (preferences.getBoolean("pref_should_lock_screen", false)) {
      navigator.setLockScreen(new OverlayLockScreen(this, this));
    } else {
      navigator.setLockScreen(new NoOpCallback());
    }
  }

  @Override public void onBack() {
    if (navigator != null) navigator.goBack();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    preferences = PreferenceManager.getDefaultSharedPreferences(this);

    if (!requestStoragePermission()) {
      showMainScreen();
      applyKeepScreenOn();
      AppRater.checkAndShowRateDialog(this);
    }
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = false;

    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        if (navigator != null) {
          // Back is consumed only when goBack reports it handled the press; otherwise the key goes
          // to the superclass.
          if (navigator.goBack()) {
            handled = true;
          }
        }
        break;
    }
    if (handled) {
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override public void onPause() {
    super.onPause();
    // Paired with onResume, so preference changes are heard only while the activity is resumed.
    preferences.unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case permissionRequestCode: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0) {
          boolean denied = false;
          // One denied entry is enough to show the dialog and skip the main screen.
          for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
              // Create alert dialog.
              showPermissionDeniedDialog();
              denied = true;
              break;
            }
          }
          if (!denied) {
            // Unlike onCreate's path, only showMainScreen runs here.
            showMainScreen();
          }
        }
        break;
      }
    }
  }

  private void showPermissionDeniedDialog() {
    android.support.v7.app.b.a builder = new android.support.v7.app.b.a(this);

    builder.a(getString(R.string.permisssions_tittle));
    builder.a(R.string.permisssions);
    builder.a(android.R.string.ok, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // OK finishes the activity, which ends the denied path.
        finish();
      }
    });
    builder.c();
  }

  @Override public void onResume() {
    super.onResume();
    preferences.registerOnSharedPreferenceChangeListener(this);
  }

  @Override public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    // The keys are checked separately, and the listener reacts only to these two preferences.
    if (key.equals("pref_should_keep_screen_on")) {
      applyKeepScreenOn();
    }
    if (key.equals("pref_should_lock_screen")) {
      updateLockScreen();
    }
  }

  public void showScreen(Screen screen) {
    navigator.navigateTo(screen);
  }

  public void showScreenWithFolder(Screen screen, FolderItem item, int updatedSize) {
    navigator.navigateWithPackage(screen, item, updatedSize);
  }

  public void showScreenWithPictures(Screen screen, ArrayList<PictureInfo> selectedImages,
      int selectedPosition) {
    navigator.navigateWithList(screen, selectedImages, selectedPosition);
  }
}
