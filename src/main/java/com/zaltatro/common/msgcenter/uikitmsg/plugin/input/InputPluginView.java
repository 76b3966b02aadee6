/*
 * A chat input bar that switches between four modes: typing with the soft keyboard, an emoji
 * pager, a grid of plugin cards and voice recording. The button handlers read which containers are
 * visible, plus the inputPanelOpen and voiceVisible flags, to pick the next mode. They then reset
 * icons and the window's soft-input mode. bindMsgModel supplies the ChatMessageViewHolder, which
 * gives the sender key, the InputController told about keyboard and emoji changes, an optional
 * extension view, the hint and the palette. Text and recordings go out through UikitMsgSendApi,
 * and card taps go to the BaseModule registered under the card's key.
 */
package com.zaltatro.common.msgcenter.uikitmsg.plugin.input;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.msgchat.adapter.EmoticonPagerAdapter;
import com.zaltatro.android.app.msgchat.widget.EmoticonsEditText;
import com.zaltatro.android.app.startguide.indicator.CirclePageIndicator;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.msgcenter.uikitmsg.api.UikitMsgSendApi;
import com.zaltatro.common.msgcenter.uikitmsg.api.UikitMsgSendResult;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.input.widget.InputExtendLayout;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.input.widget.InputRecordButton;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SoftKeyBoardListener;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.model13.LongStringPair;
import app.msgchat.ChatMessageViewHolder;
import app.msgchat.InputController;
import app.user.CommonEnvManager;
import chataction.ChatActionHelper;
import module.BaseModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * Holds one inflated child, rootView. The fields below cache its sub-views so the mode-switching
 * methods can toggle them without repeated lookups.
 */
public class InputPluginView extends FrameLayout {
    private View rootView;
    private EmoticonsEditText inputEditText;
    private RecyclerView moreContainer;
    private ImageView emojiButton;
    private ImageView moreButton;
    private ImageView voiceButton;
    private TextView sendButton;
    private InputRecordButton voiceRecordButton;
    private InputExtendLayout extendLayout;
    private ViewGroup emojiContainer;
    private ViewPager emoticonPager;
    private CirclePageIndicator emoticonIndicator;
    /**
     * True while a non-keyboard mode owns the bottom area. It is set by showEmojiLayout,
     * showMoreLayout and switchToKeyboardInput. It is cleared by showKeyboardInput, both hide
     * methods, the edit text click runnable and the extension touch callback. Every button handler
     * branches on it first.
     */
    private boolean inputPanelOpen = false;
    /**
     * Whether voice recording is offered. It tracks the voice button's visibility and decides
     * whether switchToKeyboardInput swaps the edit text for the record button. Written by
     * setVoiceVisibility and addExtendView.
     */
    private boolean voiceVisible = true;
    /**
     * Key taken from the bound model; both send methods refuse to send while it is empty.
     */
    private String senderTag;
    private Context context;
    /**
     * Maps a card key to the module that handles taps on that card; read by the card click
     * listener.
     */
    private HashMap<String, BaseModule> pluginMap;

    /**
     * Conversation target whose timestamp (and, for audio, label) is passed to the send API. Both
     * send paths dereference it, so setTargetEntity must run before any send.
     */
    private LongStringPair targetEntity;

    private InputCardAdapter cardAdapter;
    private List<InputCardItem> cardList;
    /**
     * Bound model supplying controller, colours, hint and extension view. It is null until
     * bindMsgModel, so the panel callbacks check it before forwarding.
     */
    private ChatMessageViewHolder baseMsgModel;

    public InputPluginView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The context is stored before initView runs because inflation and the card adapter read this
     * field rather than getContext().
     */
    public InputPluginView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initView(attributeSet);
    }

    /**
     * Installs the handlers for the emoji, more and voice buttons and the record callback; called
     * from bindMsgModel after bindInputListeners. Each button toggles between its own mode and
     * keyboard input, resets the other buttons' icons, then re-enables focus on the edit text.
     */
    private void bindClickListeners() {
        // When the switch object exists and the proxy reports the call as supported, the method
        // returns without running its own body. The same guard opens nearly every method here.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 524308132791858L).isSupported) {
            return;
        }
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with the emoji panel showing, inputPanelOpen is true and neither the
                // card grid nor the record button is visible, so a second tap returns to the
                // keyboard. If the grid or record button is showing instead, the tap moves to the
                // emoji panel.
                if (inputPanelOpen) {
                    if (moreContainer.getVisibility() != VISIBLE && voiceRecordButton.getVisibility() != VISIBLE) {
                        emojiButton.setImageResource(R.drawable.uikit_chat_emoji_icon);
                        showKeyboardInput();
                    } else {
                        // In voice mode the record button replaced the edit text, so the edit text
                        // is restored before the emoji panel opens. With voice disabled the record
                        // button is left alone.
                        if (voiceRecordButton.getVisibility() == VISIBLE && voiceVisible) {
                            voiceRecordButton.setVisibility(GONE);
                            inputEditText.setVisibility(VISIBLE);
                        }
                        voiceButton.setImageResource(R.drawable.uikit_chat_voice_icon);
                        // The emoji button shows the keyboard icon while its panel is up, because
                        // the next tap goes back to typing.
                        emojiButton.setImageResource(R.drawable.uikit_chat_input_icon);
                        showEmojiLayout();
                    }
                } else {
                    voiceButton.setImageResource(R.drawable.uikit_chat_voice_icon);
                    emojiButton.setImageResource(R.drawable.uikit_chat_input_icon);
                    showEmojiLayout();
                }
                setEditableState(true);
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputPanelOpen) {
                    // Mirrors the emoji logic. Coming from the emoji panel or voice mode opens the
                    // card grid; tapping again with the grid already showing returns to the
                    // keyboard.
                    if (emojiContainer.getVisibility() == VISIBLE || voiceRecordButton.getVisibility() == VISIBLE) {
                        if (voiceRecordButton.getVisibility() == VISIBLE && voiceVisible) {
                            voiceRecordButton.setVisibility(GONE);
                            inputEditText.setVisibility(VISIBLE);
                        }
                        emojiButton.setImageResource(R.drawable.uikit_chat_emoji_icon);
                        voiceButton.setImageResource(R.drawable.uikit_chat_voice_icon);
                        showMoreLayout();
                    } else {
                        showKeyboardInput();
                    }
                } else {
                    emojiButton.setImageResource(R.drawable.uikit_chat_emoji_icon);
                    voiceButton.setImageResource(R.drawable.uikit_chat_voice_icon);
                    showMoreLayout();
                }
                setEditableState(true);
            }
        });

        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputPanelOpen) {
                    // From either panel the tap enters voice mode. When the flag is set with no
                    // panel visible, voice mode is active and the tap returns to the keyboard.
                    // When the flag is clear, voice mode is entered.
                    if (emojiContainer.getVisibility() == VISIBLE || moreContainer.getVisibility() == VISIBLE) {
                        switchToKeyboardInput();
                        // The voice button shows the keyboard icon while recording mode is active.
                        voiceButton.setImageResource(R.drawable.uikit_chat_input_icon);
                        emojiButton.setImageResource(R.drawable.uikit_chat_emoji_icon);
                    } else {
                        showKeyboardInput();
                        voiceButton.setImageResource(R.drawable.uikit_chat_voice_icon);
                        emojiButton.setImageResource(R.drawable.uikit_chat_emoji_icon);
                    }
                } else {
                    switchToKeyboardInput();
                    voiceButton.setImageResource(R.drawable.uikit_chat_input_icon);
                    emojiButton.setImageResource(R.drawable.uikit_chat_emoji_icon);
                }
                setEditableState(true);
            }
        });

        // A finished recording is sent straight away with the path and duration reported by the
        // record button.
        voiceRecordButton.setRecordListener(new InputRecordButton.OnRecordListener() {
            @Override
            public void onRecordFinished(String path, float duration) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(path, duration, this, 524200758607921L).isSupported) {
                    return;
                }
                sendVoiceMessage(path, duration);
            }
        });
    }

    /**
     * Inflates the layout with no parent and adds it as this view's only child. Sub-views are
     * looked up first because initCardList needs moreContainer and initEmoticonPager needs
     * inputEditText.
     */
    private void initView(AttributeSet attributeSet) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(attributeSet, this, 524252298215989L).isSupported) {
            return;
        }

        rootView = View.inflate(context, R.layout.view_input_plugin, null);
        inputEditText = rootView.findViewById(R.id.uikit_input_et);
        moreContainer = rootView.findViewById(R.id.uikit_chat_more_container);
        emojiButton = rootView.findViewById(R.id.uikit_chat_emoji);
        moreButton = rootView.findViewById(R.id.uikit_chat_more);
        sendButton = rootView.findViewById(R.id.uikit_chat_send);
        voiceButton = rootView.findViewById(R.id.uikit_chat_voice);
        voiceRecordButton = rootView.findViewById(R.id.uikit_input_voice_tv);
        extendLayout = rootView.findViewById(R.id.uikit_input_extend_fl);
        emojiContainer = rootView.findViewById(R.id.uikit_chat_emoji_container);
        // The card grid and emoticon pager are set up before addView, so the child is attached
        // already wired.
        initCardList();
        initEmoticonPager(rootView);
        addView(rootView);

    }

    /**
     * Tells the bound controller the keyboard area closed. Does nothing before bindMsgModel or
     * when the model has no controller.
     */
    private void hideKeyboardPanel() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 524333902596144L).isSupported) {
            return;
        }
        //关闭键盘面板
        DebugLog.logInfo("lxj input view onHideKeyBoard");
        if (baseMsgModel != null &&
                baseMsgModel.getInputController() != null) {
            baseMsgModel.getInputController().onHideKeyboard();
        }
    }

    /**
     * Notifies the controller that the emoji panel opened, under the same null checks as
     * hideKeyboardPanel.
     */
    private void showEmojiPanel() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 524342492530738L).isSupported) {
            return;
        }
        //打开表情面板
        DebugLog.logInfo("lxj input view onShowEmojiPannel");
        if (baseMsgModel != null &&
                baseMsgModel.getInputController() != null) {
            baseMsgModel.getInputController().onInputEmojiPanelShow();
        }
    }

    /**
     * Runs when the keyboard becomes visible, from the keyboard listener or the delayed runnables.
     * Both panels close first so only the keyboard occupies the bottom area, then the controller
     * is notified.
     */
    private void showKeyboardPanel() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 524338197563441L).isSupported) {
            return;
        }
        hideMoreLayout();
        setEmojiLayoutVisibility(GONE);
        //打开键盘面板
        DebugLog.logInfo("lxj input view onShowKeyBoard");
        if (baseMsgModel != null &&
                baseMsgModel.getInputController() != null) {
            baseMsgModel.getInputController().onShowKeyboard(context);
        }
    }

    /**
     * Sends the edit text content as a text message. An empty sender tag throws when report
     * logging is enabled and otherwise returns quietly. The text itself is not checked for
     * emptiness.
     */
    private void sendTypedText() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 524299542857264L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(senderTag)) {
            if (DebugLog.getReportLogEnabled()) {
                throw new RuntimeException("sender need tag!");
            }
            return;
        }
        String realText = inputEditText.getText().toString();
        // The field is cleared before the request is subscribed, so the text is gone whatever the
        // outcome.
        inputEditText.setText("");
        UikitMsgSendApi.sendAlertMessage(senderTag,
                targetEntity.timestamp,
                CommonEnvManager.getUserRealName9(),
                realText).subscribe(new Action1<UikitMsgSendResult>() {
            @Override
            public void call(UikitMsgSendResult uikitMsgSendResult) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(uikitMsgSendResult, this, 524243708281395L).isSupported) {
                    return;
                }
                // Any non-null result shows its error text as a toast. Errors reaching the second
                // callback produce no feedback.
                if (uikitMsgSendResult != null) {
                    ToastUtil.show(context, uikitMsgSendResult.getError());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * Sends a recorded file under the same sender tag rule as sendTypedText. The current edit text
     * is passed along but left in place.
     */
    private void sendVoiceMessage(String path, float duration) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(path, duration, this, 524303837824561L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(senderTag)) {
            if (DebugLog.getReportLogEnabled()) {
                throw new RuntimeException("sender need tag!");
            }
            return;
        }
        // The duration is divided by 1000 and rounded up: 2300 gives 2.3 and then 3, 1 gives 1,
        // and 0 gives 0.
        UikitMsgSendApi.sendAudioMessage(senderTag,
                targetEntity.timestamp,
                targetEntity.label,
                inputEditText.getText().toString(),
                path, (int) Math.ceil(duration / 1000f))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(aBoolean, this, 524205053575218L).isSupported) {
                            return;
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Opens the emoji panel in place of the keyboard and notifies the controller.
     */
    private void showEmojiLayout() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 524325312661046L).isSupported) {
            return;
        }
        // ADJUST_NOTHING keeps the window from resizing while the keyboard hides, so the panel
        // takes the freed space. The whole step is skipped when the context is not an Activity.
        if (getContext() instanceof Activity) {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            SystemUtils.hideSoftKeyboard((Activity) getContext());
        }
        // The card grid closes first because hideMoreLayout clears inputPanelOpen; the flag is
        // then set true once the emoji container is visible.
        hideMoreLayout();
        setEmojiLayoutVisibility(VISIBLE);
        inputPanelOpen = true;
        showEmojiPanel();
    }

    /**
     * Returns from any panel or voice mode to typing: the edit text is restored and the soft
     * keyboard is toggled on.
     */
    private void showKeyboardInput() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 524312427759155L).isSupported) {
            return;
        }
        // Cleared before the containers close, so clicks during the 100 ms delay already treat the
        // bar as in keyboard mode.
        inputPanelOpen = false;
        voiceRecordButton.setVisibility(GONE);
        inputEditText.setVisibility(VISIBLE);
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);

        // The containers stay visible for 100 ms while the keyboard opens. They are then hidden
        // and ADJUST_RESIZE is restored so the window shrinks around the keyboard. When both
        // buttons are visible, two runnables are posted and showKeyboardPanel runs twice.
        if (emojiButton.getVisibility() == VISIBLE) {
            emojiButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emojiContainer.setVisibility(GONE);
                    ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    showKeyboardPanel();
                }
            }, 100L);
        }

        if (moreButton.getVisibility() == VISIBLE) {
            moreButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moreContainer.setVisibility(GONE);
                    ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    showKeyboardPanel();
                }
            }, 100L);
        }
    }

    /**
     * Opens the card grid in place of the keyboard, like showEmojiLayout except that the
     * controller is not notified.
     */
    private void showMoreLayout() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 524329607628343L).isSupported) {
            return;
        }
        if (getContext() instanceof Activity) {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            SystemUtils.hideSoftKeyboard((Activity) getContext());
        }
        // hideEmojiLayout clears inputPanelOpen and resets the emoji icon, so the flag is set
        // again afterwards.
        hideEmojiLayout();
        setMoreLayoutVisibility(VISIBLE);
        inputPanelOpen = true;
    }

    /**
     * Maps any hiding value to GONE so the container never keeps its space while hidden; VISIBLE
     * passes through.
     */
    private void setEmojiLayoutVisibility(int visibility) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(visibility, this, 524363967367223L).isSupported) {
            return;
        }
        if (visibility == GONE || visibility == INVISIBLE) {
            emojiContainer.setVisibility(GONE);
        } else {
            emojiContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Same mapping as setEmojiLayoutVisibility, applied to the card grid.
     */
    private void setMoreLayoutVisibility(int visibility) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(visibility, this, 524368262335024L).isSupported) {
            return;
        }
        if (visibility == GONE || visibility == INVISIBLE) {
            moreContainer.setVisibility(GONE);
        } else {
            moreContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Wires the edit text and send button to the bound model's InputController. Without a model it
     * throws when report logging is enabled and otherwise returns with nothing wired.
     */
    private void bindInputListeners() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 524295247889463L).isSupported) {
            return;
        }
        if (null == baseMsgModel) {
            if (DebugLog.getReportLogEnabled()) {
                throw new RuntimeException("baseMsgModel can not be null!");
            }
            return;
        }
        InputController controller = baseMsgModel.getInputController();
        // A fallback controller is created when the model has none; it is given this view and
        // supplies the listeners below.
        if (controller == null) {
            controller = new InputController();
        }
        controller.setInputPluginView(this);
        // addTextChangedListener adds rather than replaces, so each call of bindMsgModel adds
        // another watcher.
        inputEditText.addTextChangedListener(controller.getTextWatcher());
        inputEditText.setSelectAllOnFocus(false);
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text field leaves any panel. After 100 ms the flag is cleared,
                // resize mode is restored, the emoji icon is reset and showKeyboardPanel closes
                // both panels.
                inputEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputPanelOpen = false;
                        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        emojiButton.setImageResource(R.drawable.uikit_chat_emoji_icon);
                        showKeyboardPanel();
                    }
                }, 100L);
            }
        });
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // Focusability is restored on touch down because setEditableState(false) may
                    // have removed it. Returning false lets the event continue to the click
                    // listener and normal text handling.
                    case MotionEvent.ACTION_DOWN:
                        inputEditText.setFocusable(true);
                        inputEditText.setFocusableInTouchMode(true);
                        inputEditText.requestFocus();
                        inputEditText.requestFocusFromTouch();
                        break;
                }
                return false;
            }
        });
        inputEditText.setOnFocusChangeListener(controller.getFocusChangeListener());
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendTypedText();
            }
        });
        inputEditText.setOnTextChangedInterface(controller.getTextChangedListener());
    }

    /**
     * Fills the emoji pager with an adapter bound to inputEditText and attaches the page
     * indicator. It must run after initView has found the edit text.
     */
    private void initEmoticonPager(View rootView) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(rootView, this, 524321017693749L).isSupported) {
            return;
        }
        emoticonPager = rootView.findViewById(R.id.input_emoticon_viewpager);
        emoticonIndicator = rootView.findViewById(R.id.input_emoticon_indicator);
        final EmoticonPagerAdapter emoticonAdapter = new EmoticonPagerAdapter(getContext(), inputEditText, false);
        emoticonPager.setAdapter(emoticonAdapter);
        emoticonIndicator.setViewPager(emoticonPager);
    }

    /**
     * Creates a four-column card grid backed by cardList, a list owned here and shared with the
     * adapter. The list starts empty.
     */
    private void initCardList() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 524260888150583L).isSupported) {
            return;
        }
        cardList = new ArrayList<>();
        cardAdapter = new InputCardAdapter(context, cardList);
        moreContainer.setLayoutManager(new GridLayoutManager(context, 4));
        moreContainer.setAdapter(cardAdapter);
        // 定义点击事件
        cardAdapter.setClickListener(new InputCardAdapter.OnInputCardClickListener() {
            @Override
            public void onCardClick(InputCardItem item) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(item, this, 524209348542515L).isSupported) {
                    return;
                }
                // A card whose key has no registered module is ignored. Otherwise the module
                // receives the context and the current target entity.
                if (pluginMap.get(item.cardKey) != null) {
                    pluginMap.get(item.cardKey).dispatchEvent(
                            context,
                            targetEntity);
                }
            }
        });
    }

    /**
     * Binds this view to a chat model and fragment. It sets the sender tag and installs every
     * input listener, so it must run before any send. Listener setup comes before styling, and the
     * keyboard listener is attached to the fragment's root view.
     */
    public void bindMsgModel(ChatMessageViewHolder baseMsgModel, AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(baseMsgModel, fragment, this, 524376852269618L).isSupported) {
            return;
        }
        this.baseMsgModel = baseMsgModel;
        this.senderTag = baseMsgModel.getKey();
        bindInputListeners();
        bindClickListeners();
        // Keyboard changes detected on the fragment view drive the controller notifications.
        // Hidden calls hideKeyboardPanel; shown calls showKeyboardPanel, which also closes both
        // panels.
        SoftKeyBoardListener.attach(fragment.getView(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardHidden(int height) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(height, this, 524432686844983L).isSupported) {
                    return;
                }
                DebugLog.logInfo("lxj input view SoftKeyBoardListener keyBoardHide " + height);
                hideKeyboardPanel();
            }

            @Override
            public void onKeyboardShown(int height) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(height, this, 524428391877686L).isSupported) {
                    return;
                }
                DebugLog.logInfo("lxj input view SoftKeyBoardListener keyBoardShow " + height);
                showKeyboardPanel();
            }
        });

        View extendView = baseMsgModel.getContentView();
        // A view that already has a parent cannot be added to another, so the extension view is
        // added only when detached. The model's pinned flag then decides whether voice is offered.
        if (extendView != null && extendView.getParent() == null) {
            addExtendView(extendView, baseMsgModel.isPinned());
        }
        // The expanded flag controls the emoji button; an empty title keeps the layout's own hint.
        setEmojiVisibility(baseMsgModel.isExpanded());
        String hintText = baseMsgModel.getTitle();
        if (!TextUtils.isEmpty(hintText)) {
            setInputHintText(hintText);
        }
        //输入面板各部分颜色
        int paddingColor = baseMsgModel.getColor(15);
        // Colours come from numbered slots on the model. A zero value leaves the grid background
        // and the indicator colours untouched. The input background and the tints and colour
        // filters below are applied whatever the value.
        int pageColor = baseMsgModel.getColor(16);
        int bgColor = baseMsgModel.getColor(11);
        int moreClickColor = baseMsgModel.getColor(10);
        int moreTitleColor = baseMsgModel.getColor(9);
        int moreBgColor = baseMsgModel.getColor(8);
        int moreBgIconClickColor = baseMsgModel.getColor(7);
        int textColor = baseMsgModel.getColor(6);
        int hintTextColor = baseMsgModel.getColor(5);
        int inputBgColor = baseMsgModel.getColor(4);
        if (bgColor != 0) {
            moreContainer.setBackgroundColor(bgColor);
        }
        if (emoticonIndicator != null) {
            if (paddingColor != 0) {
                emoticonIndicator.setPageColor(paddingColor);
            }
            if (pageColor != 0) {
                emoticonIndicator.setFillColor(pageColor);
            }
        }
        rootView.setBackgroundColor(inputBgColor);
        sendButton.setBackgroundDrawable(ChatActionHelper.tintDrawable(sendButton.getBackground(), moreClickColor));

        voiceButton.setBackgroundDrawable(ChatActionHelper.tintDrawable(voiceButton.getBackground(), moreBgColor));
        voiceButton.setColorFilter(moreTitleColor);

        emojiButton.setBackgroundDrawable(ChatActionHelper.tintDrawable(emojiButton.getBackground(), moreBgColor));
        emojiButton.setColorFilter(moreTitleColor);

        moreButton.setBackgroundDrawable(ChatActionHelper.tintDrawable(moreButton.getBackground(), moreBgColor));
        moreButton.setColorFilter(moreTitleColor);

        voiceRecordButton.setBackgroundDrawable(ChatActionHelper.tintDrawable(voiceRecordButton.getBackground(), hintTextColor));
        voiceRecordButton.setTextColor(moreTitleColor);

        inputEditText.setBackgroundDrawable(ChatActionHelper.tintDrawable(inputEditText.getBackground(), hintTextColor));
        inputEditText.setHintTextColor(textColor);
        inputEditText.setTextColor(moreBgIconClickColor);
        // The adapter receives the model last so the card colours follow the same palette.
        cardAdapter.setMsgModel(baseMsgModel);

    }

    /**
     * Each getter below returns the proxy's result when the proxy handles the call, otherwise the
     * view cached in initView.
     */
    public View getContainerView() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 524419801943092L);
            if (proxy0Arg.isSupported) {
                return (View) proxy0Arg.result;
            }
        }

        return rootView;
    }

    public ViewGroup getEmojiContainer() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 524415506975795L);
            if (proxy0Arg.isSupported) {
                return (ViewGroup) proxy0Arg.result;
            }
        }

        return emojiContainer;
    }

    public ImageView getUikitChatEmoji() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 524389737171509L);
            if (proxy0Arg.isSupported) {
                return (ImageView) proxy0Arg.result;
            }
        }

        return emojiButton;
    }

    public ImageView getUikitChatMore() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 524394032138806L);
            if (proxy0Arg.isSupported) {
                return (ImageView) proxy0Arg.result;
            }
        }

        return moreButton;
    }

    public RecyclerView getUikitChatMoreContainer() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 524381147236915L);
            if (proxy0Arg.isSupported) {
                return (RecyclerView) proxy0Arg.result;
            }
        }

        return moreContainer;
    }

    public TextView getUikitChatSend() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 524402622073904L);
            if (proxy0Arg.isSupported) {
                return (TextView) proxy0Arg.result;
            }
        }

        return sendButton;
    }

    public ImageView getUikitChatVoice() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 524398327106103L);
            if (proxy0Arg.isSupported) {
                return (ImageView) proxy0Arg.result;
            }
        }

        return voiceButton;
    }

    public EmoticonsEditText getUikitInputEt() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 524385442204212L);
            if (proxy0Arg.isSupported) {
                return (EmoticonsEditText) proxy0Arg.result;
            }
        }

        return inputEditText;
    }

    public InputExtendLayout getUikitInputExtendFl() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 524411212008498L);
            if (proxy0Arg.isSupported) {
                return (InputExtendLayout) proxy0Arg.result;
            }
        }

        return extendLayout;
    }

    public InputRecordButton getUikitInputVoiceTv() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 524406917041201L);
            if (proxy0Arg.isSupported) {
                return (InputRecordButton) proxy0Arg.result;
            }
        }

        return voiceRecordButton;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The layout request goes through the same proxy guard and otherwise passes straight to
     * FrameLayout.
     */
    @Override
    public void requestLayout() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 524256593183286L).isSupported) {
            return;
        }
        super.requestLayout();
    }

    /**
     * true makes the edit text focusable and gives it focus. false makes it unfocusable until the
     * next touch down restores focusability.
     */
    public void setEditableState(boolean canInput) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canInput, this, 524355377432629L).isSupported) {
            return;
        }
        if (canInput) {
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.requestFocus();
        } else {
            inputEditText.setFocusable(false);
            inputEditText.setFocusableInTouchMode(false);
        }
    }

    /**
     * GONE also stops showKeyboardInput from scheduling its emoji-side runnable, since that
     * runnable is posted only while the button is visible.
     */
    public void setEmojiVisibility(boolean visibility) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(visibility, this, 524278068020275L).isSupported) {
            return;
        }
        emojiButton.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * An empty or null hint falls back to a built-in placeholder.
     */
    public void setInputHintText(String hint) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(hint, this, 524290952922166L).isSupported) {
            return;
        }
        inputEditText.setHint(TextUtils.isEmpty(hint) ? "输入消息…" : hint);
    }

    public void setMoreVisibility(boolean visibility) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(visibility, this, 524286657954869L).isSupported) {
            return;
        }
    }

    public void setTargetEntity(LongStringPair targetEntity) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(targetEntity, this, 524424096910389L).isSupported) {
            return;
        }
        this.targetEntity = targetEntity;
    }


    /**
     * Keeps voiceVisible in step with the button. Hiding voice also stops switchToKeyboardInput
     * from showing the record button.
     */
    public void setVoiceVisibility(boolean visibility) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(visibility, this, 524282362987572L).isSupported) {
            return;
        }
        this.voiceVisible = visibility;
        voiceButton.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * Adds content to the extension layout at wrap-content size and replaces that layout's
     * listener. A finished touch there switches to voice mode and then clears inputPanelOpen. The
     * second argument sets voiceVisible and the voice button the same way setVoiceVisibility does.
     */
    public void addExtendView(View content, boolean isOnlyContent) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(content, isOnlyContent, this, 524273773052978L).isSupported) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        extendLayout.addView(content, layoutParams);
        extendLayout.setOnInputExtendLayoutListener(new InputExtendLayout.OnInputExtendLayoutListener() {
            @Override
            public void onTouchFinished() {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 524436981812784L).isSupported) {
                    return;
                }
                switchToKeyboardInput();
                inputPanelOpen = false;
            }
        });
        this.voiceVisible = isOnlyContent;
        voiceButton.setVisibility(isOnlyContent ? VISIBLE : GONE);
    }

    /**
     * Closes the emoji panel only when it is visible, also clearing the flag and resetting the
     * icon. A null or already hidden container leaves everything unchanged.
     */
    public void hideEmojiLayout() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 524346787498035L).isSupported) {
            return;
        }
        if (emojiContainer != null) {
            if (emojiContainer.getVisibility() == VISIBLE) {
                //先收回表情面板
                setEmojiLayoutVisibility(GONE);
                inputPanelOpen = false;
                emojiButton.setImageResource(R.drawable.uikit_chat_emoji_icon);
            }
        }
    }

    /**
     * Enters voice mode: both panels close and the keyboard hides, then the flag is set true after
     * the hide calls cleared it. With voice enabled the record button replaces the edit text,
     * which goes INVISIBLE rather than GONE so it keeps its space. With voice disabled, only the
     * panels and keyboard close.
     */
    public void switchToKeyboardInput() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 524316722726452L).isSupported) {
            return;
        }
        hideEmojiLayout();
        hideMoreLayout();
        inputPanelOpen = true;
        SystemUtils.hideSoftKeyboardForView(getContext(), inputEditText);
        voiceRecordButton.setVisibility(voiceVisible ? VISIBLE : GONE);
        if (voiceVisible) {
            inputEditText.setVisibility(INVISIBLE);
        }
        hideKeyboardPanel();
    }

    /**
     * Same as hideEmojiLayout but for the card grid, with no icon change.
     */
    public void hideMoreLayout() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 524351082465332L).isSupported) {
            return;
        }
        if (moreContainer != null) {
            if (moreContainer.getVisibility() == VISIBLE) {
                //先收回更多面板
                setMoreLayoutVisibility(GONE);
                inputPanelOpen = false;
            }
        }
    }

    //输入框面板具体卡片item控制器
    public static class InputCardItem {
        /**
         * Key into pluginMap, readable within the package. The adapter displays the icon and
         * title.
         */
        String cardKey;
        public int iconResId;
        public String title;
    }

    /**
     * Plain holder; the adapter finds child views by id on each bind.
     */
    private static class InputCardViewHolder extends RecyclerView.ViewHolder {

        public InputCardViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    //输入面板的卡片适配器
    private static class InputCardAdapter extends RecyclerView.Adapter {
        /**
         * The initializer is replaced by the list passed to the constructor, which is the same
         * list the outer view keeps as cardList.
         */
        private List<InputCardItem> cards = new ArrayList<>();
        private Context context;
        //定义点击事件的接口
        private OnInputCardClickListener clickListener;

        private ChatMessageViewHolder msgModel;

        public InputCardAdapter(Context context, List<InputCardItem> cards) {
            this.context = context;
            this.cards = cards;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero cards.
            return cards != null ? cards.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(holder, position, this, 524226528411703L).isSupported) {
                return;
            }
            // Icons load through Glide from a resource id and fall back to an error drawable. A
            // missing title shows a placeholder label.
            ImageView imageView = holder.itemView.findViewById(R.id.input_view_more_card_iv);
            TextView textView = holder.itemView.findViewById(R.id.input_view_more_card_tv);
            if (cards.size() > position) {
                Glide.with(context).load(cards.get(position).iconResId)
                        .error(R.drawable.kg_ic_error_tips)
                        .into(imageView);
            }
            textView.setText(!TextUtils.isEmpty(cards.get(position).title) ? cards.get(position).title : "缺少卡片名字");
            // The listener is attached only if it was set before binding; rows bound earlier gain
            // it on their next bind.
            if (clickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onCardClick(cards.get(position));
                    }
                });
            }
            // Colours come from three more model slots; a zero value keeps the item layout's
            // default.
            if (msgModel != null) {
                int textColor = msgModel.getColor(14);
                int iconColor = msgModel.getColor(13);
                int bgColor = msgModel.getColor(12);
                View bg = holder.itemView.findViewById(R.id.input_view_more_card_bg);
                if (bgColor != 0) {
                    bg.setBackgroundDrawable(ChatActionHelper.tintDrawable(bg.getBackground(), bgColor));
                }
                if (iconColor != 0) {
                    imageView.setColorFilter(iconColor);
                }
                if (textColor != 0) {
                    textView.setTextColor(textColor);
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(viewGroup, i, this, 524222233444406L);
                if (proxy2Arg.isSupported) {
                    return (RecyclerView.ViewHolder) proxy2Arg.result;
                }
            }

            View itemView = LayoutInflater.from(context).inflate(R.layout.view_plugin_pic, viewGroup, false);
            return new InputCardViewHolder(itemView);
        }

        /**
         * Rebinds every card so rows already on screen take the new colours.
         */
        public void setMsgModel(ChatMessageViewHolder msgModel) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(msgModel, this, 524230823379504L).isSupported) {
                return;
            }
            this.msgModel = msgModel;
            notifyDataSetChanged();
        }

        //定义点击事件的接口
        public interface OnInputCardClickListener {
            void onCardClick(InputCardItem card);
        }

        // 定义点击事件
        public void setClickListener(OnInputCardClickListener clickListener) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(clickListener, this, 524235118346801L).isSupported) {
                return;
            }
            this.clickListener = clickListener;
        }
    }

}
