/*
 * Decides on each call whether to ask the user to rate the app, keeping a launch count, a
 * first-launch time and an opt-out flag in a private preferences file. checkAndShowRateDialog
 * counts the call and records the first-launch time once. Only when both thresholds are met does
 * it pass its pending editor to showRateDialog. The two callbacks given to the builder there keep
 * that editor and can later set the opt-out flag through disableRateReminder, after which every
 * call returns at once.
 */
package com.taltetor.passitgallery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

class AppRater {

    /**
     * Each call counts as one launch; once the opt-out flag is set, nothing is counted or shown.
     */
    public static void checkAndShowRateDialog(Context context) {

        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        boolean dontshow = prefs.getBoolean("dontshowagain", false);
        if (dontshow) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first launch is stored yet, so the current time is kept; later calls read
        // it back unchanged.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least 3 days before opening
        if(launch_count >= 7L && System.currentTimeMillis() >= date_firstLaunch + (3 * 24 * 60 * 60 * 1000)) {
            showRateDialog(context, editor);
        }

        // Saves the count and first-launch time asynchronously; the button callbacks keep this
        // same editor and commit it again later, when they add the opt-out flag.
        editor.apply();
    }

    /**
     * Inflates the layout holding the remind-later checkbox and passes it to the builder with the
     * title, icon and texts; both callbacks capture the editor and the checkbox.
     */
    private static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {

        View dialogLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.fragment_remind_later, null);
        final CheckBox laterCheckBox = dialogLayout.findViewById(R.id.later_checkbox);

        com.d.a.a.b.a builder = new com.d.a.a.b.a(context)
                .a(dialogLayout)
                .a(context.getString(R.string.rate_tittle) + " " + "PassItGallery")
                .a(com.d.a.a.a.b.HEADER_WITH_ICON)
                .a(Integer.valueOf(R.mipmap.gplay))
                .a(Boolean.valueOf(false))
                .a(R.string.rate_description)
                .c(R.string.no_thanks)
                .b(new com.afollestad.materialdialogs.f.k() {
                    @Override
                    public void a(com.afollestad.materialdialogs.f dialog, com.afollestad.materialdialogs.b which) {
                        // In this callback, an unchecked remind-later box sets the opt-out flag
                        // for good; a checked one leaves it unset, so a later call can show the
                        // prompt again.
                        if (!laterCheckBox.isChecked()) {
                            if (editor != null) disableRateReminder(editor);
                        }
                        dialog.dismiss();
                    }
                })
                .b(R.string.rate)
                .a(new com.afollestad.materialdialogs.f.k() {

                    @Override
                    public void a(com.afollestad.materialdialogs.f dialog, com.afollestad.materialdialogs.b which) {
                        // Opens the store details URI with ACTION_VIEW, then sets the opt-out flag
                        // whatever the checkbox says.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app")));

                        if (editor != null) {
                            disableRateReminder(editor);
                        }
                        dialog.dismiss();
                    }
                })
                .b(Boolean.valueOf(false));
        builder.b();
    }

    private static void disableRateReminder(SharedPreferences.Editor editor) {
        editor.putBoolean("dontshowagain", true);
        // commit writes synchronously, unlike the apply in checkAndShowRateDialog.
        editor.commit();
    }

}
