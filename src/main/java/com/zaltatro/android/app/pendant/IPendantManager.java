/*
 * Contract for a pendant component: it sets the title, shows the pendant, a guide or a bubble,
 * loads and refreshes data, and receives skin, lifecycle and page-selection events. It also
 * controls install, alpha, visibility and touchability.
 */
package com.zaltatro.android.app.pendant;

import androidx.annotation.IntRange;

public interface IPendantManager {
    void setTitle(String title);

    /**
     * The int time and type arguments accept the full int range; no narrower range is declared.
     */
    void showPendant(boolean animate, String title, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int time);

    void refresh();

    void showGuide(boolean animate, String title);

    void showBubble(boolean animate, String title, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int type);

    void loadData();

	void onSkinAllChanged();

    // lifecycle
    void onFragmentResume();
    void onFragmentPause();
    void onResume();
    void onPause();

    // page
    void onPageSelected(int position);

    // change state
    void updateState(boolean show, boolean resume, boolean create);
    void install();
    void uninstall();
    void setAlpha(float alpha);
    void setVisibility(boolean visible);
    void setTouchable(boolean touchable);
}
