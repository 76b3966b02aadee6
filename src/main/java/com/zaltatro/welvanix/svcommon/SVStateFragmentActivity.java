package com.zaltatro.welvanix.svcommon;

import androidx.fragment.app.FragmentActivity;

/**
 * Base activity of the short-video edit and publish pages.
 */
public class SVStateFragmentActivity extends FragmentActivity {
}
