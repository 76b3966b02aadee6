/*
 * Collects GifDrawables in two groups held by weak references, a main group and a cached group, so
 * they can be freed in batches. release(true) frees only the main group and keeps the cached one;
 * release(false) frees both. The lists are created lazily on first add and set back to null after
 * release, so the next add starts a new list.
 */
package solrafen;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

public class GifRecycler {
	private ArrayList<WeakReference<GifDrawable>> mainGifs;
	private ArrayList<WeakReference<GifDrawable>> cachedGifs;

	private ArrayList<WeakReference<GifDrawable>> getMainGifs() {
		if (mainGifs == null) {
			mainGifs = new ArrayList<>();
		}
		return mainGifs;
	}

	private ArrayList<WeakReference<GifDrawable>> getCachedGifs() {
		if (cachedGifs == null) {
			cachedGifs = new ArrayList<>();
		}
		return cachedGifs;
	}

	/**
	 * For each drawable still reachable, it detaches the drawable from an ImageView host so the
	 * view stops drawing it, stops the animation, and recycles it unless already recycled.
	 * References whose drawables were collected are skipped. The list is emptied at the end.
	 */
	private void recycleGifs(ArrayList<WeakReference<GifDrawable>> gifs) {
		if (gifs == null) {
			return;
		}
		for (WeakReference<GifDrawable> r : gifs) {
			GifDrawable gifDrawable = r.get();
			if (gifDrawable != null) {
				Drawable.Callback callback = gifDrawable.getCallback();
				if (callback != null && callback instanceof ImageView) {
					ImageView iv = (ImageView) callback;
					iv.setImageDrawable(null);
				}
				if (gifDrawable.isRunning()) {
					gifDrawable.stop();
				}
				if (!gifDrawable.isRecycled()) {
					gifDrawable.recycle();
				}
			}
		}
		gifs.clear();
	}

	/**
	 * 加入要回收的gif资源
	 * @param addToMain 是否加入主缓存，不加入主缓存的资源在keepCached为true时会被保留
	 */
	public void add2(boolean addToMain, GifDrawable gifDrawable) {
		if (addToMain) {
			getMainGifs().add(new WeakReference<>(gifDrawable));
		} else {
			getCachedGifs().add(new WeakReference<>(gifDrawable));
		}
	}

	/**
	 * 回收资源
	 * @param keepCached 保留临时缓存，值为true的时候，只会回收主缓存的资源
	 */
	public void release(boolean keepCached) {
		recycleGifs(mainGifs);
		// Nulling the field makes getMainGifs build a new list on the next add2.
		mainGifs = null;
		if (!keepCached) {
			recycleGifs(cachedGifs);
			cachedGifs = null;
		}
	}
}
