/*
 * Dialog on a transparent window that shows a title, a message body, positive and negative buttons
 * and a close icon. The constructor inflates getLayoutId(), inflates getBodyLayoutId() into the
 * body area and looks up each view. Any exception there is swallowed, which leaves the remaining
 * view fields null. Each setter therefore returns null when its view is missing; otherwise it
 * updates the view and returns it so callers can style it further. Button and close handlers only
 * run the given callback, so dismissing the dialog is left to that callback.
 */
package com.zaltatro.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.callback.OnVoidCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class XAlertDialog extends Dialog {
    private Button negativeButton;
    private Button positiveButton;
    private TextView titleView;
    private ViewGroup bodyArea;
    private TextView messageView;

    private ImageView closeButton;

    public XAlertDialog(Context context) {
        super(context);
        try {
            setContentView(getLayoutId());
            if (getWindow() != null) {
                // Transparent window background, so only the content background set on the next
                // line is visible.
                getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            // A layout without R.id.x_alert_content makes this call throw, and the catch then
            // leaves every view field below null.
            findViewById(R.id.x_alert_content).setBackgroundResource(R.drawable.kg_bg_9_white);

            titleView = (TextView) findViewById(R.id.x_alert_title);
            negativeButton = (Button) findViewById(R.id.x_alert_negativeBtn);
            positiveButton = (Button) findViewById(R.id.x_alert_positiveBtn);
            bodyArea = (ViewGroup) findViewById(R.id.x_alert_bodyArea);

            // Attaches the body layout to bodyArea. The message TextView is then looked up inside
            // that body by R.id.text.
            LayoutInflater.from(context).inflate(this.getBodyLayoutId(), this.bodyArea, true);
            this.messageView = (TextView) bodyArea.findViewById(R.id.text);

            closeButton = (ImageView) findViewById(R.id.x_alert_close);
        } catch (Exception e) {
            // do nothing
        }
    }


    /**
     * Called from the constructor, so an override runs before the subclass's own fields are
     * initialised and must not depend on them.
     */
    public int getBodyLayoutId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordResult =SwordProxy.proxy0Arg(this,558105230947383L);
            if (swordResult.isSupported) {
                return (int) swordResult.result;
            }
        }
        return R.layout.dialog_body_message;

    }

    /**
     * Also called from the constructor. An override must return a layout holding the x_alert_* ids
     * the constructor looks up.
     */
    public int getLayoutId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordResult =SwordProxy.proxy0Arg(this,558109525915184L);
            if (swordResult.isSupported) {
                return (int) swordResult.result;
            }
        }
       return R.layout.dialog_layout_x_alert;

    }


    public ImageView setCloseListener(final OnVoidCallback closeCallback) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordResult =SwordProxy.proxy1Arg(closeCallback,this,558122410817075L);
            if (swordResult.isSupported) {
                return (ImageView) swordResult.result;
            }
        }


        if (closeButton == null) {
            return null;
        }
        // Replaces any previous click listener. A null callback leaves the icon clickable but with
        // no effect.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeCallback != null) {
                    closeCallback.call();
                }
            }
        });
        return closeButton;
    }

    public Button setNegativeAction(String text, final Runnable action) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordResult =SwordProxy.proxy2Arg(text,action,this,558131000751669L);
            if (swordResult.isSupported) {
                return (Button) swordResult.result;
            }
        }


        if (negativeButton == null) {
            return null;
        }
        negativeButton.setText(text);
        // The click only runs action; the dialog stays open unless action dismisses it.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.run();
                }
            }
        });
        return negativeButton;
    }

    public Button setPositiveAction(String text, final Runnable action) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordResult =SwordProxy.proxy2Arg(text,action,this,558126705784372L);
            if (swordResult.isSupported) {
                return (Button) swordResult.result;
            }
        }

        if (positiveButton == null) {
            return null;
        }
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.run();
                }
            }
        });
        return positiveButton;
    }

    public TextView setMessage(String text) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordResult =SwordProxy.proxy1Arg(text,this,558118115849778L);
            if (swordResult.isSupported) {
                return (TextView) swordResult.result;
            }
        }

        if (messageView == null) {
            return null;
        }
        messageView.setText(text);
        // Null or empty text hides the message view entirely instead of leaving a blank line in
        // the body.
        if (TextUtils.isEmpty(text)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }
        return messageView;

    }

    public TextView setTitleText(String text) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordResult =SwordProxy.proxy1Arg(text,this,558113820882481L);
            if (swordResult.isSupported) {
                return (TextView) swordResult.result;
            }
        }

        if (titleView == null) {
            return null;
        }
        titleView.setText(text);
        // Same rule as setMessage(): null or empty text removes the title from the layout.
        if (TextUtils.isEmpty(text)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        return titleView;

    }

    @Override
    public void show() {
        try {
            // Exceptions from super.show() are swallowed, so a dialog that cannot be shown returns
            // without throwing to the caller.
            super.show();
        } catch (Exception e) {

        }
    }
}
