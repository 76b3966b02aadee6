package userinfo;

import app.userinfo.LogFileUtil;

/**
 * Posted on the EventBus when the account cancellation web page started a cancellation: the
 * entry it came from (fr) and the page url. Its subscribers (BindSocialAccountFragment, which hands
 * it to WelviTiaPresenter) take it as LogFileUtil: source is fr, params the url.
 */
public class CancellationAccountEvent extends LogFileUtil {

    public CancellationAccountEvent(String fr, String url) {
        this.source = fr;
        this.params = url;
    }
}
