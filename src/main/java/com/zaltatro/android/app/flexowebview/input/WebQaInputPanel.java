/*
 * Shows a text input panel over a web fragment when the page asks for it, and reports what the
 * user types back to page JavaScript. show parses a JSON options string, inflates the panel from a
 * ViewStub on first use, fills in the title, hint, text and button, and opens the soft keyboard.
 * Each edit is sent to an optional JavaScript listener and saved as a draft, and text past the
 * limit is cut off. Sending, tapping outside the panel or calling hideKeyboard hides the panel and
 * calls the page's dismiss listener. onHideInput reports the text to KgWebMobileCall.onHideInput
 * unless a send came just before it.
 */
package com.zaltatro.android.app.flexowebview.input;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.AbsBaseFlexoWebFragment;
import com.zaltatro.android.app.flexowebview.KGFelxoWebNestedFragment;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.text.CommonEditView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.util.empty.CylevelNavUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebQaInputPanel {

    private View inputView;
    private View mainLayout;
    private TextView titleView;
    private CommonEditView editView;
    private TextView sendView;

    /**
     * Set the first time a page asks for show_emoji 1 and never cleared. After that, later calls
     * to show and showKeyboard keep overriding the window's soft input mode.
     */
    private boolean softInputAdjusted = false;
    private AbsBaseFlexoWebFragment webFragment;

    /**
     * Name of a page JavaScript function, taken from dismiss_listener and called with no arguments
     * on each dismiss.
     */
    private String dismissListener;

    // 是否跳过由 onHideInput callback
    private boolean skipHideCallback = false;

    public WebQaInputPanel(AbsBaseFlexoWebFragment frag) {
        webFragment = frag;
    }

    private void updateSendButton() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81389631471629L).isSupported) {
            return;
        }
        // An empty field disables the send button and dims it to 60% opacity.
        boolean isEmptyText = TextUtils.isEmpty(editView.getText());
        sendView.setEnabled(!isEmptyText);
        sendView.setAlpha(!isEmptyText ? 1.0f : 0.6f);
    }

    private void initViews() {
        // The stub is inflated only once, and later calls reuse its views. If the found view is
        // not a ViewStub, inputView stays null and show returns without displaying anything.
        if (inputView != null)
            return;

        View main = webFragment.findViewById(R.ViewIdResources.kg_flow_web_qa_keyboard_layout);
        if (main instanceof ViewStub) {
            inputView = ((ViewStub) main).inflate();
        }

        if (inputView == null)
            return;

        mainLayout = inputView.findViewById(R.ViewIdResources.web_qa_input_main_layout);
        titleView = (TextView) inputView.findViewById(R.ViewIdResources.web_qa_input_title);
        editView = (CommonEditView) inputView.findViewById(R.ViewIdResources.web_qa_input_edit);
        sendView = (TextView) inputView.findViewById(R.ViewIdResources.web_qa_input_send);

        // Taps on the area around the panel close it.
        inputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // Making the main layout clickable lets it consume taps inside the panel, so they never
        // reach the outer listener that hides the keyboard.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void onSendClick(final String callback, final View view) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(callback, view, this, 81432581145103L).isSupported) {
            return;
        }
        submit(callback, null, false);
    }

    private void onTextChanged(final int maxSize, final String callback, final String limitHint,
                               CharSequence s, int start, int before, int count) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy7Arg(maxSize, callback, limitHint, s, start, before, count, this, 81428286177806L).isSupported) {
            return;
        }
        int length = s != null ? s.length() : 0;

        // Within the limit, the text is sent to the page as {"detail": text} through the
        // input_listener callback and saved as a draft. Over the limit, it is cut to the first
        // maxSize characters, written back to the field, and the limit hint is shown. For example,
        // with the default limit of 140, pasting 145 characters keeps characters 0 to 139.
        if (length <= maxSize) {
            if (!StringUtils2.isEmpty(callback)) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("detail", s != null ? s.toString() : "");
                    webFragment.loadUrl("javascript:" + callback + "(" + json.toString() + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            CylevelNavUtils.saveDraftInput(s.toString());
        } else {
            // 超过最大字数时截断内容并提示
            String sub = s != null && s.toString() != null ? s.toString().substring(0, maxSize) : "";
            editView.setEditText(sub);
            webFragment.showToast(limitHint);
            CylevelNavUtils.saveDraftInput(sub);
        }
        updateSendButton();
    }

    private void submit(String callback, String options, boolean fromSchema) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(callback, options, fromSchema, this, 81385336504332L).isSupported) {
            return;
        }
        // With a button_click callback, the page receives the current text and option_status 0.
        // Without one, the panel just closes.
        if (!StringUtils2.isEmpty(callback)) {
            try {
                JSONObject json = new JSONObject();
                json.put("detail", editView.getText());
                json.put("option_status", 0);
                webFragment.loadUrl("javascript:" + callback + "(" + json + ")");

                // 跳过下一次 onHideInput 的 javascript 回调
                skipHideCallback = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // skipHideCallback 必须放在以下的调用语句之前
        hideKeyboard();
    }

    // 嵌套页面中，根据输入框底部位置调整其底部padding
    private void adjustLayoutPosition(View mainView) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(mainView, this, 81398221406223L).isSupported) {
            return;
        }
        // Only nested web fragments get this adjustment.
        if (!(webFragment instanceof KGFelxoWebNestedFragment)) {
            return;
        }

        if (webFragment.getActivity() != null && SystemUtils.isInMultiWindow(webFragment.getActivity())) {
            // 分屏模式下不做调整
            return;
        }

        int[] location = new int[2];
        mainView.getLocationInWindow(location);

        // viewBottom = location[1] + mainView.getHeight()，超出物理可用高度的部分再加5dp作为底部padding
        int physicalHeight = SystemUtils.getScreenRealHeight(mainView.getContext()) - SystemUtils.getNavigationBarHeight2(mainView.getContext());
        // Example at a density where 5dp is 15px: a panel with its top at 1500 and a height of
        // 400, on a screen whose real height minus the navigation bar is 1800, gets 1500 + 400 -
        // 1800 + 15 = 115px of padding. A panel that already fits gets a negative value, which is
        // clamped to 0.
        int paddingBottom = location[1] + mainView.getHeight() - physicalHeight + SystemUtils.dipToPx(5.0f);
        ViewUtils.setPaddingBottom(mainView, Math.max(paddingBottom, 0));

    }

    public void dismiss() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81411106308618L).isSupported) {
            return;
        }
        if (inputView != null) {
            inputView.setVisibility(View.GONE);
        }

        // Runs on every dismiss, including those caused by a send or by a tap outside the panel.
        if (!TextUtils.isEmpty(dismissListener)) {
            webFragment.loadUrl("javascript:" + dismissListener + "()");
        }
    }

    public void refresh() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 81423991210509L);
        }
    }

    public void hideKeyboard() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81402516374024L).isSupported) {
            return;
        }
        SystemUtils.hideSoftKeyboardForView(webFragment.getContext(), editView);
        dismiss();
    }

    public void onHideInput() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81406811341321L).isSupported) {
            return;
        }
        // A send sets skipHideCallback, so the next call sends nothing. The flag is cleared at the
        // end in every case, so only one call is ever skipped.
        if (!skipHideCallback) {
            String json = "{}";
            try {
                // If building the JSON fails, the page still receives an empty object "{}".
                String detail = editView.getText().toString();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("detail", detail);
                json = jsonObject.toString();
            } catch (Exception e) {
            }

            if (webFragment != null)
                webFragment.loadUrl("javascript:KgWebMobileCall.onHideInput(" + json + ")");
        }

        skipHideCallback = false;
    }

    public void showKeyboard() {
        // Does nothing until show has made the panel visible. When softInputAdjusted is set, it
        // switches the window back to ADJUST_NOTHING before focusing the field.
        if (ViewUtils.isVisible(inputView)) {
            if (softInputAdjusted && webFragment.getActivity() != null)
                webFragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

            editView.requestFocus();
            // Collapses any selection to its end, which leaves the cursor there.
            editView.setSelection(editView.getSelectionEnd());
        }
    }

    public void show(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 81381041537035L).isSupported) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String title = jsonObject.optString("title");
            // Missing keys fall back to defaults: empty strings, a limit of 140 with its hint, and
            // 0 for show_emoji.
            String text = jsonObject.optString("detail", "");
            String hint = jsonObject.optString("detail_hint");
            String buttonText = jsonObject.optString("button_text");
            String buttonCallback = jsonObject.optString("button_click");
            String textCallback = jsonObject.optString("input_listener");
            int textLimit = jsonObject.optInt("limit_size", 140);
            String limitHint = jsonObject.optString("limit_hint", "限制字数为140字");
            int showEmoj = jsonObject.optInt("show_emoji");

            // Stored before inflating, so it is updated even when the panel cannot be shown.
            dismissListener = jsonObject.optString("dismiss_listener");

            initViews();

            if (inputView == null)
                return;

            // show_emoji 1 selects ADJUST_NOTHING. Otherwise, once an earlier show has set
            // softInputAdjusted, ADJUST_PAN is used. If neither holds, the window mode is left
            // alone.
            if (webFragment.getActivity() != null && (showEmoj == 1 || softInputAdjusted)) {
                softInputAdjusted = true;
                webFragment.getActivity().getWindow().setSoftInputMode(showEmoj == 1
                        ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                        : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }

            titleView.setText(!StringUtils2.isEmpty(title) ? title : "");
            // The title row is 45dp tall when there is a title and 20dp without one.
            int height = SystemUtils.dipToPx(!StringUtils2.isEmpty(title) ? 45.0f : 20.0f);
            ViewUtils.setLayoutSize(titleView, ViewGroup.LayoutParams.WRAP_CONTENT, height);
            sendView.setText(StringUtils2.isEmpty(buttonText) ? "发送" : buttonText);
            // Listeners are replaced on each show, so the callbacks and the limit from the latest
            // JSON apply.
            sendView.setOnClickListener((view) -> onSendClick(buttonCallback, view));

            editView.setOnTextChangedListener((s, start, before, count) -> onTextChanged(textLimit, textCallback, limitHint, s, start, before, count));
            editView.setHint(!StringUtils2.isEmpty(hint) ? hint : "");
            editView.requestFocus();

            // 内容相同时不重复设置
            if (!TextUtils.equals(editView.getText(), text))
                editView.setEditText(text);
            inputView.setVisibility(View.VISIBLE);

            SystemUtils.showSoftKeyboardForView(webFragment.getContext(), editView);
            editView.setSelected(false);
            // Puts the cursor after the last character.
            editView.setSelection(editView.length());

            updateSendButton();
            resetEditLines();

            // Posted so the panel has been laid out, and its position and height are real, before
            // the padding is computed.
            inputView.post(new Runnable() {
                @Override
                public void run() {
                    adjustLayoutPosition(mainLayout);
                }
            });
        } catch (JSONException e) {
            // Only parsing the string can throw here; the opt calls return defaults instead of
            // throwing.
            e.printStackTrace();
        }
    }

    public void resetEditLines() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81393926438926L).isSupported) {
            return;
        }
        if (editView != null)
            editView.setMinLines(3);
    }
}
