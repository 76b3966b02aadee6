/*
 * Declares the playing side of the PAG module: getView yields the Android view to place in a
 * layout, while the other methods set its composition, scaling, repeats and listeners and then
 * play, stop or release it.
 */
package com.zaltatro.pag;

import android.view.View;
import android.view.ViewGroup;

/** A view that plays a PAG composition. */
public interface PagViewInterface {

    View getView();

    void setComposition(PagCompositionInterface composition);

    void setLayoutParams(ViewGroup.LayoutParams params);

    void setScaleMode(int scaleMode);

    void setRepeatCount(int count);

    void addListener(PAGViewListener listener);

    void removeFlushListener(PagViewFlushListener listener);

    void play();

    void stop();

    void release();
}
