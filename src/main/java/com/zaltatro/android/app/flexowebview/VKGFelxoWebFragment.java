package com.zaltatro.android.app.flexowebview;

/**
 * The web page fragment under its second router key ("kugou@common@VKGFelxoWebFragment"), which
 * PageNavigator opens; it is KGFelxoWebFragment.
 */
public class VKGFelxoWebFragment extends KGFelxoWebFragment {
}
