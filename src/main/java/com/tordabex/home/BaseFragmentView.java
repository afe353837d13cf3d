package com.tordabex.home;

/**
 * Type argument of the fragment base LayoutUtils for the home pages.
 */
public interface BaseFragmentView {
}
