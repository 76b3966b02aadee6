/*
 * Abstract base over NotificationCompat.Builder that adds bookkeeping the notification code reads
 * back. It holds an id and tag, an extra object, a can-notify switch, a type, and mirrored copies
 * of the auto-cancel and defaults values. Subclasses customize it through three hooks: onInit
 * resets id and tag, getContentPedingRequstCode supplies a request code that defaults to the id,
 * and onGenerateContentIntent may add extras to the content intent. setDefaults records its
 * argument in mDefaultFlag so ThrottleTimer can mask it before build.
 */
package com.zaltatro.common.notify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.zaltatro.common.notify.listener.OnNotifClickListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 *
 * 负责设定notification的显示
 * */
public abstract class NotifyBuilder extends NotificationCompat.Builder {
    private static final String TG = "BaseNotificationBuilder";
    /**
     * Values for mType. This class reads mType only in toString.
     */
    public static final int TYPE_HOME_ACTIVITY = 0;
    public static final int TYPE_BACK_SERVICE = 1;
    public static final int TYPE_SPLASH_ACTIVITY = 2;
    public int mType;
    protected String mTag;
    /**
     * Notification id, which is 0 after onInit unless setId or a subclass changes it.
     */
    protected int mIdOfNotify;
    /**
     * Stored only; this class never reads it back.
     */
    protected Object mExtraObj;
    boolean mCanNotify = true;
    /**
     * Listener class, which this class only prints in toString.
     */
    Class<? extends OnNotifClickListener> mL;
    boolean isAutoCancel;
    /**
     * Last value passed to setDefaults, or 0 if it was never called. ThrottleTimer reads it
     * directly from the same package.
     */
    int mDefaultFlag = 0;

    public NotifyBuilder(Context context, @NonNull String channelGroupId) {
        super(context, channelGroupId);
    }

    @Override
    public NotifyBuilder setAutoCancel(boolean autoCancel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(autoCancel, this, 407974649950756L);
            if (result.isSupported) {
                return (NotifyBuilder) result.result;
            }
        }
        super.setAutoCancel(autoCancel);
        // Mirrors the flag so that isAutoCancel can report it.
        isAutoCancel = autoCancel;
        return this;
    }

    public boolean canNotify() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407983239885350L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return mCanNotify;
    }

    /**
     * 作为跳转activity的requestCode,一般继承这个类去定义自己的
     */
    public int getContentPedingRequstCode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 408021894591527L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The default request code is the notification id, so two builders with the same id share
        // one request code.
        return mIdOfNotify;
    }

    public int getId() {
        return mIdOfNotify;
    }

    public String getTag() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 408004714722339L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mTag;
    }

    public boolean isAutoCancel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407978944918053L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isAutoCancel;
    }

    /**
     * Hook for subclasses. Here type, conf and ext are unused and the intent comes back unchanged.
     */
    public Intent onGenerateContentIntent(Intent ret, int type,
                                          String conf, Object ext) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(ret, type, conf, ext, this, 408017599624230L);
            if (result.isSupported) {
                return (Intent) result.result;
            }
        }
        return ret;
    }

    public void onInit() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 408013304656933L).isSupported) {
            return;
        }
        // Resets only the id and tag; mExtraObj, mCanNotify and the mirrored flags keep their
        // values.
        mIdOfNotify = 0;
        mTag = null;
    }

    @Override
    public NotificationCompat.Builder setDefaults(int defaults) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(defaults, this, 408026189559328L);
            if (result.isSupported) {
                return (NotificationCompat.Builder) result.result;
            }
        }
        super.setDefaults(defaults);
        // Recorded after the superclass call so the mirror matches what the builder holds.
        // ThrottleTimer derives its masked value from this field.
        mDefaultFlag = defaults;
        return this;
    }

    public NotifyBuilder setExtraObj(Object extraObj) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(extraObj, this, 408000419755042L);
            if (result.isSupported) {
                return (NotifyBuilder) result.result;
            }
        }
        mExtraObj = extraObj;
        return this;
    }

    public NotifyBuilder setId(int id) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, this, 407996124787745L);
            if (result.isSupported) {
                return (NotifyBuilder) result.result;
            }
        }
        mIdOfNotify = id;
        return this;
    }

    public NotifyBuilder setLargeIcon(int iconId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(iconId, this, 408009009689636L);
            if (result.isSupported) {
                return (NotifyBuilder) result.result;
            }
        }
        // A non-positive id clears the large icon rather than decoding a resource.
        if (iconId <= 0) {
            super.setLargeIcon((Bitmap) null);
        } else {
            super.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), iconId));
        }
        return this;
    }

    public NotifyBuilder setTag(String tag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tag, this, 407991829820448L);
            if (result.isSupported) {
                return (NotifyBuilder) result.result;
            }
        }
        mTag = tag;
        return this;
    }

    public NotifyBuilder setmCanNotify(boolean mCanNotify) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mCanNotify, this, 407987534852647L);
            if (result.isSupported) {
                return (NotifyBuilder) result.result;
            }
        }
        this.mCanNotify = mCanNotify;
        return this;
    }

    @Override
    public String toString() {
        // Debug summary, which leaves out mExtraObj and mDefaultFlag.
        return "mType=" + mType +
                ",mIdOfNotify=" + mIdOfNotify +
                ",mTag=" + mTag +
                ",mCanNotify=" + mCanNotify +
                ", mL=" + mL +
                "," +
                "isAutoCancel=" + isAutoCancel;
    }

}
