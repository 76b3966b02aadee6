/*
 * Configures and builds push-message notifications: public visibility, auto-cancel, a fixed small
 * and large icon, and a fixed notification id of 1000 after init. Every build passes through one
 * static ThrottleTimer shared by all instances before the base build runs. When a MsgEntity is
 * given as the extra, the content intent carries it either as a Parcelable or, on Samsung-branded
 * devices, as a marshalled byte array that toParcelable turns back into an object. In each method
 * except the constructors, SwordProxy is asked first (when SwordSwitches.switches4 is non-null)
 * and its result is returned instead whenever it reports isSupported.
 */
package com.zaltatro.common.notify;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.zaltatro.common.R;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 *
 * 负责设定notification的显示
 * */
public class KGNotificationBuilder extends NotifyBuilder {
    public static final String INTENT_MSG_ENTITY = "intent_msg_entity";
    /**
     * Static, so builds from every instance share one throttle state.
     */
    static final ThrottleTimer mRateControl = new ThrottleTimer(2000l, true, true);

    /**
     * The form NotificationHelper.createBuilder makes by reflection: the push messages channel.
     */
    public KGNotificationBuilder(Context context) {
        this(context, "kg_push");
    }

    public KGNotificationBuilder(Context context, @NonNull String channelGroupId) {
        super(context, channelGroupId);
        setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        if (DebugLog.isDebug) {
            DebugLog.logError("vz-devname-KGMsgNotifBuilder");
        }
        setAutoCancel(true);
        setIcon();
    }

    private void setIcon() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 408051959363110L).isSupported) {
            return;
        }
        setSmallIcon(R.drawable.icon_venus);
        setLargeIcon(R.drawable.icon_venus);
    }

    public static byte[] toByteArray(Parcelable data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 408073434200099L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        // flags 0 writes the plain form; the parcel is recycled only after marshall has copied its
        // bytes out.
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    public static <T> T toParcelable(byte[] bytes, Parcelable.Creator<T> c) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(bytes, c, null, 408077729167396L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        Parcel parcel = Parcel.obtain();
        // A null array throws here on bytes.length.
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end, so without this reset createFromParcel
        // would read past the data.
        parcel.setDataPosition(0);
        T t = c.createFromParcel(parcel);
        parcel.recycle();
        return t;
    }

    @Override
    public Notification build() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 408064844265505L);
            if (result.isSupported) {
                return (Notification) result.result;
            }
        }
        // Throttling runs before every base build, including builds from other instances.
        mRateControl.applyRateControl(this);
        return super.build();
    }

    @Override
    public int getContentPedingRequstCode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 408069139232802L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The cast keeps only the low 32 bits of the time, so the code can be negative, and two
        // calls in the same millisecond get the same code.
        return (int) System.currentTimeMillis();
    }

    @Override
    public Intent onGenerateContentIntent(Intent ret, int type,
                                          String conf, Object ext) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(ret, type, conf, ext, this, 408060549298208L);
            if (result.isSupported) {
                return (Intent) result.result;
            }
        }
        // Any other or null ext leaves the intent unchanged; the same Intent object is returned
        // either way.
        if (ext instanceof MsgEntity) {
            MsgEntity entity = (MsgEntity) ext;
            String brand = Build.BRAND;
            // The match is case-sensitive, so a brand of "Samsung" takes the else branch. Readers
            // must accept both forms under INTENT_MSG_ENTITY.
            if (brand.contains("samsung")) {//三星手机需要利用序列化转为byte数组
                ret.putExtra(INTENT_MSG_ENTITY, toByteArray(entity));
            } else {
                ret.putExtra(INTENT_MSG_ENTITY, entity);
            }
        }
        return ret;
    }

    @Override
    public void onInit() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 408056254330407L).isSupported) {
            return;
        }
        super.onInit();
        // The icons are set again after the base init, and the id is assigned after super.onInit,
        // so it stays 1000 even if the base init sets it.
        setIcon();
        mIdOfNotify = 1000;
    }
}
