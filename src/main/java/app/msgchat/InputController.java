/*
 * Builds the listeners and keyboard hooks for a chat input plugin view. The focus and text-change
 * listeners swap the send button and the more button, and showing the keyboard closes the emoji
 * and more panels. setInputPluginView must be called before any listener fires or onShowKeyboard
 * runs, since those dereference inputPluginView. Each getter returns a new listener instance per
 * call. Every method, including those of the returned listeners, first lets a runtime proxy take
 * the call when the switch table is set.
 */
package app.msgchat;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zaltatro.android.app.msgchat.widget.EmoticonsEditText;
import com.zaltatro.common.msgcenter.uikitmsg.api.UikitMsgSendApi;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.input.InputPluginView;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class InputController {
    //配置输入窗口的回掉

    protected InputPluginView inputPluginView;

    //重发
    public UikitMsgSendApi.IOnResendResultListener getResendResultListener() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 523732607165492L);
            if (result.isSupported) {
                return (UikitMsgSendApi.IOnResendResultListener) result.result;
            }
        }
        // No resend listener by default; ChatMessageViewHolder.getResendResultListener passes this
        // value through to its callers.
        return null;
    }

    //输入框焦点变动
    public View.OnFocusChangeListener getFocusChangeListener() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 523719722263601L);
            if (result.isSupported) {
                return (View.OnFocusChangeListener) result.result;
            }
        }
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Inside the anonymous listener, this refers to the listener, so the proxy
                // receives it rather than the controller.
                if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(v, hasFocus, this, 523904405859892L).isSupported) {
                    return;
                }
                DebugLog.logInfo("lxj input onFocusChange " + hasFocus);
                View chatSend = inputPluginView.getUikitChatSend();
                ImageView chatMore = inputPluginView.getUikitChatMore();
                EditText editText = inputPluginView.getUikitInputEt();
                View chatMoreContainer = inputPluginView.getUikitChatMoreContainer();
                // Losing focus always hides send and shows more, whatever the text holds.
                if (!hasFocus) {
                    chatSend.setVisibility(View.GONE);
                    chatMore.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(editText.getText().toString()) && chatMoreContainer.getVisibility() == View.GONE) {
                    chatSend.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the more button's layout space, while GONE on send frees it.
                    chatMore.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

    //输入框文字变动
    public EmoticonsEditText.OnTextChangedInterface getTextChangedListener() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 523724017230898L);
            if (result.isSupported) {
                return (EmoticonsEditText.OnTextChangedInterface) result.result;
            }
        }
        return new EmoticonsEditText.OnTextChangedInterface() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy4Arg(s, start, before, count, this, 523766966904372L).isSupported) {
                    return;
                }
                DebugLog.logInfo("lxj input onTextChanged " + s);
                View chatSend = inputPluginView.getUikitChatSend();
                ImageView chatMore = inputPluginView.getUikitChatMore();
                // Unlike the focus listener, this ignores both focus and the more container: any
                // non-empty text shows send, and empty text shows more. A null s throws here,
                // since toString is called on it.
                if (TextUtils.isEmpty(s.toString())) {
                    chatSend.setVisibility(View.GONE);
                    chatMore.setVisibility(View.VISIBLE);
                } else {
                    chatSend.setVisibility(View.VISIBLE);
                    chatMore.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

    //输入框文字变动
    public TextWatcher getTextWatcher() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 523706837361206L);
            if (result.isSupported) {
                return (TextWatcher) result.result;
            }
        }
        // This watcher only logs; the button toggling is done by the listener from
        // getTextChangedListener.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy4Arg(s, start, count, after, this, 523771261871669L).isSupported) {
                    return;
                }
                DebugLog.logInfo("lxj input beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy4Arg(s, start, before, count, this, 523775556838966L).isSupported) {
                    return;
                }

                DebugLog.logInfo("lxj input onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(s, this, 523779851806263L).isSupported) {
                    return;
                }
                DebugLog.logInfo("lxj input afterTextChanged");
            }
        };
    }

    //键盘切换
    public void onHideKeyboard() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 523715427296304L).isSupported) {
            return;
        }
        // Only logs; panels are left as they are when the keyboard hides.
        DebugLog.logInfo("lxj input onHideKeyBoard");
    }

    public void onShowKeyboard(Context context) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(context, this, 523711132328503L).isSupported) {
            return;
        }
        DebugLog.logInfo("lxj input onShowKeyBoard");
        View chatEmojiPanel = inputPluginView.getEmojiContainer();
        View chatMorePanel = inputPluginView.getUikitChatMoreContainer();
        // Only a panel that is VISIBLE is set to GONE; an INVISIBLE panel is left unchanged.
        if (chatEmojiPanel.getVisibility() == View.VISIBLE) {
            chatEmojiPanel.setVisibility(View.GONE);
        }
        if (chatMorePanel.getVisibility() == View.VISIBLE) {
            chatMorePanel.setVisibility(View.GONE);
        }
    }

    public void onInputEmojiPanelShow() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 523728312198195L).isSupported) {
            return;
        }
        // Only logs; no views change here.
        DebugLog.logInfo("lxj input onInputEmojiPannelShow");
    }

    public void setInputPluginView(InputPluginView inputPluginView) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(inputPluginView, this, 523702542393909L).isSupported) {
            return;
        }
        // Replaces any earlier view. Listeners already handed out read this field when they fire,
        // so they follow the new view.
        this.inputPluginView = inputPluginView;
    }

}
