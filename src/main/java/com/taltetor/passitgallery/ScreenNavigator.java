/*
 * Switches the single fragment container between screens, each mapped to one fragment instance
 * made in the constructor. It tracks navigation with a Stack of earlier screens plus currentScreen
 * and previousScreen. navigateTo pushes the current screen and shows the target. Entering the
 * browser also turns on fullscreen and, when the browser is reached from the selected-pictures
 * grid, shows the lock screen; every other target leaves fullscreen. goBack and the PIN callbacks
 * pop the stack, and previousScreen tells the PIN screen whether it is checking a PIN to leave the
 * browser or storing a new one.
 */
package com.taltetor.passitgallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 *                  Helper class for navigating between the fragments/screens.
 */

public class ScreenNavigator implements PinLockFragment.Listener {
    private final android.support.v4.b.q fragmentManager;
    private final Stack<Screen> backStack;
    /**
     * One fragment per screen, reused on every visit; the navigateWith methods attach arguments to
     * these same instances.
     */
    private final Map<Screen, android.support.v4.b.l> screenFragments = new HashMap<>();
    private final Context context;
    private LockScreen lockScreen;
    /**
     * Starts as SCREEN_NONE, so the first navigateTo pushes SCREEN_NONE onto the stack.
     */
    private Screen currentScreen = Screen.SCREEN_NONE;
    /**
     * Set on every showScreen, including the ones made when going back, so it names the screen
     * shown just before the current one, which can differ from the top of backStack.
     */
    private Screen previousScreen = Screen.SCREEN_NONE;

    public ScreenNavigator(android.support.v4.b.q fragmentManager, LockScreen lockScreen, Context context) {
        this.fragmentManager = fragmentManager;
        this.lockScreen = lockScreen;
        this.context = context;

        MainPagerFragment main = new MainPagerFragment();
        BrowserFragment browser = new BrowserFragment();
        SettingsFragment pref = new SettingsFragment();
        PictureGridFragment pictures = new PictureGridFragment();
        PictureSelectionFragment select = new PictureSelectionFragment();
        FolderSelectionFragment folders = new FolderSelectionFragment();
        PictureDeleteFragment delete = new PictureDeleteFragment();
        PinLockFragment pinLock = new PinLockFragment();
        pinLock.addListener(this);

        screenFragments.put(Screen.SCREEN_MAIN, main);
        screenFragments.put(Screen.SCREEN_PICTURE_BROWSER, browser);
        screenFragments.put(Screen.SCREEN_PREFERENCES, pref);
        screenFragments.put(Screen.SCREEN_PICTURE_GRID, pictures);
        screenFragments.put(Screen.SCREEN_PICTURE_GRID_CHECK, select);
        screenFragments.put(Screen.SCREEN_PICTUR_FOLDERS_SELECTION, folders);
        screenFragments.put(Screen.SCREEN_PICTURE_GRID_SELECTED, delete);
        screenFragments.put(Screen.SCREEN_PINLOCK, pinLock);

        this.backStack = new Stack<>();
    }

    private void showScreen(Screen screen, int in, int out){
        android.support.v4.b.w transaction = this.fragmentManager.a();
        transaction.a(in, out);
        transaction.b(R.id.fragment_container, this.screenFragments.get(screen));
        transaction.b();
        // Runs for every switch, forward or back, after the transaction has been built with the in
        // and out animations.
        previousScreen = currentScreen;
        currentScreen = screen;
    }

    private void showScreenBack(Screen screen){
        this.showScreen(screen, R.anim.pop_enter, R.anim.pop_exit);
    }

    private void enterFullscreen(){
        ((MainActivity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ((MainActivity) this.context).findViewById(android.R.id.content).getRootView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private void exitFullscreen(){
        ((MainActivity) this.context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((MainActivity) this.context).findViewById(android.R.id.content).getRootView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Every navigation that leaves fullscreen also calls lockScreen.hide().
        lockScreen.hide();
    }

    public void setLockScreen(LockScreen lockScreen){
        this.lockScreen = lockScreen;
    }

    public void navigateTo(Screen screen) {
        // Selecting the screen already shown is ignored, and nothing is pushed.
        if (screen == this.currentScreen) {
            return;
        }

        this.backStack.push(this.currentScreen);
        this.showScreen(screen, R.anim.enter, R.anim.exit);

        // After showScreen, currentScreen is the target and previousScreen is the screen just
        // left. For example, going from SCREEN_PICTURE_GRID_SELECTED to the browser turns
        // fullscreen on and shows the lock screen.
        if(this.currentScreen == Screen.SCREEN_PICTURE_BROWSER){
            enterFullscreen();

            if(previousScreen == Screen.SCREEN_PICTURE_GRID_SELECTED)
                lockScreen.show();
        }
        else
            exitFullscreen();
    }

    public void navigateWithPackage(Screen screen, FolderItem folder, int position) {
        if (screen == this.currentScreen) {
            return;
        }

        // Uses "ARG_PACKAGE" for the folder and "ARG_PACKAGE_SECOND" for the position, and passes
        // them to the stored fragment's b before navigating; the early return above leaves the
        // current fragment untouched.
        android.os.Bundle args = new android.os.Bundle();
        args.putParcelable("ARG_PACKAGE", folder);
        args.putInt("ARG_PACKAGE_SECOND", position);

        this.screenFragments.get(screen).b(args);
        navigateTo(screen);
    }

    public void navigateWithList(Screen screen, ArrayList<FolderItem.PictureInfo> pictures, int position) {
        if (screen == this.currentScreen) {
            return;
        }

        // Uses the same two keys as navigateWithPackage, but with a Serializable picture list in
        // place of a folder.
        Bundle args = new Bundle();
        args.putSerializable("ARG_PACKAGE", pictures);
        args.putInt("ARG_PACKAGE_SECOND", position);

        this.screenFragments.get(screen).b(args);
        navigateTo(screen);
    }

    public boolean goBack()
    {
        switch(currentScreen){
            case SCREEN_PICTURE_BROWSER:
                // With the lock active and the selected-pictures grid below the browser, back
                // opens the PIN screen without popping. After a correct PIN, onPinEntered pops
                // straight to that grid.
                if(lockScreen.isActive() && backStack.peek() == Screen.SCREEN_PICTURE_GRID_SELECTED){
                    showScreenBack(Screen.SCREEN_PINLOCK);
                }else {
                    exitFullscreen();
                    showScreenBack(backStack.pop());
                }
                return true;
            case SCREEN_PINLOCK:
                // A PIN screen reached from the browser returns to the browser and keeps the grid
                // entry for the next back. Otherwise the lock preference is cleared and the stack
                // is popped, so abandoning PIN entry leaves the lock switched off.
                if(previousScreen == Screen.SCREEN_PICTURE_BROWSER){
                    showScreen(previousScreen, R.anim.enter, R.anim.exit);
                }else{
                    ((SettingsFragment) screenFragments.get(Screen.SCREEN_PREFERENCES)).clearLockScreenPref();
                    showScreen(backStack.pop(), R.anim.enter, R.anim.exit);
                }
                return true;
            case SCREEN_MAIN:
                // false leaves back handling at the main screen to the caller.
                return false;
            default:
                showScreenBack(backStack.pop());
                return true;
        }
    }

    @Override
    public void onPinEntered(String pin) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.pref_pin), Context.MODE_PRIVATE);
        // A PIN screen reached from the browser compares the input with the stored PIN; a missing
        // stored PIN or a mismatch shakes the PIN screen and stays there. From anywhere else, the
        // input is stored as the new PIN without any comparison.
        if(previousScreen == Screen.SCREEN_PICTURE_BROWSER){
            String storedPin = pref.getString(context.getString(R.string.pref_pin_value), null);
            if(storedPin != null && storedPin.equals(pin)){
                // Fullscreen is left only after the PIN matches.
                showScreenBack(backStack.pop());
                exitFullscreen();
            }else{
                ((PinLockFragment) screenFragments.get(Screen.SCREEN_PINLOCK)).shake();
            }
        }else{
            showScreenBack(backStack.pop());
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(context.getString(R.string.pref_pin_value), pin);
            // apply writes the new PIN to disk in the background.
            editor.apply();
        }
    }

    @Override
    public void onCancel() {
        // Cancel is handled exactly like back from the PIN screen, so goBack's previousScreen
        // check decides the destination.
        goBack();
    }
}
