// Stand-in for the preference fragment on the support fragment: the framework's preference
// classes inflate the screen, list it and act on taps as they do in PreferenceFragment.
package com.d.b.a;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class a extends android.support.v4.b.l {
    private PreferenceScreen screen;

    /** Inflates the preference screen at once. */
    public void d(int xmlRes) {
        PreferenceManager manager = new PreferenceManager(getActivity(), 100);
        screen = manager.inflateFromResource(getActivity(), xmlRes, screen);
    }

    /** The preference with the key. */
    public Preference a(CharSequence key) {
        return screen == null ? null : screen.findPreference(key);
    }

    @Override public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setId(android.R.id.list);
        screen.bind(list);
        return list;
    }
}
