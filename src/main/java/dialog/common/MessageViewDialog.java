/*
 * Popup dialog whose body is a single text view, built on PopDialog's frame of title and buttons.
 * The text view is created in createBodyView, which PopDialog's constructor calls. show acquires
 * the shared BusyCounter and dismiss releases it, so the two calls work as a pair.
 */
package dialog.common;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntRange;

import app.group.msg.BusyCounter;

import com.zaltatro.common.R;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import java.lang.reflect.InvocationTargetException;

public class MessageViewDialog extends PopDialog {
    private static final int BODY_LAYOUT = R.layout.dialog_body_message;

    public MessageViewDialog(MainFragmentContainer mainFragmentContainer, DialogInfoBean dialogInfoBean) {
        super(mainFragmentContainer, dialogInfoBean);
    }

    /**
     * Assigned by createBodyView while the PopDialog constructor is still running. It must stay
     * without an initializer, because an initializer would run afterwards and overwrite the view.
     */
    protected TextView bodyText;
    private int pendingColor = -1;
    private String pendingText = null;

    /**
     * Hook run from show when the device is in landscape; empty here so subclasses can override
     * it.
     */
    public void onLandscape() {
    }

    /**
     * Subclasses may return another layout, but it must still contain a TextView with id text.
     */
    public int getBodyLayout() {
        return BODY_LAYOUT;
    }

    /**
     * Calls setBreakStrategy(0) by reflection. Where the method is missing or the call fails, the
     * exception is reported and the view keeps its default line breaking.
     */
    protected void applyBreakStrategy() {
        try {
            TextView.class.getDeclaredMethod("setBreakStrategy", int.class).invoke(this.bodyText, new Object[]{0});
        } catch (NoSuchMethodException e) {
            DebugLog.reportException(e);
        } catch (IllegalAccessException e) {
            DebugLog.reportException(e);
        } catch (InvocationTargetException e) {
            DebugLog.reportException(e);
        }
    }

    public void setBodyTextRes(@IntRange(from = -9223372036854775808L, to = 9223372036854775807L) int textResId) {
        this.bodyText.setText(textResId);
    }

    public void setBodyText(CharSequence text) {
        this.bodyText.setText(text);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Releases the count acquired in show.
        BusyCounter.getInstance();
        BusyCounter.release();
    }

    @Override
    protected View createBodyView() {
        // Inflates the body without a parent so that setBodyView can add it to the body area.
        View contentView = LayoutInflater.from(getDialogContext()).inflate(getBodyLayout(), null);
        this.bodyText = (TextView) contentView.findViewById(R.id.text);
        applyBreakStrategy();
        // Clicks on the extra layer are only logged with a stack trace.
        this.getExtraLayer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logInfoWithStack("MessageViewDialog", "MessageViewDialog bodyView click");
            }
        });
        return contentView;
    }

    @Override
    public void show() {
        super.show();
        this.setBackCancelable(true);
        this.setTouchOutsideCancelable(true);
        this.setBlurEnabled(true);
        // Without the skin background, the body text takes the skin primary text color.
        if (!this.useSkinBackground) {
            this.bodyText.setTextColor(getDialogContext().getResources().getColor(R.color.skin_primary_text));
        }
        Configuration cf = getDialogContext().getResources().getConfiguration();
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        if (cf.orientation == 2) {
            onLandscape();
        }
        BusyCounter.getInstance();
        BusyCounter.acquire();
    }
}
