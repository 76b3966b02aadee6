package phone;

import android.content.Context;
import android.util.Pair;

import com.zaltatro.common.useraccount.app.presenter.MobileQuickClickManager;

import mobilelogin.LoginPresenter;
import rx.Observable;
import rx.functions.Func1;

/**
 * Fetches this phone's (masked) number and carrier through the one-click login SDK.
 */
public final class PhoneNumberFetcher {

    private PhoneNumberFetcher() {
    }

    /**
     * Emits (carrier name, phone number): the name is the one MobileQuickClickManager gives the
     * operator type ("移动", "联通", "电信", else "未知"). Errors when the SDK gives no number.
     */
    public static Observable<Pair<String, String>> fetch(Context context) {
        return LoginPresenter.requestPhoneInfo(context).map(new Func1<Pair<String, String>, Pair<String, String>>() {
            @Override
            public Pair<String, String> call(Pair<String, String> info) {
                int type;
                try {
                    type = Integer.parseInt(info.first);
                } catch (NumberFormatException e) {
                    type = 0;
                }
                return new Pair<>(MobileQuickClickManager.getOperatorName(type), info.second);
            }
        });
    }
}
