package chat.span;

import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.LruCache;
import androidx.core.util.Pair;

import app.context2.AppState;
import app.emoji.EmojiSpanBuilder;

/**
 * Builds the spannable of a chat text with its emoticon codes drawn as images, keeping the built
 * results by text so a repeated text is not built again.
 */
public class ChatImageSpanCache {
    private static volatile ChatImageSpanCache instance;

    private final LruCache<String, Pair<SpannableString, Boolean>> cache = new LruCache<>(100);

    public static ChatImageSpanCache getInstance() {
        if (instance == null) {
            synchronized (ChatImageSpanCache.class) {
                if (instance == null) {
                    instance = new ChatImageSpanCache();
                }
            }
        }
        return instance;
    }

    /** first: the text with image spans; second: whether the text holds a clickable span. */
    public Pair<SpannableString, Boolean> buildSpannable(String text) {
        String key = text == null ? "" : text;
        Pair<SpannableString, Boolean> pair = cache.get(key);
        if (pair == null) {
            SpannableString spannable = EmojiSpanBuilder.buildSpannableSafe(AppState.getContext(), key);
            boolean clickable = spannable.getSpans(0, spannable.length(), ClickableSpan.class).length > 0;
            pair = new Pair<>(spannable, clickable);
            cache.put(key, pair);
        }
        return pair;
    }
}
