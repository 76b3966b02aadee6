/*
 * Shows a dialog that fetches an image captcha, lets the user type its text, and hands the typed
 * text plus the captcha's verify key to the caller. Construction wires the retry listener, binds
 * the views, and then either applies a CaptchaResult supplied by the caller or starts loadCode.
 * loadCode fetches on an io thread and applies the result on the main thread through
 * applyCodeResult. codeReady and codeToken track whether a usable image is on screen, and the
 * caller's OnPopDialogClickListener receives button and keyboard submits, with checkInput and
 * buildResult available to validate and read the answer. Most methods first yield to SwordProxy
 * when switches1 is set and it reports isSupported.
 */
package app.account3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.AlertDialogView;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.skinpro.widget.SkinCommonTransBtn;
import com.zaltatro.common.useraccount.protocol.CaptchaProtocol;
import com.zaltatro.common.useraccount.protocol.CaptchaProtocol.CaptchaResult;
import com.zaltatro.common.utils.ImageLoadUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import account.TextRecord;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class ImageCodeDialog extends AlertDialogView implements View.OnClickListener {

    /**
     * Receives negative and positive clicks and the IME submit action. It may stay null, in which
     * case those actions do nothing beyond the dialog's own handling.
     */
    private OnPopDialogClickListener clickListener;
    ImageView codeImage;
    Button retryButton;
    EditText codeInput;
    View inputContainer;
    /**
     * Mirrors whether the error icon and text are visible, so the text watcher hides them only
     * when they are shown.
     */
    boolean errorShown;
    TextView errorText;
    ImageView errorIcon;
    SkinCommonTransBtn clearButton;
    View.OnClickListener retryClickListener;
    /**
     * The scene passed to the captcha fetch. It is read inside the fetch body, so a change affects
     * fetches that run afterwards.
     */
    String checkCodeScene = "LoginCheckCode";
    /**
     * The verify key of the image currently displayed. Every setLoadingState call clears it, and
     * only applyCodeResult sets it.
     */
    String codeToken;
    Handler handler;
    /**
     * The in-flight captcha fetch, kept so a new load or cancelLoading can drop a result that is
     * no longer wanted.
     */
    Subscription requestSubscription;
    InputMethodManager inputMethodManager;
    View bodyView;
    /**
     * True only while a captcha image is shown; checkInput refuses to submit when this is false.
     */
    boolean codeReady = false;

    public ImageCodeDialog(Context context){
        super(context);
        // initListeners must run before initViews, because initViews attaches retryClickListener
        // to the retry button and the image. In the reverse order, both would get a null listener.
        initListeners();
        initViews();
        loadCode();
    }

    public ImageCodeDialog(Context context, CaptchaResult result){
        super(context);
        initListeners();
        initViews();
        // A caller that already holds a captcha passes it in to avoid a second request; null falls
        // back to fetching one.
        if(result!=null){
            applyCodeResult(result);
        }else{
            loadCode();
        }
    }

    /**
     * The flag works opposite to its name. True shows the image and marks the code ready, while
     * false shows the retry button and marks it not ready. Both branches clear codeToken, so
     * callers must set the token after this call.
     */
    private void setLoadingState(boolean loading){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(loading, this, 38285339046921L).isSupported) {
            return;
        }
        if(loading){
            codeImage.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            codeReady = true;
        }else{
            codeImage.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setText("点击重试");
            codeReady = false;
        }
        codeToken = null;
    }

    private void initListeners(){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 38238094405646L).isSupported) {
            return;
        }
        retryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each retry first checks connectivity. No network shows a toast, a disallowed
                // network goes to the system handler, and only otherwise is a new captcha
                // requested.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtil.showToastRes(getContext(), R.string.kg_no_network);
                    return;
                }
                if (NetworkUtils.isNetworkDisallowed(mContext)) {
                    SystemUtils.handleNetworkDisallowed(mContext);
                    return;
                }
                loadCode();
            }
        };
    }

    private void initViews(){
        handler = new SafeHandler();
        // bodyView is read below, so makeBodyView must already have inflated it before this method
        // runs.
        int padding = (int) getContext().getResources().getDimension(R.dimen.dialog8_padding_bodycontainer_horizontal);
        getBodyArea().setPadding(padding, 0, padding, 0);
        setTitleVisible(true);
        setButtonMode(3);
        setTitle("请输入图片中的内容");
        codeImage = (ImageView) bodyView.findViewById(R.id.image_code);
        retryButton = (Button) bodyView.findViewById(R.id.retry_btn);
        codeInput = (EditText) bodyView.findViewById(R.id.body_edittext);
        errorIcon = (ImageView) bodyView.findViewById(R.id.input_error_img);
        errorText = (TextView) bodyView.findViewById(R.id.input_error_text);
        inputContainer = bodyView.findViewById(R.id.common_eiditext_contianer1);
        int color = SkinManager.getInstance().getColor(SkinColorKey.MSG_BOX);
        ((GradientDrawable) inputContainer.getBackground()).setColor(color);
        clearButton = (SkinCommonTransBtn) bodyView.findViewById(R.id.btn_clear_text);
        retryButton.setText("获取中");
        // The dialog starts with the error hidden and in the not-ready retry state until a captcha
        // arrives.
        setErrorVisible(false);
        setLoadingState(false);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeInput.setText(null);
            }
        });
        retryButton.setOnClickListener(retryClickListener);
        // Tapping the image also reloads the captcha, so a hard-to-read code can be refreshed.
        codeImage.setOnClickListener(retryClickListener);
        inputMethodManager = (InputMethodManager) codeInput.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        setmBodyAreaNoPadding();
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxy.proxy4Arg(charSequence, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), this, 38083475580938L);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (SwordSwitches.switches1 == null || !SwordProxy.proxy4Arg(charSequence, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), this, 38087770548235L).isSupported) {
                    // Any edit hides an error message that is showing.
                    if (errorShown) {
                        setErrorVisible(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(editable, this, 38092065515532L).isSupported) {
                    return;
                }
                // The clear button is visible only while the field holds text.
                boolean showClear = codeInput.getText().length() > 0;
                ImageLoadUtil.setVisible(clearButton, showClear);
            }
        });
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy3Arg(textView, Integer.valueOf(id), keyEvent, this, 38323993753098L);
                    if (proxy.isSupported) {
                        return ((Boolean) proxy.result).booleanValue();
                    }
                }
                // only the "next" and "done" IME actions submit
                if (id != 5 && id != 6) {
                    // Other actions return false so they keep their default handling; the submit
                    // actions return true and are consumed.
                    return false;
                }
                // Without a listener, the submit is still consumed but nothing else happens.
                if (clickListener != null) {
                    clickListener.onPositiveClick();
                }
                return true;
            }
        });
        findViewById(R.id.negative_btn).setOnClickListener(this);
        findViewById(R.id.positive_btn).setOnClickListener(this);
    }

    private void focusInputAndShowKeyboard(){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 38298223948812L).isSupported) {
            return;
        }
        codeInput.setFocusable(true);
        codeInput.requestFocus();
        // The cursor move and the keyboard request wait 50 ms after requestFocus, so they run once
        // focus has been applied. cancelLoading drops this post if it has not run yet.
        handler.postDelayed(new Runnable() {
            public void run() {
                codeInput.setSelection(codeInput.getText().toString().length());
                inputMethodManager.showSoftInput(codeInput, 0);
            }
        }, 50);
    }

    public void showError(String message){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 38259569242635L).isSupported) {
            return;
        }
        // The field is cleared first because the text watcher hides any visible error when the
        // text changes. Clearing it after setErrorVisible(true) would erase the new error at once.
        codeInput.setText("");
        errorText.setText(message);
        setErrorVisible(true);
    }

    public void setErrorVisible(boolean isVisible){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isVisible, this, 38246684340744L).isSupported) {
            return;
        }
        if(isVisible){
            errorIcon.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.VISIBLE);
            errorShown = true;
        }else{
            errorIcon.setVisibility(View.GONE);
            // The text becomes INVISIBLE rather than GONE, so it keeps its layout space, while the
            // icon is removed from the layout.
            errorText.setVisibility(View.INVISIBLE);
            errorShown = false;
        }
    }

    public void applyCodeResult(CaptchaResult result) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(result, this, 38268159177229L).isSupported) {
            return;
        }
        // Only a result with hasCaptcha set and a non-null image counts. Anything else, including
        // null, leaves the dialog in the retry state with no token.
        if (result != null && result.hasCaptcha && result.image != null) {
            codeImage.setImageBitmap(result.image);
            setLoadingState(true);
            // The token is assigned after setLoadingState(true) because that call clears it.
            codeToken = result.verifyKey;
            return;
        }
        setLoadingState(false);
    }

    public boolean checkInput() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 38250979308041L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Readiness is checked before content, so a missing image produces a refetch toast even
        // when text was typed. An empty field with an image shows the inline error and clears the
        // field.
        if (!codeReady) {
            ToastUtil.showToast(getContext(), "请重新获取图文码");
            return false;
        } else if (!TextUtils.isEmpty(codeInput.getText())) {
            return true;
        } else {
            showError("图文码不能为空");
            return false;
        }
    }

    public void dismiss() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 38289634014218L).isSupported) {
            return;
        }
        // Hides the soft keyboard through the input's window token before the dialog window goes
        // away.
        hideKeyboard(codeInput);
        super.dismiss();
    }

    public String getInputText() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 38255274275338L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return codeInput.getText().toString();
    }

    public TextRecord buildResult() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 38281044079624L);
            if (proxy.isSupported) {
                return (TextRecord) proxy.result;
            }
        }
        TextRecord record = new TextRecord();
        record.label = null;
        // The typed text goes in key and the captcha verify key goes in value, while label stays
        // null. value is null when no image is ready.
        record.key = getInputText();
        record.value = getCodeToken();
        return record;
    }

    public String getCodeToken() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 38276749111823L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return codeToken;
    }

    public void hideKeyboard(View view) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 38293928981515L).isSupported) {
            return;
        }
        ((InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }

    public boolean isCodeReady(){
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 38272454144526L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return codeReady;
    }

    @Override
    public View makeBodyView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 38233799438349L);
            if (proxy.isSupported) {
                return (View) proxy.result;
            }
        }
        // Inflated without a parent. The result is stored because initViews looks up its child
        // views from bodyView.
        bodyView = LayoutInflater.from(getContext()).inflate(R.layout.common_image_code_pop_dialog, null);
        return bodyView;
    }

    public void loadCode(){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 38263864209932L).isSupported) {
            return;
        }
        // Unsubscribing the previous fetch means only the newest request can update the views, so
        // rapid retries cannot put an older image over a newer one.
        if(requestSubscription!=null) requestSubscription.unsubscribe();
        requestSubscription = Observable.create(new Observable.OnSubscribe<CaptchaResult>() {
            @Override
            public void call(Subscriber<? super CaptchaResult> subscriber) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(subscriber, this, 38109245385224L).isSupported) {
                    return;
                }
                // The blocking fetch runs on the io scheduler, and its result is delivered on the
                // main thread, where the views may be changed.
                CaptchaResult result = new CaptchaProtocol().getCaptcha(getContext(), checkCodeScene);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CaptchaResult>() {
            @Override
            public void onCompleted() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxy.proxy0Arg(this, 38126425254412L);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed fetch shows the retry button and clears the token.
                setLoadingState(false);
            }

            @Override
            public void onNext(CaptchaResult result) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(result, this, 38130720221709L).isSupported) {
                    return;
                }
                applyCodeResult(result);
            }

        });
    }

    public void cancelLoading() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 38302518916109L).isSupported) {
            return;
        }
        if (requestSubscription != null) {
            // Drops any pending fetch result and any delayed runnables, such as the keyboard
            // request, without changing the views.
            requestSubscription.unsubscribe();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void onClick(View v) {
        // Whether a listener exists is captured before checkAndDismissDialogIfNecessary runs, and
        // the callback fires after it. Clicks from any other view do nothing here.
        boolean hasClickListener = clickListener != null;
        checkAndDismissDialogIfNecessary();
        if (v.getId() == R.id.negative_btn) {
            if (hasClickListener) {
                clickListener.onNegativeClick();
            }
        } else if (v.getId() == R.id.positive_btn && hasClickListener) {
            clickListener.onPositiveClick();
        }
    }

    public void setCheckCodeScene(String scene) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(scene, this, 38242389372943L).isSupported) {
            return;
        }
        // Takes effect for fetches that read the field after this call, such as the next loadCode
        // or retry.
        checkCodeScene = scene;
    }

    public void setOnDialogClickListener(OnPopDialogClickListener listener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 38306813883406L).isSupported) {
            return;
        }
        clickListener = listener;
    }

    public void show() {
        super.show();
        // The keyboard is requested after super.show, so the input is already in a visible window.
        focusInputAndShowKeyboard();
    }
}
