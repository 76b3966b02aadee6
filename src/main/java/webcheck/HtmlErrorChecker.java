package webcheck;

import android.text.TextUtils;

import app.device.WebViewUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Whether a page's html is an error page, by the same marks the page check script reads
 * (WebViewUtils.getPageCheckScript): no meta element and not the empty nested head markup, or the
 * title of an unavailable page.
 */
public final class HtmlErrorChecker {

    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private HtmlErrorChecker() {
    }

    public static boolean isErrorHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return true;
        }
        boolean hasMeta = html.toLowerCase(Locale.ROOT).contains("<meta");
        boolean isSpecialBody = html.substring(0, Math.min(1000, html.length()))
                .contains("<head><head></head><body></body></head>");
        Matcher matcher = TITLE.matcher(html);
        String title = matcher.find() ? matcher.group(1) : "";
        return !((hasMeta || isSpecialBody) && !WebViewUtils.isWebPageUnavailable(title));
    }
}
