package com.tordabex.common.util;

import androidx.fragment.app.Fragment;

/**
 * Fragment base of the home pages; T is the page's view type.
 */
public class LayoutUtils<T> extends Fragment {
}
