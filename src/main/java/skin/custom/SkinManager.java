package skin.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import app.context2.AppState;

import java.util.EnumMap;

import nightmode.NightModeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import skin.ImageCacheType;

import skincolor.SkinColorKey;

/**
 * The colors, color filters, drawables and background images of the current skin. A value is
 * looked up by its skin name ("skin_" + the key's name in lower case): first in the custom skin,
 * when one is in use (read by refresh from NightModeUtils.getCustomSkinInfo), then in the app's
 * resources of that name, and last the resource id the caller passes as fallback.
 */
public class SkinManager {

    private static volatile SkinManager instance;

    /** Color filters by color, so repeated getColorFilter calls for one color share a filter. */
    private static final SparseArray<ColorFilter> colorFilterCache = new SparseArray<>();

    private final EnumMap<ImageCacheType, Bitmap> bitmapCache = new EnumMap<>(ImageCacheType.class);
    private CustomSkin customSkin;
    private boolean customSkinRead;

    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    /** A new filter that paints the drawable in the given color, keeping its shape (SRC_IN). */
    public static ColorFilter createColorFilter(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /** Like createColorFilter, but one shared filter per color. */
    public static ColorFilter getColorFilter(int color) {
        synchronized (colorFilterCache) {
            ColorFilter filter = colorFilterCache.get(color);
            if (filter == null) {
                filter = createColorFilter(color);
                colorFilterCache.put(color, filter);
            }
            return filter;
        }
    }

    public static ColorFilter getColorFilter(SkinColorKey key) {
        return getColorFilter(getInstance().getColor(key));
    }

    /**
     * Paints the drawable in the color's RGB and scales the drawable's own alpha by the color's
     * alpha, so a translucent color gives a translucent drawable.
     */
    public static ColorFilter getAlphaColorFilter(int color) {
        float a = Color.alpha(color) / 255f;
        ColorMatrix matrix = new ColorMatrix(new float[]{
                0, 0, 0, 0, Color.red(color),
                0, 0, 0, 0, Color.green(color),
                0, 0, 0, 0, Color.blue(color),
                0, 0, 0, a, 0});
        return new ColorMatrixColorFilter(matrix);
    }

    /** getAlphaColorFilter for the color with its alpha replaced by alpha (0..1). */
    public static ColorFilter getAlphaColorFilter(int color, float alpha) {
        return getAlphaColorFilter(withAlpha(color, alpha));
    }

    /** The color's filter with the drawable drawn at alpha (0..1): as getAlphaColorFilter. */
    public static ColorFilter getColorFilter(int color, float alpha) {
        return getAlphaColorFilter(color, alpha);
    }

    /** getColorFilter(color, alpha) for the skin's color of the key. */
    public static ColorFilter getColorFilter(SkinColorKey key, float alpha) {
        return getColorFilter(getInstance().getColor(key), alpha);
    }

    /** Tints the drawable's opaque parts with the color, drawn over them (SRC_ATOP). */
    public static ColorFilter getTintColorFilter(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /** The skin name of a resource: its entry name ("skin_line" for R.color.skin_line), or null. */
    public static String getResourceKey(Context context, int resId) {
        if (context == null || resId == 0) {
            return null;
        }
        try {
            return context.getResources().getResourceEntryName(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * The main background image cut to the given height from its top, as the play bar's
     * background; null when the skin has no main image.
     */
    public static Drawable getPlayBarBgDrawable(Context context, int height) {
        Bitmap main = getInstance().getBitmap(ImageCacheType.MAIN);
        if (main == null || height <= 0) {
            return null;
        }
        int h = Math.min(height, main.getHeight());
        Bitmap part = Bitmap.createBitmap(main, 0, 0, main.getWidth(), h);
        return new BitmapDrawable(context.getResources(), part);
    }

    /** getGradientBackgroundForWidth for a view as wide as the screen. */
    public static Drawable getGradientBackground(int top, int height) {
        Context context = getInstance().context();
        if (context == null) {
            return null;
        }
        return getGradientBackgroundForWidth(top, context.getResources().getDisplayMetrics().widthPixels, height);
    }

    /**
     * The band of the main background image that lies behind a view at y = top (in screen pixels)
     * of the given size, the image being scaled to the screen width: a sticky header drawn with
     * it looks like the page behind it. Null when the skin has no main image or the band lies
     * outside it.
     */
    public static Drawable getGradientBackgroundForWidth(int top, int width, int height) {
        SkinManager manager = getInstance();
        Bitmap main = manager.getBitmap(ImageCacheType.MAIN);
        Context context = manager.context();
        if (main == null || context == null || width <= 0 || height <= 0) {
            return null;
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        float scale = main.getWidth() / (float) Math.max(1, screenWidth);
        int y = Math.max(0, Math.round(top * scale));
        int h = Math.min(main.getHeight() - y, Math.round(height * scale));
        int w = Math.min(main.getWidth(), Math.round(width * scale));
        if (h <= 0 || w <= 0) {
            return null;
        }
        Bitmap band = Bitmap.createBitmap(main, 0, y, w, h);
        return new BitmapDrawable(context.getResources(), band);
    }

    private static int withAlpha(int color, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return (color & 0x00ffffff) | (a << 24);
    }

    private static String colorName(SkinColorKey key) {
        return "skin_" + key.name().toLowerCase();
    }

    private Context context() {
        return AppState.getContext();
    }

    private CustomSkin customSkin() {
        if (!customSkinRead) {
            customSkin = readCustomSkin();
            customSkinRead = true;
        }
        return customSkin;
    }

    /** The custom skin saved as CustomSkin.toJson writes it, when a custom skin is in use. */
    private CustomSkin readCustomSkin() {
        if (!NightModeUtils.isCustomSkin()) {
            return null;
        }
        String info = NightModeUtils.getCustomSkinInfo();
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(info);
            CustomSkin skin = new CustomSkin();
            JSONObject colors = obj.optJSONObject("color");
            if (colors != null) {
                for (java.util.Iterator<String> it = colors.keys(); it.hasNext(); ) {
                    String k = it.next();
                    skin.colors.put(k, colors.getString(k));
                }
            }
            JSONObject configs = obj.optJSONObject("config");
            if (configs != null) {
                for (java.util.Iterator<String> it = configs.keys(); it.hasNext(); ) {
                    String k = it.next();
                    skin.configs.put(k, configs.getBoolean(k));
                }
            }
            return skin;
        } catch (JSONException e) {
            return null;
        }
    }

    private int resourceId(String name, String type) {
        Context context = context();
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getColor(SkinColorKey key) {
        if (key == null) {
            return Color.TRANSPARENT;
        }
        return getColor(colorName(key), 0);
    }

    /** The key's color with its alpha set to alpha (0..1). */
    public int getColor(SkinColorKey key, float alpha) {
        return getColorWithAlpha(key, alpha);
    }

    /**
     * The skin color of that name; without one, the color resource of that name; without that,
     * the color resource fallbackRes (0: transparent).
     */
    public int getColor(String name, int fallbackRes) {
        CustomSkin skin = customSkin();
        if (skin != null && name != null && skin.colors.containsKey(name)) {
            return skin.getColor(name);
        }
        Context context = context();
        if (context == null) {
            return Color.TRANSPARENT;
        }
        int id = resourceId(name, "color");
        if (id == 0) {
            id = fallbackRes;
        }
        if (id == 0) {
            return Color.TRANSPARENT;
        }
        try {
            return context.getResources().getColor(id);
        } catch (Resources.NotFoundException e) {
            return Color.TRANSPARENT;
        }
    }

    public int getColorWithAlpha(SkinColorKey key, float alpha) {
        return withAlpha(getColor(key), alpha);
    }

    /** The color list of the key's skin color; a single color when the skin has no list for it. */
    public ColorStateList getColorStateList(SkinColorKey key) {
        return getColorStateList(key, getColor(key));
    }

    /** As getColorStateList(key), with fallbackColor when the key is null. */
    public ColorStateList getColorStateList(SkinColorKey key, int fallbackColor) {
        if (key == null) {
            return ColorStateList.valueOf(fallbackColor);
        }
        String name = colorName(key);
        CustomSkin skin = customSkin();
        if (skin != null) {
            ColorStateList list = skin.getColorStateList(name);
            if (list != null) {
                return list;
            }
        }
        Context context = context();
        int id = resourceId(name, "color");
        if (context != null && id != 0) {
            try {
                return context.getResources().getColorStateList(id);
            } catch (Resources.NotFoundException ignored) {
                // falls through to the single color
            }
        }
        return ColorStateList.valueOf(getColor(key));
    }

    /**
     * The color list of the skin color of that name; without one, the color resource of that
     * name; without that, the color resource fallbackRes (as getColor(String, int)).
     */
    public ColorStateList getColorStateList(String name, int fallbackRes) {
        CustomSkin skin = customSkin();
        if (skin != null && name != null) {
            ColorStateList list = skin.getColorStateList(name);
            if (list != null) {
                return list;
            }
        }
        Context context = context();
        if (context != null) {
            int id = resourceId(name, "color");
            if (id == 0) {
                id = fallbackRes;
            }
            if (id != 0 && id != -1) {
                try {
                    return context.getResources().getColorStateList(id);
                } catch (Resources.NotFoundException ignored) {
                    // falls through to the single color
                }
            }
        }
        return ColorStateList.valueOf(getColor(name, fallbackRes == -1 ? 0 : fallbackRes));
    }

    /**
     * Whether the skin shows the text labels of the icon entries of group index (0, 1): the custom
     * skin's "skin_show_label_" + index flag; shown when the skin does not say.
     */
    /** Whether the current skin is of the given type: NightModeUtils' skin mode (MODE_CUSTOM is 3). */
    public boolean isSkinType(int type) {
        return NightModeUtils.getSkinMode() == type;
    }

    public boolean isLabelShown(int index) {
        CustomSkin skin = customSkin();
        if (skin == null) {
            return true;
        }
        return skin.getBoolean("skin_show_label_" + index, true);
    }

    /** Paints the drawable in the color's RGB and leaves the drawable's own alpha as it is. */
    public ColorFilter getColorFilterKeepAlpha(int color) {
        ColorMatrix matrix = new ColorMatrix(new float[]{
                0, 0, 0, 0, Color.red(color),
                0, 0, 0, 0, Color.green(color),
                0, 0, 0, 0, Color.blue(color),
                0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(matrix);
    }

    /** The skin drawable of that name, else the drawable resource of that name, else fallbackRes. */
    public Drawable getDrawable(String name, int fallbackRes) {
        CustomSkin skin = customSkin();
        if (skin != null && name != null) {
            Drawable d = skin.getDrawable(name);
            if (d != null) {
                return d;
            }
        }
        Context context = context();
        if (context == null) {
            return null;
        }
        int id = getResId(name, fallbackRes);
        if (id == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The drawable resource of that name, or fallbackRes when there is none. */
    public int getResId(String name, int fallbackRes) {
        int id = resourceId(name, "drawable");
        return id != 0 ? id : fallbackRes;
    }

    /** The skin's background image of that type, as a drawable (null without one). */
    public Drawable getDrawable(ImageCacheType type) {
        Bitmap bitmap = getBitmap(type);
        Context context = context();
        if (bitmap == null || context == null) {
            return getDefaultImage(type);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The app's own background image of that type, whatever skin is in use (null without one). */
    public Drawable getDefaultImage(ImageCacheType type) {
        Context context = context();
        int id = resourceId(type.getResName(), "drawable");
        if (context == null || id == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The skin's background image of that type as a bitmap, drawn once and kept until clearCache. */
    public Bitmap getBitmap(ImageCacheType type) {
        synchronized (bitmapCache) {
            Bitmap cached = bitmapCache.get(type);
            if (cached != null && !cached.isRecycled()) {
                return cached;
            }
        }
        Drawable d = getDrawable(type.getResName(), 0);
        if (d == null) {
            return null;
        }
        Bitmap bitmap = toBitmap(d);
        if (bitmap != null) {
            synchronized (bitmapCache) {
                bitmapCache.put(type, bitmap);
            }
        }
        return bitmap;
    }

    /** The image of that type only when it has been drawn already; null otherwise. */
    public Bitmap getCachedBitmap(ImageCacheType type) {
        synchronized (bitmapCache) {
            Bitmap cached = bitmapCache.get(type);
            return cached == null || cached.isRecycled() ? null : cached;
        }
    }

    private static Bitmap toBitmap(Drawable d) {
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, w, h);
        d.draw(canvas);
        return bitmap;
    }

    /** The title bar's background: the skin's "skin_title" drawable, else its title color. */
    public Drawable getTitleDrawable() {
        Drawable d = getDrawable("skin_title", 0);
        if (d != null) {
            return d;
        }
        return new android.graphics.drawable.ColorDrawable(getColor(SkinColorKey.TITLE));
    }

    /** The play bar's background: the skin's "skin_kg_playing_bar_bg" drawable, else the main image. */
    public Drawable getPlayBarDrawable() {
        Drawable d = getDrawable("skin_kg_playing_bar_bg", 0);
        return d != null ? d : getDrawable(ImageCacheType.MAIN);
    }

    /**
     * A copy of the drawable that follows the skin: under a custom skin it is tinted with the
     * skin's list-selected color; under the default skin the resources already hold the right
     * colors and the copy is left as it is.
     */
    public Drawable wrapDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Drawable copy = drawable.mutate();
        CustomSkin skin = customSkin();
        if (skin != null && skin.colors.containsKey("skin_list_selected")) {
            copy.setColorFilter(getTintColorFilter(skin.getColor("skin_list_selected")));
        }
        return copy;
    }

    /** Drops the cached images and filters; the next use reads them from the current skin again. */
    public void clearCache() {
        synchronized (bitmapCache) {
            bitmapCache.clear();
        }
        synchronized (colorFilterCache) {
            colorFilterCache.clear();
        }
    }

    /** Reads the skin in use again (after a skin or custom color was saved) and drops the caches. */
    public void refresh() {
        clearCache();
        customSkin = readCustomSkin();
        customSkinRead = true;
    }

    /** Loading state the skin loader task sets as it starts a run (SkinLoaderTask.run). */
    private volatile boolean loading;

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
