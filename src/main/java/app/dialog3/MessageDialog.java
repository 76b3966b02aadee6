/*
 * A message-only dialog built on AlertDialogView. makeBodyView inflates the body layout and
 * captures its text view, and the setters then style that view. show() applies colours, centres
 * the window in landscape and takes a BusyCounter hold that dismiss() releases. Nearly every
 * method first offers the call to SwordProxy whenever SwordSwitches.switches5 is non-null, and
 * skips its own body if the proxy reports it supported. Message setters dereference messageView,
 * so they need makeBodyView to have run first; the nested Builder creates a default-themed
 * instance and forwards setMessage to it.
 */
package app.dialog3;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.AlertDialogView;
import com.zaltatro.common.dialog8.DialogBuilder;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.MaxHeightFrameLayout;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

import app.group.msg.BusyCounter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MessageDialog extends AlertDialogView {
    /**
     * Default body layout. getBodyLayoutId returns it unless the proxy hook supplies another, and
     * makeBodyView inflates whatever that method returns, so a subclass can swap the layout by
     * overriding it.
     */
    private static final int bodyLayoutId = R.layout.dialog_body_message;
    /**
     * Bound from the inflated body's R.id.text in makeBodyView and null before then; every message
     * setter and show() dereference it.
     */
    protected TextView messageView;
    /**
     * A value of zero or below makes getRoundedCorner fall back to the parent's radius.
     */
    private float roundedCorner;

    private boolean boldMessage;
    /** Whether the dialog reports itself to BI (setAutoReport); on unless a caller turns it off. */
    private boolean autoReport = true;
    private int gravity = -1;
    private String title = null;
    /**
     * When true, show() paints the message in the skin's primary text colour, overriding the
     * secondary colour it may set just before.
     */
    private boolean usePrimaryColor =false;

    private MaxHeightFrameLayout contentFrame;

    public MessageDialog(Context context) {
        // Defaults to PopDialogTheme; contentFrame is resolved by the delegated theme constructor.
        this(context, R.style.PopDialogTheme);
    }

    public MessageDialog(Context context, DialogInfoBean uDialog) {
        super(context, uDialog);
        contentFrame = (MaxHeightFrameLayout) getLayout().findViewById(R.id.fl_pop_dialog);
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
        contentFrame = (MaxHeightFrameLayout) getLayout().findViewById(R.id.fl_pop_dialog);
    }

    public void setCenteredWindow() {
        // Hook pattern used throughout: when SwordSwitches.switches5 is non-null, the call is
        // first offered to SwordProxy under a fixed id. If the result reports isSupported, the
        // method returns at once without running the code below; value-returning methods return
        // the proxy's result cast to their type.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 493075131685930L).isSupported) {
            return;
        }
        // When ScreenLayoutHelper.isLayoutEnabled() is true, the window size is left as it is.
        if (ScreenLayoutHelper.isLayoutEnabled()) {
            return;
        }
        // Resizes the dialog window to a fixed 300dp by 300dp square centred on screen; show()
        // calls this only in landscape.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = DeviceInfoUtils.dpToPx(getContext(), 300.0F);
        attributes.height = DeviceInfoUtils.dpToPx(getContext(), 300.0F);
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    public int getBodyLayoutId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 493105196457513L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return bodyLayoutId;
    }

    public TextView getMessageView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 493113786392107L);
            if (result.isSupported) {
                return (TextView) result.result;
            }
        }
        return messageView;
    }

    public boolean isBoldMessage() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 493122376326701L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return boldMessage;
    }

    public void setAutoReport(boolean isBIReport) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isBIReport, this, 493148146130987L).isSupported) {
            return;
        }
        autoReport = isBIReport;
    }

    public void applyBreakStrategy() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 493079426653227L).isSupported) {
            return;
        }
        // setBreakStrategy is looked up reflectively so the call runs even where the method is
        // absent. 0 is the simple break strategy, and a missing method or a failed invocation is
        // only reported through DebugLog, leaving the text with its default line breaking.
        try {
            Method setter = TextView.class.getDeclaredMethod("setBreakStrategy", int.class);
            setter.invoke(messageView, 0);
        } catch (NoSuchMethodException e) {
            DebugLog.reportException(e);
        } catch (IllegalAccessException e) {
            DebugLog.reportException(e);
        } catch (InvocationTargetException e) {
            DebugLog.reportException(e);
        }
    }

    @Override
    public void dismiss() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 493070836718633L).isSupported) {
            return;
        }
        // Closes the dialog first, then releases the BusyCounter hold that show() acquired, so
        // each show/dismiss cycle pairs one acquire with one release.
        super.dismiss();
        BusyCounter.getInstance();
        BusyCounter.release();
    }

    public void setBoldMessage(boolean boldMessage) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(boldMessage, this, 493126671293998L).isSupported) {
            return;
        }
        this.boldMessage = boldMessage;
    }

    public void setMessageResId(int resId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(resId, this, 493109491424810L).isSupported) {
            return;
        }
        // Like the other message setters, this needs messageView bound by makeBodyView, otherwise
        // it throws a NullPointerException.
        messageView.setText(resId);
    }

    @Override
    public int getConfigWindowPadding(Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 493040771947050L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Padding is 13.2% of the window width, truncated: a 1080 px wide window gives 142.56,
        // returned as 142.
        return (int) (SystemUtils.getWindowWidth(context) * 0.132f);
    }

    @Override
    public CharSequence getMessageTextForBI() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 493096606522415L);
            if (result.isSupported) {
                return (CharSequence) result.result;
            }
        }
        // Falls back to empty text when the message or title view is missing, so the label can
        // always be built.
        CharSequence message = messageView != null ? messageView.getText() : "";
        CharSequence title = getTitleView() != null ? getTitleView().getText() : "";
        // A placeholder title "Title" or an empty one says nothing, so the message is appended.
        // Title "Title" with message "Saved" gives "msg:Title|Saved" and a missing title gives
        // "msg:|Saved", while a real title "Delete?" gives just "msg:Delete?".
        if ("Title".contentEquals(title) || TextUtils.isEmpty(title)) {
            return String.format("msg:%s|%s", title, message);
        }
        return "msg:" + title;
    }

    @Override
    public float getRoundedCorner() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 493152441098284L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        // A radius at or below zero means none was chosen here, so the parent's radius is used.
        if (roundedCorner <= 0) {
            return super.getRoundedCorner();
        }
        return roundedCorner;
    }

    public void setMessage(CharSequence message) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(message, this, 493083721620524L).isSupported) {
            return;
        }
        messageView.setText(message);
    }

    public void setMessageGravity(int gravity) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(gravity, this, 493088016587821L).isSupported) {
            return;
        }
        messageView.setGravity(gravity);
    }

    public void setMessageTextSize(float textSize) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(textSize, this, 493100901490216L).isSupported) {
            return;
        }
        // TextView.setTextSize(float) takes scaled pixels (sp), so this size follows the user's
        // font scale; setMessageTextSizePx is the raw-pixel variant.
        messageView.setTextSize(textSize);
    }

    public void setMessageTextSizePx(float textSize) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(textSize, this, 493092311555118L).isSupported) {
            return;
        }
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public View makeBodyView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 493045066914347L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Inflated without a parent from getBodyLayoutId() rather than the constant, so overrides
        // of that method take effect.
        View view = LayoutInflater.from(getContext()).inflate(
                getBodyLayoutId(), null);
        messageView = (TextView) view.findViewById(R.id.text);
        // On tablets and fold screens the message size is set to 16dp, converted to pixels and
        // applied through setMessageTextSizePx.
        if ((messageView != null &&
                ScreenLayoutHelper.isTabletDevice()) ||
                        SystemUtils.isFoldScreen()) {
            setMessageTextSizePx(SystemUtils.dipToPx(16.0F));
        }
        // Applied right after messageView is bound, because applyBreakStrategy invokes the setter
        // on that view.
        applyBreakStrategy();

        return view;
    }

    @Override
    public void show() {
        // The parent show() runs first so the window and body exist before the text colour and
        // window attributes are changed below.
        super.show();

        // Without skin-change support the message uses the static secondary-text resource colour;
        // the primary-colour branch after it wins if both apply.
        if (!isSupportSkinChange) {
            messageView.setTextColor(getContext().getResources().getColor(
                    R.color.skin_secondary_text));
        }
        if(usePrimaryColor) {
            messageView.setTextColor(SkinManager.getInstance().getColor(
                    SkinColorKey.PRIMARY_TEXT));
        }

        // Only landscape orientation triggers the fixed-size centred window.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setCenteredWindow();
        }
        // Takes the BusyCounter hold that dismiss() releases.
        BusyCounter.getInstance();
        BusyCounter.acquire();
        matchPad();
    }

    public static final class Builder extends
            DialogBuilder<Builder, MessageDialog> {
        /**
         * Builds a dialog with the default PopDialogTheme unless the proxy hook supplies one.
         */
        @Override
        public MessageDialog createDialog(Context context) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 493289880053804L);
                if (result.isSupported) {
                    return (MessageDialog) result.result;
                }
            }
            return new MessageDialog(context);
        }

        public Builder setMessage(CharSequence text) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(text, this, 493294175021101L);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            // Forwards to the builder's dialog and returns the builder itself so calls can be
            // chained.
            dialog.setMessage(text);
            return self;
        }

        public Builder(Context context) {
            super(context);
        }
    }
}
