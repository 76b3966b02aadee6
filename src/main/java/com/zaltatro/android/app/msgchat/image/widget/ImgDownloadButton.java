/*
 * Download button for the image preview, driven by a string state of "DOWNLOAD", "DOWNLOADING" or
 * "DOWNLOADED". setState stores the state and refreshes the cancel icon. The three text setters
 * change the label only while the button is in their matching state, so callers must set the state
 * before the text for that state. Both constructors inflate the layout into the button itself.
 */
package com.zaltatro.android.app.msgchat.image.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 图片预览界面下载按钮
 */

public class ImgDownloadButton extends RelativeLayout {


    private final String tag = ImgDownloadButton.class.getSimpleName();

    protected TextView downloadText;
    protected ImageView downloadCancelIcon;

    /**
     * Stays null until the first non-null setState; getState returns null before then.
     */
    private String state;

    public ImgDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ImgDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Attaches the layout to this view and keeps references to its label and cancel icon, which
     * the setters use.
     */
    private void initViews() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 234908941715485L).isSupported) {
            LayoutInflater.from(getContext()).inflate(R.layout.kg_multi_images_download_btn_layout, this, true);
            this.downloadText = (TextView) findViewById(R.id.download_text);
            this.downloadCancelIcon = (ImageView) findViewById(R.id.download_cancel_icon);
        }
    }

    private String formatProgress(int progress) {
        SwordProxyResult proxyResult;
        // Appends a percent sign, so 45 becomes "45%"; the value is not clamped.
        if (SwordSwitches.switches3 == null || !(proxyResult = SwordProxy.proxy1Arg(progress, this, 234939006487068L)).isSupported) {
            return progress + "%";
        }
        return (String) proxyResult.result;
    }

    private void updateViewForState() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 234934711519771L).isSupported) {
            String str = this.state;
            // Only DOWNLOADING shows the cancel icon. It also resets the label to "0%" through
            // setProgress, which works because state has already been set. An unknown state
            // changes no view but is still logged.
            switch (str) {
                case "DOWNLOAD":
                    this.downloadCancelIcon.setVisibility(View.GONE);
                    break;
                case "DOWNLOADED":
                    this.downloadCancelIcon.setVisibility(View.GONE);
                    break;
                case "DOWNLOADING":
                    setProgress(0);
                    this.downloadCancelIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(this.tag, "updateViewForState:" + this.state);
            }
        }
    }

    public String getState() {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches3 == null || !(proxyResult = SwordProxy.proxy0Arg(this, 234913236682782L)).isSupported) {
            return this.state;
        }
        return (String) proxyResult.result;
    }

    public void setDownloadedText(String text) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(text, this, 234930416552474L).isSupported) {
            // Ignored unless the state is DOWNLOADED; for example, a call while DOWNLOADING leaves
            // the progress text in place.
            if ("DOWNLOADED".equals(this.state)) {
                this.downloadText.setText(text);

            }
        }
    }

    public void setInitText(String text) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(text, this, 234926121585177L).isSupported) {
            if ("DOWNLOAD".equals(this.state)) {
                this.downloadText.setText(text);

            }
        }
    }

    public void setProgress(int progress) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(progress, this, 234921826617880L).isSupported) {
            // During DOWNLOADING the label becomes the percent text; in other states the call does
            // nothing.
            if ("DOWNLOADING".equals(this.state)) {
                this.downloadText.setText(formatProgress(progress));
            }
        }
    }

    public void setState(String state) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(state, this, 234917531650079L).isSupported) {
            // Null is ignored, which also keeps the switch in updateViewForState from running on a
            // null string.
            if (state != null) {
                this.state = state;
                updateViewForState();
            }
        }
    }
}
