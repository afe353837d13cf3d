/*
 * Builds the app-picker fragment, passing the optional source directory as an argument.
 */
package com.tordabex.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.File;

public class FragmentUtils {

    /**
     * The app-picker page of ListAppActivity; a null file lists the apps installed on the device.
     */
    public static Fragment createFragment(File selectFrom) {
        ListAppFragment fragment = new ListAppFragment();
        Bundle args = new Bundle();
        if (selectFrom != null) {
            // ListAppFragment.refresh reads this key back; with no key it lists the installed
            // apps.
            args.putString("key_select_from", selectFrom.getPath());
        }
        fragment.setArguments(args);
        return fragment;
    }
}
