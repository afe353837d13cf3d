/*
 * Backs a fragment pager with two parallel lists, titles and files, where index i of each
 * describes page i. The constructor seeds one page with a null file and an empty title, so
 * getCount starts at one. getItem hands the file at that position to FragmentUtils.createFragment.
 */
package com.tordabex.home.adapter2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tordabex.home.FragmentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePagerAdapter extends FragmentPagerAdapter {

    private List<String> titles = new ArrayList<>();
    private List<File> files = new ArrayList<>();

    public FilePagerAdapter(FragmentManager fm) {
        super(fm);
        files.add(null);
        titles.add("");
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentUtils.createFragment(files.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
