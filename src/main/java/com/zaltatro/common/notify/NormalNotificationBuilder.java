/*
 * Builder for plain notifications on the "tt_normal" channel, whose body is a custom RemoteViews
 * layout with title, text and time fields. onInit creates that layout once, styles it from
 * NotificationHelper's text style and installs it with setContent. setContentTitle and
 * setContentText then write into the layout instead of the standard fields, and setting the text
 * also stamps the current time. Because those setters act only once the layout exists, onInit has
 * to run before them.
 */
package com.zaltatro.common.notify;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.zaltatro.common.R;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 普通类型的通知栏
 *  */
public class NormalNotificationBuilder extends NotifyBuilder {
    /**
     * Null until the first onInit, which creates it; later onInit calls keep the same object.
     */
    private RemoteViews mContentRView;

    public NormalNotificationBuilder(Context context) {
        super(context, "tt_normal");
        setAutoCancel(true);
        setSmallIcon(R.drawable.icon_venus);
    }

    @Override
    public void onInit() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 408030484526625L).isSupported) {
            return;
        }
        super.onInit();
        if (mContentRView == null) {
            mContentRView = new RemoteViews(mContext.getPackageName(), R.layout.common_nomal_notification);
            NotificationHelper.TextStyle textStyle = NotificationHelper.getInstance().getTextStyle();
            mContentRView.setTextColor(R.id.normal_notication_title, textStyle.titleColor);
            mContentRView.setTextColor(R.id.normal_notication_text, textStyle.textColor);
            mContentRView.setTextColor(R.id.normal_notication_time, textStyle.textColor);
            mContentRView.setTextViewTextSize(R.id.normal_notication_title,
                    TypedValue.COMPLEX_UNIT_PX, textStyle.titleSize);
            mContentRView.setTextViewTextSize(R.id.normal_notication_text,
                    TypedValue.COMPLEX_UNIT_PX, textStyle.textSize);
            // The time field uses a fixed 10 dip, while the title and text take pixel sizes from
            // the shared style.
            mContentRView.setTextViewTextSize(R.id.normal_notication_time,
                    TypedValue.COMPLEX_UNIT_DIP, 10);
        }
        // Runs on every onInit, so a reinitialized builder reinstalls the same view object along
        // with any text already written into it.
        setContent(mContentRView);
    }

    @Override
    public NotificationCompat.Builder setContentText(CharSequence text) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(text, this, 408039074461219L);
            if (result.isSupported) {
                return (NotificationCompat.Builder) result.result;
            }
        }
        // Neither setter calls the superclass, so the builder's standard title and text stay
        // unset. Text set before onInit creates the layout is dropped.
        if (mContentRView != null) {
            mContentRView.setTextViewText(R.id.normal_notication_text, text);
            // The time shown is when the text was set, not when the notification is built or
            // posted.
            String time = MsgTimeUtils.formatTime(System.currentTimeMillis(), true, true);
            mContentRView.setTextViewText(R.id.normal_notication_time, time);
        }
        return this;
    }

    @Override
    public NotificationCompat.Builder setContentTitle(CharSequence title) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(title, this, 408034779493922L);
            if (result.isSupported) {
                return (NotificationCompat.Builder) result.result;
            }
        }
        if (mContentRView != null) {
            mContentRView.setTextViewText(R.id.normal_notication_title, title);
        }
        return this;
    }
}
