package typeface;

import android.graphics.Typeface;

/**
 * The typeface of the price and count digits in the VIP price drawables and the free-mode dialog
 * texts. No digit font ships with the app here, so it is the default face. One instance a process.
 */
public class TypefaceManager {
    private static volatile TypefaceManager instance;

    private TypefaceManager() {
    }

    public static TypefaceManager getInstance() {
        if (instance == null) {
            synchronized (TypefaceManager.class) {
                if (instance == null) {
                    instance = new TypefaceManager();
                }
            }
        }
        return instance;
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }
}
