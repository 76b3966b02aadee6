/*
 * Shows a floating virtual-model image with a close button, and optionally a robot text bubble,
 * for a VirtualModel entry. show() checks canLoad(), then loadBitmap() fetches the head image on
 * an IO thread and hands it to showBitmap() on the main thread. showBitmap() decides through
 * shouldShowNow() whether the robot text also appears, using a static in-memory set plus per-id
 * counters in CommonSettingPrefs. Clicks on the image toggle the drawer; clicks on close either
 * show a close tip and dismiss after a delay, or dismiss at once, and dismiss() records the close
 * in prefs and reports it.
 */
package com.zaltatro.android.app.virtualmodel;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bumptech.glide.Glide;
import app.context2.AppState;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.stats.EasyTraceReporter;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VirtualModelPopup implements View.OnClickListener {

    private VirtualModel entity;
    private VirtualModelView view;

    /**
     * Sent as the fo field of the click and close trace events.
     */
    private String source;

    /**
     * Target size in pixels passed to Glide, converted from 65 by 95 dp, so the decoded bitmap
     * fits the popup image slot.
     */
    private static final int imageWidth = SystemUtils.dipToPx(65.0F);
    private static final int imageHeight = SystemUtils.dipToPx(95.0F);

    /**
     * Static, so it is shared by every popup instance and only grows; it makes shouldShowNow()
     * return true at most once per id for as long as the class stays loaded.
     */
    private static Set<Long> shownIds = new HashSet<>();

    public VirtualModelPopup(VirtualModelView view, VirtualModel entity, String source) {
        this.view = view;
        this.entity = entity;
        this.source = source;
    }

    /**
     * Runs on the main thread from loadBitmap(); it binds the entity and bitmap, makes the close
     * button visible and sets this object as click listener for both image and close views.
     */
    private void showBitmap(Bitmap bitmap) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bitmap, this, 237765095009822L).isSupported) {
            return;
        }
        if (canShow()) {
            view.setVirtualModelEntity(entity);
            view.getImageViewImage().setImageBitmap(bitmap);
            view.getImageViewClose().setVisibility(View.VISIBLE);
            view.getImageViewImage().setOnClickListener(this);
            view.getImageViewClose().setOnClickListener(this);
            // The robot text is shown only when shouldShowNow() agrees; after the text is shown,
            // taps on the message bubble toggle the drawer just like a tap on the image.
            if (shouldShowNow()) {
                view.setVirtualModelEntity(entity);
                view.showTextThen(null, new Runnable() {
                    @Override
                    public void run() {
                        //有text内容
                        view.getRobotController().setClickListener(new VirtualModelRobotController.OnMessageClickedListener() {
                            @Override
                            public void onMessageClicked() {
                                if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237606181217817L).isSupported) {
                                    return;
                                }
                                toggleDrawer();
                            }
                        });
                    }
                });
            }
        }
    }

    private boolean canShow(){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 237786569846811L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    /**
     * Decides whether the robot text is shown now and updates state as it goes. Empty robot text
     * gives false. An id already in shownIds gives false; otherwise it is added. If prefs say the
     * id was shown before and replyNum is above zero, the stored skip count is raised and false
     * returned until it reaches replyNum, then reset to 0. With replyNum 2, the id shows, is
     * skipped twice (counts 1, 2), then shows again.
     */
    private boolean shouldShowNow() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 237790864814108L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(entity.getRobotText())) {
            return false;
        }
        if (entity != null) {
            if (shownIds.contains(entity.getId())) {
                return false;
            }
            // Added before the skip check, so a skipped id is also not retried until shownIds is
            // cleared.
            shownIds.add(entity.getId());
        }
        if (CommonSettingPrefs.getInstance().hasVirtualModelShown(entity.getId())) {
            if (entity.getReplyNum() > 0) {
                int showTimes = CommonSettingPrefs.getInstance().getVirtualModelSkipTimes(entity.getId());
                if (showTimes < entity.getReplyNum()) {
                    CommonSettingPrefs.getInstance().setVirtualModelSkipTimes(entity.getId(), showTimes + 1);
                    return false;
                }
            }
            CommonSettingPrefs.getInstance().setVirtualModelSkipTimes(entity.getId(), 0);
        }
        // Recorded on every true result, which is what makes the next call for this id enter the
        // skip-count branch.
        CommonSettingPrefs.getInstance().setVirtualModelShown(entity.getId());
        return true;
    }

    private boolean canLoad() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 237782274879514L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Without a view, an entity or a valid entity there is nothing to bind, so show() stops
        // before any image load starts.
        if (view == null || entity == null || !entity.isValid()) {
            return false;
        }
        return true;
    }

    private void toggleDrawer() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237769389977119L).isSupported) {
            return;
        }
        //hide drawer
        if (view.getDrawerController() != null
                && view.getDrawerController().isShown()) {
            view.hideDrawer();
        } else {
            view.hideRobot();
            view.showContent();
        }
    }


    private void loadBitmap() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237760800042525L).isSupported) {
            return;
        }
        // The subscriber reaches the popup only through this weak reference, so a popup that has
        // been collected gets no bitmap.
        final WeakReference<VirtualModelPopup> weakSelf = new WeakReference<>(this);
        Observable.just(entity).observeOn(Schedulers.io()).map(new Func1<VirtualModel, Bitmap>() {
            @Override
            public Bitmap call(VirtualModel entity) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(entity, this, 237584706380828L);
                    if (result.isSupported) {
                        return (Bitmap) result.result;
                    }
                }
                Bitmap bitmap = null;
                try {
                    // Glide's get() blocks, which is why this map runs after
                    // observeOn(Schedulers.io()); any exception leaves bitmap null.
                    bitmap = Glide.with(AppState.getContext())
                            .load(VirtualModelPopup.this.entity.getHeadUrl())
                            .asBitmap()
                            .into(imageWidth, imageHeight).get();
                } catch (Exception e) {

                }

                return bitmap;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bitmap, this, 237799454748702L).isSupported) {
                    return;
                }
                // A null bitmap means the load failed, so nothing is shown and no error is
                // reported.
                if (bitmap == null) {
                    return;
                }
                VirtualModelPopup item = weakSelf.get();
                if (item == null) {
                    return;
                }
                item.showBitmap(bitmap);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                DebugLog.reportException(throwable);
            }
        });
    }

    /**
     * Removes the view from its parent if it is in a ViewGroup, stores the close time and raises
     * the close count for this id, then reports the close event.
     */
    private void dismiss() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237773684944920L).isSupported) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        CommonSettingPrefs.getInstance().setVirtualModelCloseTime(entity.getId(), System.currentTimeMillis());
        CommonSettingPrefs.getInstance().setVirtualModelCloseTimes(entity.getId(), CommonSettingPrefs.getInstance().getVirtualModelCloseTimes(entity.getId()) + 1);
        EasyTraceReporter.reportDefault(new ChannelTask(EasyTraceEvent.VIRTUAL_MODEL_CLOSE).setFo(source).setSvar1(entity != null ? "" + entity.getId() : ""));
    }

    public void show() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237756505075228L).isSupported) {
            return;
        }
        if (!canLoad()) {
            return;
        }
        loadBitmap();
    }

    @Override
    public void onClick(View v) {
        if (v == view.getImageViewImage()) {
            toggleDrawer();
            EasyTraceReporter.reportDefault(new ChannelTask(EasyTraceEvent.VIRTUAL_MODEL_CLICK).setFo(source).setSvar1(entity != null ? "" + entity.getId() : ""));
            //统计
        } else if (v == view.getImageViewClose()) {
            // When the entity has close tips and a random one is non-empty, that tip is shown for
            // 5000 ms and dismiss() runs when the delay ends instead of now.
            if (entity != null && !TextUtils.isEmpty(entity.getCloseTip())) {
                String _tip = entity.getRandomCloseTip();
                if (!TextUtils.isEmpty(_tip)) {
                    showMessage(_tip, 5000);
                    return;
                }
            }
            dismiss();
        }
    }

    /**
     * Cancels any pending hide in the robot controller first, so the new text is not hidden early,
     * then shows the text and posts dismiss() on the view after showTime milliseconds.
     */
    public void showMessage(String message, long showTime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(message, Long.valueOf(showTime), this, 237777979912217L).isSupported) {
            return;
        }
        if (view.getRobotController() != null) {
            view.getRobotController().cancelHideMessage();
        }
        view.showText(message);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, showTime);
    }
}
