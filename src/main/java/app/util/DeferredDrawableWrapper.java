/*
 * Shows a drawable whose real content comes from a DrawableLoader started at construction. Until
 * the first draw it wraps an empty ColorDrawable; the first draw swaps in whatever the loader
 * returns and then drops the loader. Intrinsic size always comes from the provider, so layout can
 * size the wrapper before content exists. createDrawable keeps a static record of resource ids
 * whose deferred load has finished and returns the plain resource drawable for those. After the
 * first wrap, each replacement drawable receives the wrapper's bounds, state, alpha and filter, so
 * swapping content keeps the current appearance.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.graphics.drawable.DrawableWrapper;
import androidx.core.content.ContextCompat;

import com.zaltatro.android.common.widget.drawable.DrawableListener;
import com.zaltatro.android.common.widget.drawable.DrawableProvider;

import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("RestrictedApi")
public class DeferredDrawableWrapper extends DrawableWrapper {
    private DrawableLoader loader;
    private final DrawableProvider provider;
    private boolean hasWrapped;
    /**
     * Cleared by the first draw, so the loader is asked for its drawable only once.
     */
    private boolean pending = true;
    private ColorFilter colorFilter;
    /**
     * Keys are resource ids whose load listener has fired; the value 1 only marks presence.
     */
    private static final ConcurrentHashMap<Integer, Integer> shownIds = new ConcurrentHashMap<>(16);

    private DeferredDrawableWrapper(@NonNull Context context, @DrawableRes int drawableRes, @IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        this(new ResourceDrawableProvider(context, drawableRes, width, height));
    }

    public DeferredDrawableWrapper(@NonNull DrawableProvider drawableProvider) {
        // The appcompat wrapper constructor routes this placeholder through the overridden
        // setWrappedDrawable, which sets hasWrapped without copying any state.
        super(new ColorDrawable());

        provider = drawableProvider;

        loader = new DrawableLoader(drawableProvider);
        loader.scheduleLoad();
    }

    static ConcurrentHashMap getShownIds() {
        return shownIds;
    }

    public static Drawable createDrawable(@NonNull Context context, @DrawableRes int drawableRes, @IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        Drawable drawable;
        // For an id already marked, for example a second request after the first load finished,
        // the drawable comes straight from ContextCompat; the requested width and height are not
        // used.
        if(shownIds.containsKey(drawableRes)) {
            // this resource has been loaded once already, use it directly
            drawable = ContextCompat.getDrawable(context, drawableRes);
        } else {
            DeferredDrawableWrapper deferredDrawableWrapper = new DeferredDrawableWrapper(context, drawableRes, width, height);
            deferredDrawableWrapper.setDrawableListener(new DrawableListener() {
                @Override
                public void onDrawableLoaded(@Nullable Drawable main) {
                    // The id is marked only after a load completes, so wrappers created while the
                    // first load is still running each defer as well.
                    shownIds.put(drawableRes, 1);
                }
            });
            drawable = deferredDrawableWrapper;
        }
        return drawable;
    }

    /**
     * Gives a newly wrapped drawable the wrapper's callback, visibility, state, level, bounds,
     * direction, alpha, filter and mirroring, so replacing content does not reset how it draws; a
     * null target is skipped.
     */
    protected void copyStateTo(Drawable target) {
        if (target != null) {
            target.setCallback(this);
            target.setVisible(isVisible(), true);
            target.setState(getState());
            target.setLevel(getLevel());
            target.setBounds(getBounds());
            target.setLayoutDirection(getLayoutDirection());
            target.setAlpha(getAlpha());
            target.setColorFilter(getColorFilter());
            target.setAutoMirrored(isAutoMirrored());
        }
    }

    /**
     * After the first draw the loader is null, so a listener set from then on is ignored.
     */
    public void setDrawableListener(DrawableListener listener) {
        if (loader != null) {
            loader.setListener(listener);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Only the first draw swaps content; later draws just draw what is already wrapped.
        if (pending) {
            pending = false;
            if (loader != null) {
                setWrappedDrawable(loader.getDrawable());
                loader = null;
            }
        }
        super.draw(canvas);
    }

    @Override
    @Nullable
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public int getIntrinsicHeight() {
        // Uses the provider's size whether or not content has loaded.
        return provider.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return provider.getWidth();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        super.setColorFilter(colorFilter);
        // cached so that getColorFilter() can return it
        this.colorFilter = colorFilter;
    }

    @Override
    public void setWrappedDrawable(Drawable drawable) {
        Drawable currentDrawable = getWrappedDrawable();
        // Skips copying when the same drawable is set again.
        if (hasWrapped && currentDrawable != drawable) {
            copyStateTo(drawable);
        }

        if (!hasWrapped) {
            hasWrapped = true;
        }

        super.setWrappedDrawable(drawable);
    }
}
