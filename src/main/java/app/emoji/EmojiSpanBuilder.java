/*
 * Turns text containing emoticon codes into a SpannableString; each code range found by the
 * inherited parseEmoticons gets a VerticalImageSpan drawing the matching bitmap. Bitmaps are
 * decoded from resources and kept in a shared LruCache of soft references. An entry can vanish
 * through LRU eviction or garbage collection and is then decoded again. buildSpannable returns
 * plain text on any exception or out-of-memory error. buildSpannableSafe instead keeps the spans
 * already set when an index or memory failure occurs, and lets other exceptions propagate.
 */
package app.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.util.LruCache;
import android.widget.TextView;

import com.zaltatro.common.msgcenter.utils.EmoticonData;
import com.zaltatro.ktv.android.common.util.VerticalImageSpan;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

public class EmojiSpanBuilder extends EmoticonData {
    /**
     * Holds up to 40 resource ids, since the default LruCache size of each entry counts as one.
     */
    private static LruCache<Integer, SoftReference<Bitmap>> bitmapCache = new LruCache(40);

    public static Bitmap loadEmojiBitmap(Context context, int resourceId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, Integer.valueOf(resourceId), null, 206351703738908L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        Bitmap bitmap;
        // It is a miss when there is no entry or its soft reference was cleared; each get also
        // marks the entry as recently used.
        if (bitmapCache.get(Integer.valueOf(resourceId)) == null || ((SoftReference) bitmapCache.get(Integer.valueOf(resourceId))).get() == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            // If decodeResource returns null, a reference to null is cached, so the next call for
            // that id misses and decodes again.
            bitmapCache.put(Integer.valueOf(resourceId), new SoftReference(bitmap));
        } else {
            bitmap = (Bitmap) ((SoftReference) bitmapCache.get(Integer.valueOf(resourceId))).get();
        }
        return bitmap;
    }

    /** = buildSpannable: the text with its emoji codes drawn as emoji sized for the view. */
    public static SpannableString build(Context context, TextView textView, String text) {
        return buildSpannable(context, textView, text);
    }

    public static SpannableString buildSpannable(Context context, TextView textView, String text) throws ArrayIndexOutOfBoundsException {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(context, textView, text, null, 206334523869720L);
            if (result.isSupported) {
                return (SpannableString) result.result;
            }
        }
        // Null text is treated as empty, so the result is never null.
        if (text == null) {
            text = "";
        }
        try {
            SpannableString sb = new SpannableString(text);
            ArrayList<EmoticonItem> emoJyicons = parseEmoticons(text);
            if (emoJyicons != null && emoJyicons.size() > 0) {
                Iterator it = emoJyicons.iterator();
                while (it.hasNext()) {
                    EmoticonItem item = (EmoticonItem) it.next();
                    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of an
                    // emoticon does not extend its image span.
                    sb.setSpan(new VerticalImageSpan(context, loadEmojiBitmap(context, item.resId)), item.start, item.end, 33);
                }
            }
            return sb;
        } catch (Exception e) {
            return new SpannableString(text);
        } catch (OutOfMemoryError error) {
            return new SpannableString(text);
        }
    }

    public static SpannableString buildSpannableSafe(Context context, String text) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, text, null, 206325933934622L);
            if (result.isSupported) {
                return (SpannableString) result.result;
            }
        }
        if (text == null) {
            text = "";
        }
        // Created outside the try block so the catch blocks can return the partly decorated
        // string.
        SpannableString sb = new SpannableString(text);
        try {
            ArrayList<EmoticonItem> emoJyicons = parseEmoticons(text);
            if (emoJyicons != null && emoJyicons.size() > 0) {
                Iterator it = emoJyicons.iterator();
                while (it.hasNext()) {
                    EmoticonItem item = (EmoticonItem) it.next();
                    sb.setSpan(new VerticalImageSpan(context, loadEmojiBitmap(context, item.resId)), item.start, item.end, 33);
                }
            }
            return sb;
        } catch (IndexOutOfBoundsException e) {
            return sb;
        } catch (OutOfMemoryError error) {
            return sb;
        }
    }
}
