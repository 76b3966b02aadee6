/*
 * Turns incoming artist-online messages into notification calls through a lazily created
 * singleton. Creating the singleton registers a global receiver for the fx_artist_online_notice
 * action. release unregisters that receiver and drops the instance, so the next getInstance
 * registers again. handleMessage filters on two preferences, builds an FxArtistOnlineMsg and loads
 * the user logo with Glide as a circular bitmap. The load listener passes that bitmap to
 * showNotification, or goes to showDefaultNotification with a built-in drawable when the load
 * fails.
 */
package com.zaltatro.android.msgcenter.fxonlinemsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import app.broadcast.BroadcastUtils;
import app.image.effect.CircleStrokeTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.common.msgcenter.entity.FxArtistOnlineMsg;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import draranex.MsgTraceReporter;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @description: 动态消息帮助类
 */
public class FxArtistOnlineMsgHelper {

    /**
     * Registers the receiver as a side effect of construction, so every helper that is built
     * registers its own receiver.
     */
    public FxArtistOnlineMsgHelper() {
        receiver = new NotificationClickReceiver();
        BroadcastUtils.registerGlobalReceiver(receiver, new IntentFilter("com.zaltatro.android.action.fx_artist_online_notice"));
    }

    /**
     * Reads the MsgEntity from the "msgEntity" extra and parses its message JSON on the io
     * scheduler, off the broadcast thread. JSON errors are reported through DebugLog. The second
     * Action1 swallows any other error from the stream.
     */
    public class NotificationClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null) {
                Bundle bundle = intent.getExtras();
                if(bundle != null) {
                    MsgEntity msg = bundle.getParcelable("msgEntity");
                    Observable.just(msg)
                            .observeOn(Schedulers.io())
                            .subscribe(new Action1<MsgEntity>() {
                                @Override
                                public void call(MsgEntity msg) {
                                    String message = msg.message;
                                    try {
                                        JSONObject json = new JSONObject(message);
                                        JSONObject extras = json.optJSONObject("extras");
                                        if(extras != null) {
                                            extras.optString("templateId");
                                        }
                                    } catch (JSONException e) {
                                        DebugLog.reportException(e);
                                    }

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });

                }
            }
        }
    }

    private void showNotification(Bitmap bitmap, MsgEntity msg, FxArtistOnlineMsg fxMsg, Context context) {
    }

    /**
     * Falls back to the bundled notification icon. If decoding gives no bitmap or a recycled one,
     * showNotification is not called.
     */
    private void showDefaultNotification(MsgEntity msg, FxArtistOnlineMsg fxMsg, Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                com.zaltatro.common.R.drawable.comm_ic_notification);
        if(bitmap != null && !bitmap.isRecycled()) {
            showNotification(bitmap, msg, fxMsg, context);
        }
    }

    private static FxArtistOnlineMsgHelper instance;
    private NotificationClickReceiver receiver;

    /**
     * Double-checked creation: the unlocked null test skips the lock once the helper exists. The
     * second test inside the lock stops two first callers that race from each building a helper.
     */
    public static FxArtistOnlineMsgHelper getInstance() {
        if(instance == null) {
            synchronized (FxArtistOnlineMsgHelper.class) {
                if(instance == null) {
                    instance = new FxArtistOnlineMsgHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Unregisters before clearing the field, while the receiver is still reachable. After this,
     * getInstance builds a new helper.
     */
    public static void release() {
        if(instance != null) {
            synchronized (FxArtistOnlineMsgHelper.class) {
                instance.unregisterReceiver();
                instance = null;
            }
        }
    }

    private void unregisterReceiver() {
        if(receiver != null) {
            BroadcastUtils.unregisterGlobalReceiver(receiver);
        }
    }


    /**
     * A null entity or context returns silently. Each preference check reports with its own reason
     * code and stops. The timestamp is taken first, so both reports carry the moment handling
     * began.
     */
    public void handleMessage(final MsgEntity entity, final Context context) {
        if(entity == null || context == null) {
            return;
        }

        long time = System.currentTimeMillis();
        if(!DefaultPrefs.getInstance().isNotificationEnabled()) {
            MsgTraceReporter.reportWithReason(entity, 3, time, 2);
            return;
        }
        if(!DefaultPrefs.getInstance().isFxFollowOn()) {
            MsgTraceReporter.reportWithReason(entity, 3, time, 8);
            return;
        }

        final FxArtistOnlineMsg fxArtistOnlineMsg = new FxArtistOnlineMsg(
                entity.message, entity.msgid, SystemUtils.getBrandName());
        if(DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("pxfd-msg", "msg:" + entity.toString());
        }

        // With an empty logo URL the method ends here, and neither notification path runs.
        String userLogo = fxArtistOnlineMsg.getUserLogo();

        if(!TextUtils.isEmpty(userLogo)) {
            // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the logo is decoded at its
            // source size. The load is asynchronous, and only the listener decides which
            // notification path runs. Returning false from both callbacks lets Glide continue its
            // default handling. The catch covers failures while building the request; these are
            // reported and end with no notification.
            try {
                Glide.with(context).load(userLogo)
                        .asBitmap()
                        .transform(new CircleStrokeTransform(context))
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                                notifyWithDefault(FxArtistOnlineMsgHelper.this, entity, fxArtistOnlineMsg, context);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b, boolean b1) {
                                if(bitmap == null || bitmap.isRecycled()) {
                                    notifyWithDefault(FxArtistOnlineMsgHelper.this, entity, fxArtistOnlineMsg, context);
                                } else {
                                    notifyWithBitmap(FxArtistOnlineMsgHelper.this, bitmap, entity, fxArtistOnlineMsg, context);
                                }
                                return false;
                            }
                        }).into(Integer.MIN_VALUE, Integer.MIN_VALUE);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

    }
    /**
     * Static forwarders that take the helper explicitly; the anonymous listener calls them with
     * FxArtistOnlineMsgHelper.this.
     */
    static void notifyWithBitmap(FxArtistOnlineMsgHelper helper, Bitmap bitmap, MsgEntity entity, FxArtistOnlineMsg fxArtistOnlineMsg, Context context) {
        helper.showNotification(bitmap, entity, fxArtistOnlineMsg, context);
    }

    static void notifyWithDefault(FxArtistOnlineMsgHelper helper, MsgEntity entity, FxArtistOnlineMsg fxArtistOnlineMsg, Context context) {
        helper.showDefaultNotification(entity, fxArtistOnlineMsg, context);
    }
}
