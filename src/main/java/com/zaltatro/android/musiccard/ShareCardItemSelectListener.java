package com.zaltatro.android.musiccard;

/**
 * Listener of the music card share page's model (template) strip: whether the strip is shown
 * (it has models to pick), and which model was picked.
 */
public interface ShareCardItemSelectListener {
    void onSelectChanged(boolean isSelect);

    void onItemSelected(int index);
}
