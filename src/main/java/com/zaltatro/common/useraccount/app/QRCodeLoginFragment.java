/*
 * Shows a scannable login code and logs the user in once the code's status says so. On view
 * creation the fragment reads its arguments, binds views, builds a login result handler and calls
 * requestQrCode. requestQrCode fetches a code on an io thread, renders it to a bitmap, then shows
 * it on the main thread and starts polling. startPolling ticks once a second and asks the server
 * for the code's status using the token that requestQrCode saved. On the main thread it then shows
 * or hides the button that fetches a new code, or hands the returned token to UserLogin. Each
 * subscription is cancelled before it is replaced, and again in onDestroyView.
 */
package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.broadcast.BroadcastUtils;
import app.feelimit.LanleLixInterceptUtils;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.useraccount.entity.LoginResponse;
import com.zaltatro.common.useraccount.entity.QRCode;
import com.zaltatro.common.useraccount.entity.QRCodeStatus;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.KGQRCodeApi;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import loadinfo.LoadInfo2;
import resids.ColorRes2;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements OnClickListener only for the button that fetches a new code; back navigation uses a
 * lambda instead.
 */
@PageInfoAnnotation(id = 611979441)
public class QRCodeLoginFragment extends CommonBaseAccountFragment implements View.OnClickListener {
    private static final String TAG = "QRCodeLoginFragment";

    /**
     * Read from the arguments in onViewCreated and stays null when there are none; passed to
     * UserLogin and to the check that decides on the success toast.
     */
    private String loginSourceType;
    /**
     * Set from the from_first argument; when true, a PageArgs event is posted after a successful
     * login.
     */
    private boolean fromFirst;
    private ImageView qrCodeImage;
    private TextView statusText;
    /**
     * Hidden while the status is 1 or 2 and shown when it is 0; a click on it calls requestQrCode
     * to fetch a fresh code.
     */
    private View loginButton;
    private TextView refreshButton;

    /**
     * Created in onViewCreated before requestQrCode runs, so it is already set when a status 4
     * poll result needs it.
     */
    private UserLoginResultHandler loginCallback;
    /**
     * At most one fetch and one poll run at a time, because every start cancels a still-running
     * predecessor first.
     */
    private Subscription qrCodeSubscription;
    private Subscription pollSubscription;
    /**
     * Written on the io thread inside requestQrCode's map step and read by each status poll.
     * Polling only starts after that step has produced a bitmap, so the token is set by then.
     */
    private String qrCodeToken;

    private void onBackClick(View v) {
        finish();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.qrCodeLogin, container, false);
    }

    /**
     * Cancelling the previous fetch and poll first means a repeated call, such as from the button,
     * never leaves an old code being polled while a new one loads.
     */
    private void requestQrCode() {
        if (qrCodeSubscription != null && !qrCodeSubscription.isUnsubscribed()) {
            qrCodeSubscription.unsubscribe();
        }

        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }
        // The dialog is dismissed in both the success path and the error path of the subscriber.
        showProgressDialog();

        qrCodeSubscription = KGQRCodeApi.getInstance()
                .getQRCode2()
                .subscribeOn(Schedulers.io())
                .map(new Func1<com.zaltatro.common.useraccount.entity.LoginResponse<QRCode>, Bitmap>() {
                    @Override
                    public Bitmap call(com.zaltatro.common.useraccount.entity.LoginResponse<QRCode> response) {
                        // A response only counts when its code is 0, it has data and the string to
                        // encode is non-empty. Otherwise null is returned, and the subscriber
                        // shows the error toast.
                        if (response.getCode() == 0 &&
                                response.getData() != null &&
                                !TextUtils.isEmpty(response.getData().getFinalQrcodeString())) {

                            // The token saved for polling is a different field from the string
                            // drawn into the image.
                            qrCodeToken = response.getData().getQrcode();

                            // Width and height use the same value, so the bitmap is square; the
                            // modules are black and the background colour comes from a resource.
                            int width = DeviceInfoUtils.dpToPx(getContext(), 285.0F);
                            return ImageUtil.createQRCodeBitmap(response.getData().getFinalQrcodeString(), width, width, Color.BLACK, getResources().getColor(ColorRes2.qrCodeBackground));
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // Returns early if the fragment is gone by the time the request completes,
                        // so no view is touched afterwards.
                        if (!isAlive()) return;

                        // Polling starts only after a usable bitmap is shown, so a failed fetch
                        // leaves no poll running.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            qrCodeImage.setImageBitmap(bitmap);
                            startPolling();
                        } else {
                            showQrCodeError();
                        }
                        dismissProgressDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A thrown error ends the same way as a null bitmap: the error toast is
                        // shown and the dialog is dismissed.
                        if (!isAlive()) return;
                        showQrCodeError();
                        dismissProgressDialog();
                    }
                });
    }

    private void showQrCodeError() {
        ToastUtil.showResultToast(attachedContext, false, "二维码加载失败");
    }

    private void startPolling() {
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }

        // Tick schedule: ticks 0 to 60 each pass, so the first minute polls every second. After
        // that, 61 to 64 are dropped and 65 passes, giving one poll every five seconds.
        pollSubscription = Observable.interval(1L, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<Long>>() {

                    // After the first minute, only every fifth tick is passed on.
                    @Override
                    public Observable<Long> call(Long aLong) {
                        DebugLog.logDebugPair(TAG, "aLong: " + aLong);
                        if (aLong > 60) {
                            if (aLong % 5 == 0) {
                                return Observable.just(aLong);
                            } else {
                                return Observable.empty();
                            }
                        }
                        return Observable.just(aLong);
                    }
                })
                .flatMap(new Func1<Long, Observable<com.zaltatro.common.useraccount.entity.LoginResponse<QRCodeStatus>>>() {
                    // After 300 seconds the code is reported as expired without asking the server.
                    @Override
                    public Observable<com.zaltatro.common.useraccount.entity.LoginResponse<QRCodeStatus>> call(Long aLong) {
                        DebugLog.logDebugPair(TAG, "aLong2: " + aLong);
                        // Combined with the first filter, the first tick above 300 to get through
                        // is 305. It yields a synthetic status 0, which stops polling and shows
                        // the button.
                        if (aLong > 300) {
                            QRCodeStatus entity = new QRCodeStatus();
                            entity.setStatus(0);
                            com.zaltatro.common.useraccount.entity.LoginResponse<QRCodeStatus> response = new com.zaltatro.common.useraccount.entity.LoginResponse<>();
                            response.setCode(0);
                            response.setData(entity);
                            return Observable.just(response);
                        }
                        // Uses the token saved by requestQrCode, which belongs to the code
                        // currently on screen.
                        return KGQRCodeApi.getInstance().getQRCodeStatus(qrCodeToken);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<com.zaltatro.common.useraccount.entity.LoginResponse<QRCodeStatus>>() {
                    @Override
                    public void call(com.zaltatro.common.useraccount.entity.LoginResponse<QRCodeStatus> response) {
                        if (!isAlive()) return;

                        // Responses with a non-zero code or no data are ignored, and polling
                        // continues. Statuses other than 0, 1, 2 and 4 are ignored too.
                        if (response.getCode() == 0 && response.getData() != null) {
                            QRCodeStatus status = response.getData();
                            switch (status.getStatus()) {
                                // Status 0 ends polling and offers the button, whose click fetches
                                // a new code.
                                case 0:
                                    if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
                                        pollSubscription.unsubscribe();
                                    }
                                    loginButton.setVisibility(View.VISIBLE);
                                    break;
                                case 1:
                                case 2:
                                    loginButton.setVisibility(View.GONE);
                                    break;
                                // Polling is cancelled before the login starts, so later ticks do
                                // not start another login with the same token.
                                case 4:
                                    if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
                                        pollSubscription.unsubscribe();
                                    }
                                    showProgressWithMessage("正在登录中");
                                    UserLogin userLogin = new UserLogin(loginSourceType);
                                    userLogin.setResultHandler(loginCallback);
                                    // The login uses the nickname, user id and token carried in
                                    // the status, and reports its outcome to loginCallback.
                                    userLogin.loginByToken(false, 2,
                                            status.getNickname(), status.getUserid() + "", status.getToken(), getApplicationContext());
                                    break;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Polling errors are ignored.
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, fromFirst stays false and loginSourceType stays null.
        Bundle args = getArguments();
        if (args != null) {
            fromFirst = getArguments().getBoolean("from_first", false);
            loginSourceType = args.getString("login_source_type", "");
        }

        findViewById(com.zaltatro.common.R.id.kg_login_title_bar_btn_back).setOnClickListener(v -> onBackClick(v));

        TextView title = (TextView) findViewById(com.zaltatro.common.R.id.common_title_bar_text);
        title.setText("二维码登录");

        statusText = (TextView) findViewById(ViewIds.statusText);
        qrCodeImage = (ImageView) findViewById(ViewIds.qrCodeImage);
        loginButton = findViewById(ViewIds.loginButton);
        refreshButton = (TextView) findViewById(com.zaltatro.common.R.id.btn_refresh);

        loginButton.setOnClickListener(this);

        // Beyond the success path, this handler refuses retries and, on finishLogin, only runs the
        // supplied LoadInfo2 when one is given.
        loginCallback = new UserLoginResultHandler() {

            public Activity getCurrentActivity() {
                return QRCodeLoginFragment.this.getActivity();
            }

            public void handleLoginSuccess(UserData userData, int loginByType) {
                super.handleLoginSuccess(userData, loginByType);
                // Success requires a non-zero user id and a non-empty login token and login name;
                // anything else is passed to onEmptyResponse.
                if (userData != null && userData.getUserid() != 0 && !TextUtils.isEmpty(userData.getLoginToken()) && !TextUtils.isEmpty(userData.getLoginName())) {
                    // When the hosting activity's intent carries from_net_list, result code 20 is
                    // set before the activity finishes.
                    if (getActivity().getIntent().getBooleanExtra("from_net_list", false)) {
                        getActivity().setResult(20);
                    }

                    // The finish_login broadcast with result_login true is sent for every valid
                    // login, before the optional vip and group events.
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.finish_login")
                            .putExtra("result_login", true));

                    if (getArguments() != null) {
                        if (getArguments().getBoolean("go_to_vip")) {
                            BroadcastUtils.sendBroadcast(new KGIntent("action_go_to_vip"));
                        }

                        boolean goToPriribex = getArguments().getBoolean("go_to_priribex", false);
                        int groupId = getArguments().getInt("groupid", 0);
                        String entryId = getArguments().getString("priribex_entryid", "");
                        long songId = getArguments().getLong("songId", 0L);
                        // The group entry event is posted only when go_to_priribex is set and groupid
                        // is positive.
                        if (goToPriribex && groupId > 0) {
                            EventBus.getDefault().post(new PriribexEnterEvent(groupId, songId, entryId, false));
                        }
                    }
                    // The success toast is shown only when the login source passes the LanleLix
                    // check.
                    if (LanleLixInterceptUtils.isNotLanleLixLoginSource(loginSourceType)) {
                        ToastUtil.showResultToastImmediately(attachedContext, true, "登录成功");
                    }
                    if (QRCodeLoginFragment.this.fromFirst) {
                        EventBus.getDefault().post(new PageArgs());
                    }
                    // The activity is finished last, after every broadcast and event has been
                    // sent.
                    getActivity().finish();
                } else {
                    onEmptyResponse(null);
                }
            }

            @Override
            public void finishLogin(UserData data, LoadInfo2 doRunnable) {
                if (errorCode != null && "".equals(errorCode)) {

                }
                if (doRunnable != null) {
                    doRunnable.finishAndRun(null);
                }
            }

            @Override
            public boolean isRetryAllowed() {
                return false;
            }
        };
        requestQrCode();
    }

    @Override
    public void onClick(View v) {
        // Compares ids because this fragment is the listener; only the login button triggers a new
        // fetch.
        if (v.getId() == ViewIds.loginButton) {
            requestQrCode();
        }
    }

    public void onDestroyView() {
        // Both subscriptions are cancelled before super.onDestroyView, so pending fetch and poll
        // results are not delivered after the views are released.
        if (qrCodeSubscription != null && !qrCodeSubscription.isUnsubscribed()) {
            qrCodeSubscription.unsubscribe();
        }
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    public void onResume() {
        super.onResume();
    }

}
