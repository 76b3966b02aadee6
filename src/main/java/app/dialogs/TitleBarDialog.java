/*
 * Bottom dialog that supplies a title bar inflated from a shared layout and a content area built
 * by createContentView. getInitialViews wraps that content view in a one-element array, or returns
 * null when it is null. getDefaultTitleView stores the title text view in titleText and returns
 * the whole bar.
 */
package app.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.BottomDialog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TitleBarDialog extends BottomDialog {
    private TextView titleText;

    public TitleBarDialog(Context context) {
        super(context);
    }

    public View createContentView(LayoutInflater inflater) {
        throw null;
    }

    @Override
    public View[] getInitialViews() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 223819335991839L);
            if (proxyOneArg.isSupported) {
                return (View[]) proxyOneArg.result;
            }
        }
        // The content is inflated with an inflater built from the dialog's own context, not one
        // passed in by a caller.
        View createContentView = createContentView(LayoutInflater.from(getContext()));
        if (createContentView == null) {
            return null;
        }
        return new View[]{createContentView};
    }

    @Override
    public View getDefaultTitleView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 223823630959640L);
            if (proxyOneArg.isSupported) {
                return (View) proxyOneArg.result;
            }
        }
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.ktv_common_dialog8_title_bar, null);
        // Only the inflated bar is returned; the title text itself is not set here.
        this.titleText = (TextView) inflate.findViewById(R.id.common_dialog_title_text);
        return inflate;
    }
}
