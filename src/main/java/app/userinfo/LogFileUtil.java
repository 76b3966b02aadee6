package app.userinfo;

/**
 * Event from the account web page after the old account was cancelled (WelviTiaPresenter retries
 * the bind on it): source is the page's "fr" value ("bind_openplat" for the bind flow), params its
 * query string.
 */
public class LogFileUtil {

    public String source;

    public String params;
}
