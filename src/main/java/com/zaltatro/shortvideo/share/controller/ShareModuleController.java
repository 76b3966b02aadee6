/*
 * Connects a share sheet UI to a share module through RxJava streams, from the tapped item to the
 * success, failure or cancel outcome. bind() subscribes to the UI's item clicks. Types 11 and 5
 * first pass a storage permission check, type 16 opens a report web page, and every other type
 * goes straight to clickNext. clickNext adjusts the shared ShareEntity and pushes the item type
 * onto mShareEvent. A second pipeline turns that type into a share module, listens to its start,
 * succeed, failed and cancel streams, and runs share(). All subscriptions go into the
 * SubscriptionManager singleton, which is released when a share ends, when permission is refused,
 * or on unbind().
 */
package com.zaltatro.shortvideo.share.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.zaltatro.android.app.player.utils.PlaybackSupportUtil;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.sharev2.tools.KGShareMainActivity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.shortvideo.player.event.ShareItemClickEvent;
import com.zaltatro.shortvideo.provider.ISvInvokMainFuncProvider;
import com.zaltatro.shortvideo.provider.SvDataProvider;
import com.zaltatro.shortvideo.rx.manager.SubscriptionManager;
import com.zaltatro.shortvideo.share.biz.IShareModule;
import com.zaltatro.shortvideo.share.biz.ShareModuleFactory;
import com.zaltatro.shortvideo.share.entity.FailEntity;
import com.zaltatro.shortvideo.share.entity.ShareEntity;
import com.zaltatro.shortvideo.share.exception.AppNotInstallException;
import com.zaltatro.shortvideo.share.view.ISvShareUI;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import resids.StringRes2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import toast.ToastHelper;

/**
 * Every method first checks SwordSwitches.switches4. When it is set and SwordProxy reports the
 * call as supported, the method returns early, or returns the proxy's result, and skips the body
 * below.
 */
public class ShareModuleController implements IController {

    /**
     * Stays null until the first share starts in register's pipeline, and is replaced by a new
     * factory-built module on each later share.
     */
    private IShareModule shareModule;
    private ISvShareUI shareUI;
    private ShareEntity entity;
    private Activity mActivity;
    /**
     * Carries item type ids from clickNext into register's share pipeline. As a PublishSubject it
     * only delivers to current subscribers, so types pushed before bind() are not seen.
     */
    private PublishSubject<Integer> mShareEvent;
    /**
     * Emits null once per share, just before the module's streams are subscribed and share() runs;
     * exposed through OnShareStarted.
     */
    private PublishSubject<Void> mShareStartEvent;

    /**
     * Set only for type 5 shares in startShareHackActivity. It is finished on success, failure or
     * cancel, and the reference is kept afterwards.
     */
    private ShareHackDelegate delegate;

    /**
     * Any null argument hits "throw null", which Java turns into a NullPointerException. The two
     * subjects are created here so OnShareStarted can be subscribed before bind().
     */
    public ShareModuleController(Activity activity, ShareEntity entity,
                                 ISvShareUI shareUI) {
        if (shareUI == null || activity == null || entity == null) {
            throw null;
        }
        this.shareUI = shareUI;
        this.entity = entity;
        this.mActivity = activity;
        mShareEvent = PublishSubject.create();
        mShareStartEvent = PublishSubject.create();
    }

    /**
     * Asks at runtime for external storage write and read access before an image-type share goes
     * ahead. A grant continues with clickNext. Both a denial and cancelling the rationale dialog
     * hide the sheet and release the subscriptions, but only the cancel path shows a toast.
     */
    private void checkPermission(final ShareItem shareItem){
        // hot-patch hook: a patched implementation may take over this method
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(shareItem, this, 310070868979745L).isSupported) {
            return;
        }
        // The rationale dialog's cancel callback is the only path here that tells the user, by
        // toast, that the share did not happen.
        KGCommonRational rational = new KGCommonRational.Builder(mActivity).setTitleResId(StringRes2.must_permission_title).setContentResId(StringRes2.must_permission_content).setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission).setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
            @Override
            public void callback() {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310234077739047L).isSupported) {
                    return;
                }
                getShareUI().hideView();
                SubscriptionManager.getInstance().release();
                ToastHelper.show(mActivity,"\u6ca1\u6709\u5b58\u50a8\u6743\u9650,\u5206\u4eab\u5931\u8d25",0);
            }
        }).build();
        // Both storage permissions are requested together, and onGranted fires only when the
        // permission library reports them granted.
        KGPermission.with(mActivity).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).rationale(rational).onGranted(new com.zaltatro.common.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 310229782771750L).isSupported) {
                    return;
                }
                clickNext(shareItem);
            }
        }).onDenied(new com.zaltatro.common.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 310246962641442L).isSupported) {
                    return;
                }
                getShareUI().hideView();
                SubscriptionManager.getInstance().release();
            }
        }).rationaleDeniedNoticeType(1).start();
    }


    /**
     * Runs after any needed permission is granted, or directly for ordinary items. It records the
     * click, rewrites entity fields the share module will read, and only then emits the type, so
     * the module is built from the updated entity.
     */
    private void clickNext(ShareItem shareItem){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(shareItem, this, 310075163947042L).isSupported) {
            return;
        }
        onItemClickUpUms(shareItem);
        // For an entity with shareType 1, a non-empty item subtitle replaces bmpPath. An empty
        // subtitle leaves the existing path in place.
        if (!TextUtils.isEmpty(shareItem.getSubtitle()) && getEntity().shareType == 1)
            getEntity().bmpPath = shareItem.getSubtitle();
        // For type 11 shared from source 0, imgExtra is appended to the long URL and the result is
        // stored as both longUrl and url. For example, a long URL "L" with imgExtra "?x" becomes
        // "L?x" in both fields.
        if (shareItem.getType() == 11 && getEntity().shareFrom == 0) {
            StringBuilder url = new StringBuilder(getEntity().getLongUrl());
            url.append(getEntity().imgExtra);
            getEntity().setLongUrl(url.toString());
            getEntity().url = url.toString();
        }
        getShareEvent().onNext(shareItem.getType());
    }

    private PublishSubject<Integer> getShareEvent() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310100933751328L);
            if (result.isSupported) {
                return (PublishSubject<Integer>) result.result;
            }
        }
        return mShareEvent;
    }

    /**
     * Builds a JSON payload from the MV id and video id and opens it in a web page through the
     * main-app provider. When no provider is registered, nothing opens.
     */
    private void jumpToReportPage() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310062279044647L).isSupported) {
            return;
        }
        // The constructor rejects a null entity, so getEntity can only be null here when the proxy
        // supplies the result.
        if (getEntity() == null) return;
        JsonObject json = new JsonObject();
        String shareTitle = getEntity().videoId;
        // Both album and evlelio keys carry the MV id. A null videoId is written as the text
        // "null".
        json.addProperty("scid_albumid", String.valueOf(getEntity().getMvId()));
        json.addProperty("mixsongid", String.valueOf(getEntity().getMvId()));
        json.addProperty("video_id", String.valueOf(shareTitle));
        String str = json.toString();
        ISvInvokMainFuncProvider provider = (ISvInvokMainFuncProvider) SvDataProvider.getInstance().getProvider(
                "ISvInvokMainFuncProvider");
        if (provider != null) {
            try {
                // On UnsupportedEncodingException the stack trace is printed and str keeps the
                // undecoded JSON text.
                str = URLDecoder.decode(str, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String baseUrl = PlaybackSupportUtil.getReportBaseUrl();
            // Normalises the base so it ends in "#/mv_report". For example, a base "B" becomes
            // "B#/" and then "B#/mv_report", and a base "B#/" only gains "mv_report".
            if (!baseUrl.endsWith("#/")) {
                baseUrl += "#/";
            }
            if (!baseUrl.endsWith("mv_report")) {
                baseUrl += "mv_report";
            }
            String url = baseUrl + "?content=";
            url += str + "&source=3&sort=1&split=1";
            // The reported user id is appended only when it is positive, so a zero or negative
            // userId leaves the parameter out.
            if (getEntity().userId > 0)
                url += "&r_uid=" + getEntity().userId;
            provider.openWebActivity(mActivity, url, "\u4e3e\u62a5");
        }
    }

    /**
     * Logs the click with a stack trace for the listed types (0, 1, 3, 4 and 11). Other types log
     * nothing. The click is broadcast on the default EventBus only when the entity's shareFrom is
     * 0.
     */
    private void onItemClickUpUms(ShareItem shareItem) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(shareItem, this, 310096638783527L).isSupported) {
            return;
        }
        switch (shareItem.getType()) {
            case 0:
                DebugLog.logInfoWithStack("Tovren", "\u5fae\u4fe1\u670b\u53cb\u5708\u5206\u4eab\u70b9\u51fb\u4e8b\u4ef6");
                break;
            case 1:
                DebugLog.logInfoWithStack("Tovren", "\u5fae\u4fe1\u597d\u53cb\u5206\u4eab\u70b9\u51fb\u4e8b\u4ef6");
                break;
            case 3:
                DebugLog.logInfoWithStack("Tovren", "QQ\u597d\u53cb\u5206\u4eab\u70b9\u51fb\u4e8b\u4ef6");
                break;
            case 4:
                DebugLog.logInfoWithStack("Tovren", "QQ\u7a7a\u95f4\u5206\u4eab\u70b9\u51fb\u4e8b\u4ef6");
                break;
            case 11: {
                DebugLog.logInfoWithStack("Tovren", "\u56fe\u7247\u5206\u4eab\u70b9\u51fb\u4e8b\u4ef6");
                int shareFrom = getEntity().shareFrom;
                break;
            }
        }
        if (shareItem.getType() == 6) {
            int shareFrom = getEntity().shareFrom;
        }
        if (getEntity().shareFrom == 0) {
            EventBus.getDefault().post(new ShareItemClickEvent(shareItem.getType()));
        }
    }

    /**
     * Sets up both subscriptions and must run before any click can start a share. Each call adds
     * another pair, so a second bind() without a release makes clicks handled twice.
     */
    private void register() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310066574012448L).isSupported) {
            return;
        }
        // Item-click routing. A throwable from the click stream is only printed, and RxJava ends
        // that subscription after onError.
        SubscriptionManager.getInstance().add(getShareUI().OnShareItemClicked().subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ShareItem>() {
            @Override
            public void call(ShareItem shareItem) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(shareItem, this, 310225487804453L).isSupported) {
                    return;
                }
                DebugLog.logDebugPair("IController", "on share item clicked. " + shareItem.getTitle());
                // Types 11 and 5 return here, and checkPermission's grant callback later calls
                // clickNext for them.
                if (shareItem.getType() == 11 || shareItem.getType() == 5) {
                    checkPermission(shareItem);
                    return;
                }
                // Type 16 never reaches mShareEvent. It opens the report page and closes the sheet
                // right away, releasing the subscriptions without starting a share.
                if (shareItem.getType() == 16) {
                    jumpToReportPage();
                    getShareUI().hideView();
                    SubscriptionManager.getInstance().release();
                    return;
                }

                clickNext(shareItem);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));

        // The share pipeline runs from filter to an io thread, then to the hack-activity step,
        // then to module creation and share(), then a delay, and finally back to the main thread.
        SubscriptionManager.getInstance().add(mShareEvent.filter(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer shareType) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(shareType, this, 310221192837156L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // Drops a new type while the current module reports a running task. With no module
                // yet, the type passes through.
                return getShareModule() == null || !getShareModule().isShareTaskRunning();
            }
        }).observeOn(Schedulers.io()).flatMap(new Func1<Integer, Observable<Object[]>>() {
            @Override
            public Observable<Object[]> call(Integer type) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 310139588457505L);
                    if (result.isSupported) {
                        return (Observable<Object[]>) result.result;
                    }
                }
                // The returned observable is subscribed on the main thread. For types other than 5
                // it emits its pair synchronously there, so the next flatMap also runs on the main
                // thread for those types.
                return startShareHackActivity(mActivity, type);
            }
        }).flatMap(new Func1<Object[], Observable<?>>() {
            @Override
            public Observable<?> call(Object[] datas) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(datas, this, 310049394142756L);
                    if (result.isSupported) {
                        return (Observable<?>) result.result;
                    }
                }
                DebugLog.logDebugPair("IController", "share start.");
                // datas is the pair built in startShareHackActivity: index 0 holds the Integer
                // type and index 1 holds the Activity.
                shareModule = ShareModuleFactory.create((Activity) datas[1],
                        entity, (Integer) datas[0]);
                mShareStartEvent.onNext(null);
                // The module's outcome streams are subscribed before share() is called, so events
                // it emits during share() are not missed.
                subscribe();
                return getShareModule().share();
            }
        }).delay(5000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object shareId) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(shareId, this, 310238372706848L).isSupported) {
                    return;
                }
                getShareUI().setProgressShown(false);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An AppNotInstallException shows its own message, and any other error shows a
                // generic toast. After this onError the pipeline stops, so later mShareEvent types
                // go unhandled until register runs again.
                if (throwable instanceof AppNotInstallException) {
                    ToastUtil.showToast(mActivity, throwable.getMessage());
                } else {
                    ToastUtil.showToast(mActivity, "\u5206\u4eab\u5931\u8d25");
                }
                getShareUI().setProgressShown(false);
                throwable.printStackTrace();
            }
        }));
    }

    private static void reportShareSuccessUmsEvent(Activity context, int shareType, ShareEntity entity) {
        if (SwordSwitches.switches4 != null) {
            boolean isSupported = SwordProxy.proxy3Arg(context, shareType, entity, null, 310092343816230L).isSupported;
        }
    }

    private void shareCanceled() {
        if (SwordSwitches.switches4 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 310083753881636L).isSupported;
        }
    }

    /**
     * Receives the type id emitted by the module's succeed stream and passes it, with the activity
     * and entity, to the static reporter.
     */
    private void shareSucceed(int shareId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(shareId, this, 310088048848933L).isSupported) {
            return;
        }
        reportShareSuccessUmsEvent(mActivity, shareId, entity);
    }

    /**
     * Produces the [type, activity] pair that the module factory needs. For type 5 it first opens
     * KGShareMainActivity with a registered delegate.
     */
    private Observable<Object[]> startShareHackActivity(final Activity context, final int type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, type, this, 310057984077350L);
            if (result.isSupported) {
                return (Observable<Object[]>) result.result;
            }
        }
        return Observable.create(new Observable.OnSubscribe<Object[]>() {
            @Override
            public void call(Subscriber<? super Object[]> subscriber) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(subscriber, this, 310242667674145L).isSupported) {
                    return;
                }
                // For types other than 5, the pair is emitted and the stream completed at once.
                if (type != 5) {
                    subscriber.onNext(new Object[]{type, context});
                    subscriber.onCompleted();
                } else {
                    // For type 5, the subscriber is handed to the delegate, and the chain waits
                    // for whatever the delegate emits. The timestamp returned by registerExecutor
                    // travels in the "launch_time" extra so the launched activity can find the
                    // delegate.
                    delegate = new ShareHackDelegate(ShareModuleController.this, subscriber, type);
                    String timeStamp = KGShareMainActivity.registerExecutor(delegate);
                    Intent intent = new Intent(context, KGShareMainActivity.class);
                    intent.putExtra("launch_time", timeStamp);
                    context.startActivity(intent);
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Called once per share from the pipeline with the new module. It adds four subscriptions, for
     * start, succeed, failed and cancel, to the same SubscriptionManager.
     */
    private void subscribe() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310079458914339L).isSupported) {
            return;
        }
        // Share start closes the sheet and shows progress on the main thread.
        SubscriptionManager.getInstance().add(getShareModule().onShareStart().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(aVoid, this, 310143883424802L).isSupported) {
                    return;
                }
                getShareUI().hideView();
                getShareUI().setProgressShown(true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));

        // shareSucceed runs in map on the module's emission thread, before observeOn switches to
        // the main thread for the UI work.
        SubscriptionManager.getInstance().add(getShareModule().onShareSucceed().map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer shareType) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(shareType, this, 310040804208162L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                shareSucceed(shareType);
                return shareType;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer shareType) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(shareType, this, 310053689110053L).isSupported) {
                    return;
                }
                // Type 6 shows its own toast, type 11 shows none, and every other type shows the
                // generic success toast.
                switch (shareType) {
                    case 6:
                        ToastUtil.showToast(mActivity, "\u94fe\u63a5\u5df2\u590d\u5236\u5230\u526a\u5207\u677f");
                        break;
                    case 11:
                        break;
                    default:
                        ToastUtil.showToast(mActivity, "\u5206\u4eab\u6210\u529f");
                        break;
                }
                // Closes the type 5 helper screen if one was opened. The field is kept, so a later
                // share of another type calls finish on the last delegate again.
                if (delegate != null) {
                    delegate.finish();
                }
                getShareUI().setProgressShown(false);
                getShareUI().hideView();
                SubscriptionManager.getInstance().release();
                DebugLog.logDebugPair("IController", "share succeed");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                getShareUI().setProgressShown(false);
            }
        }));

        // The failure outcome uses the throwable's message in the toast when one exists, and
        // otherwise a generic text. Unlike success, it does not hide the sheet.
        SubscriptionManager.getInstance().add(getShareModule().onShareFailed().map(new Func1<FailEntity, FailEntity>() {
            @Override
            public FailEntity call(FailEntity entity) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(entity, this, 310216897869859L);
                    if (result.isSupported) {
                        return (FailEntity) result.result;
                    }
                }
                shareCanceled();
                return entity;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FailEntity>() {
                    @Override
                    public void call(FailEntity failEntity) {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(failEntity, this, 310135293490208L).isSupported) {
                            return;
                        }
                        DebugLog.logDebugPair("IController", "share failed");
                        if (delegate != null) {
                            delegate.finish();
                        }
                        if(failEntity != null && failEntity.throwable != null
                                && !TextUtils.isEmpty(failEntity.throwable.getMessage())){
                            ToastUtil.showToast(mActivity, failEntity.throwable.getMessage());
                        }else {
                            ToastUtil.showToast(mActivity, "\u5206\u4eab\u5931\u8d25");
                        }

                        getShareUI().setProgressShown(false);
                        SubscriptionManager.getInstance().release();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        getShareUI().setProgressShown(false);
                    }
                }));

        // The cancel outcome shows a toast only when progress is visible, that is after
        // onShareStart has fired. It releases the subscriptions either way.
        SubscriptionManager.getInstance().add(getShareModule().onShareCanceled().map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer shareType) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(shareType, this, 310045099175459L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                shareCanceled();
                return shareType;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer shareType) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(shareType, this, 310130998522407L).isSupported) {
                    return;
                }
                DebugLog.logDebugPair("IController", "share canceled.");
                if (delegate != null) {
                    delegate.finish();
                }
                if (getShareUI().isProgressShowing()) {
                    ToastUtil.showToast(mActivity, "\u53d6\u6d88\u5206\u4eab");
                    getShareUI().setProgressShown(false);
                }
                SubscriptionManager.getInstance().release();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                getShareUI().setProgressShown(false);
            }
        }));
    }

    @Override
    public Observable<Void> OnShareStarted() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310126703555110L);
            if (result.isSupported) {
                return (Observable<Void>) result.result;
            }
        }
        return mShareStartEvent;
    }

    @Override
    public void bind() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310118113620516L).isSupported) {
            return;
        }
        register();
    }

    @Override
    public void unbind() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310122408587813L).isSupported) {
            return;
        }
        SubscriptionManager.getInstance().release();
    }

    /**
     * Returns null until the first share has gone through the pipeline.
     */
    public IShareModule getShareModule() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310105228718625L);
            if (result.isSupported) {
                return (IShareModule) result.result;
            }
        }
        return shareModule;
    }

    public ShareEntity getEntity() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310109523685922L);
            if (result.isSupported) {
                return (ShareEntity) result.result;
            }
        }
        return entity;
    }

    /**
     * Returns the UI passed to the constructor, or the proxy's result when one is supplied.
     */
    public ISvShareUI getShareUI() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310113818653219L);
            if (result.isSupported) {
                return (ISvShareUI) result.result;
            }
        }
        return shareUI;
    }
}
