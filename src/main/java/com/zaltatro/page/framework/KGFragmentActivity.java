package com.zaltatro.page.framework;

import androidx.fragment.app.FragmentActivity;

/**
 * Root of the app's activities that host pages (fragments): the state, skin, gray-mode, prompt and
 * framework activities build on it, and the page framework (ViewPagerFrameworkDelegate,
 * MainFragmentContainer, the tab factories) takes it as the host of its pages.
 */
public class KGFragmentActivity extends FragmentActivity {
}
