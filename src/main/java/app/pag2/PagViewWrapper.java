/*
 * Wraps a libpag PAGView created from the given Context and forwards playback, layout, scale,
 * repeat and composition calls to it. With a null Context no view is made, and every method then
 * does nothing. release stops playback, frees the cache and drops the view, so later calls are
 * no-ops. A composition is read from PagCompositionInterface.getComposition and cast to
 * PAGComposition.
 */
package app.pag2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;

import com.zaltatro.pag.PAGViewListener;
import com.zaltatro.pag.PagCompositionInterface;
import com.zaltatro.pag.PagViewFlushListener;
import com.zaltatro.pag.PagViewInterface;

import org.libpag.PAGComposition;
import org.libpag.PAGView;

public class PagViewWrapper implements PagViewInterface {
    private PAGView view;
    private PagViewFlushListener pagFlushListener;
    private PAGView.PAGFlushListener flushListener;
    public PagViewWrapper(Context context) {
        if (context != null) {
            view = new PAGView(context);
        }
    }

    @Override
    public void release() {
        try {
            if (view != null) {
                view.stop();
                view.freeCache();
            }
            view = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeFlushListener(PagViewFlushListener listener) {
        // The argument is not consulted; whatever libpag flush listener this wrapper holds is
        // removed, and both stored references are cleared.
        if (view != null && flushListener != null) {
            view.removePAGFlushListener(flushListener);
            flushListener = null;
        }
        pagFlushListener = null;
    }

    @Override
    public void addListener(PAGViewListener listener) {
        if (view != null) {
            // Each call registers a new adapter, so calling twice delivers every event twice;
            // update callbacks are not forwarded.
            view.addListener(new PAGView.PAGViewListener() {
                @Override
                public void onAnimationStart(PAGView pagView) {
                    listener.onAnimationStart();
                }

                @Override
                public void onAnimationEnd(PAGView pagView) {
                    listener.onAnimationEnd();
                }

                @Override
                public void onAnimationCancel(PAGView pagView) {
                    listener.onAnimationCancel();
                }

                @Override
                public void onAnimationRepeat(PAGView pagView) {
                    listener.onAnimationRepeat();
                }

                @Override
                public void onAnimationUpdate(PAGView pagView) {

                }
            });
        }
    }

    @Override
    public void setScaleMode(@IntRange(from = Integer.MIN_VALUE) int scaleMode) {
        if (view != null) {
            view.setScaleMode(scaleMode);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams parms) {
        if (view != null) {
            view.setLayoutParams(parms);
        }
    }

    @Override
    public void setComposition(PagCompositionInterface layers) {
        if (view != null) {
            if (layers != null && layers.getComposition() != null) {
                view.setComposition((PAGComposition) layers.getComposition());
            } else {
                // A null wrapper or an empty wrapper detaches any composition the view is
                // currently showing.
                view.setComposition(null);
            }
        }
    }

    @Override
    public View getView() {
        // Returns null when no Context was given or after release.
        return view;
    }

    @Override
    public void play() {
        if (view != null) {
            view.play();
        }
    }

    @Override
    public void setRepeatCount(@IntRange(from = Integer.MIN_VALUE) int count) {
        if (view != null) {
            view.setRepeatCount(count);
        }
    }

    @Override
    public void stop() {
        if (view != null) {
            view.stop();
        }
    }

}
