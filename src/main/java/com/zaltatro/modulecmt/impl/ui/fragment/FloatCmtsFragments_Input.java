/*
 * Drives the comment input bar of the floating comment panel. It mirrors typed text into a
 * one-line preview, tracks which comment the user is replying to, and sends either a top-level
 * comment or a reply through the shared `CommentManager`. Delete, reply and reset events arrive
 * through the host's `EventBus2` and change the reply target or open the input. Login events
 * arrive from the default greenrobot bus and reload the avatar. `onViewCreated` must run first,
 * because it binds every view and makes all registrations. `onDestroy` undoes the greenrobot
 * registration. Anonymous listeners reach private state through the static `…Of` helpers.
 */
package com.zaltatro.modulecmt.impl.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.comment.CommentManager;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.comment.event.CmtPairEvent;
import app.comment.event.DeleteCmtEvent;
import app.comment.event.ReplyCmtEvent;
import app.comment.event.ResetEvent;
import app.event2.EventBus2;
import app.event2.FragmentHost;
import app.res2.DrawableRes2;
import app.res2.StringRes2;
import app.res2.ViewRes;
import app.card2.NoopStatsReporter;
import cmthelper.TextWatcherAdapter;

import com.bumptech.glide.Glide;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.cmt.api.sub.IEventAction;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.msgcenter.utils.EmoticonData;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.event.LoginEvent;
import com.zaltatro.modulecmt.impl.IEventActionPager;
import com.zaltatro.modulecmt.impl.sdk.model.Cmt;
import com.zaltatro.modulecmt.impl.sdk.model.ReplyCmtResult;
import com.zaltatro.modulecmt.impl.ui.shadowfragment.IEvent;
import com.zaltatro.modulecmt.impl.ui.shadowfragment.IEventHandler;
import com.zaltatro.modulecmt.impl.ui.view.CmtInputLayout;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.norratra.cylevel.massif.api.ICylevelMassifFeature;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import helper.CmtHelper;

import service.ServiceLocator;

import rx.functions.Action1;

import apm.ApmRecorder;

public class FloatCmtsFragments_Input extends FragmentHost implements IEventHandler {

    /**
     * Server-side config key for the maximum comment length. It is read on every length check.
     */
    private static final ConfigKey maxLengthKey = new ConfigKey("listen.params.cylevel_cmt_max_len");
    private TextView previewText;
    private ImageView emojiButton;
    private KGUIImageView avatarView;
    private CmtInputLayout inputLayout;
    /**
     * The comment being replied to, or `null` for a top-level comment. It decides which branch
     * `sendComment` takes and what hint the input shows.
     */
    private Cmt replyTarget;
    private final CommentManager presenter;

    public FloatCmtsFragments_Input(Fragment host, EventBus2 bus, CommentManager presenter) {
        super(host, bus);
        this.presenter = presenter;
    }

    private int getMaxLength() {
        ConfigManager2 manager = ConfigManager2.getInstance();
        // Any non-positive configured value falls back to 3000, so a value of 0 never makes every
        // comment too long.
        int maxLength = manager.getInt(maxLengthKey, 3000);
        if (maxLength > 0) {
            return maxLength;
        } else {
            return 3000;
        }
    }

    // "1": empty or digits only, "2": emoticons only, "3": anything else
    private String getCommentType(String content) {
        String type = "1";
        if (TextUtils.isEmpty(content)) {
            return type;
        }
        // The digits check uses the trimmed text, so " 123 " is type "1".
        String trimmed = content.trim();
        if (TextUtils.isDigitsOnly(trimmed)) {
            return type;
        }
        type = "2";
        ArrayList<EmoticonData.Span> emots =
                EmoticonData.findEmoticons(content, "[", "]");
        if (emots == null || emots.isEmpty()) {
            return "3";
        } else if (emots.get(0).start > 0) {
            return "3";
        }
        // Consecutive emoticons count as contiguous only when one span's end is not before the
        // next span's start. Any text between them gives "3".
        for (int i = 0; i < emots.size() - 1; i++) {
            if (emots.get(i).end < emots.get(i + 1).start) {
                return "3";
            }
        }
        // The last span is compared with the trimmed length, so trailing whitespace after a run of
        // emoticons still counts as type "2".
        if (emots.get(emots.size() - 1).end == trimmed.length()) {
            return type;
        }
        return "3";
    }

    private int getPageStatus() {
        Bundle arguments = this.fragment.getArguments();
        // Status 1 enables input. Missing arguments or a missing key default to 2, which keeps
        // input disabled.
        return arguments == null ? 2 : arguments.getInt("pageStatus", 2);
    }

    private DelegateFragment getDelegateFragment() {
        // This assumes the host's parent is a `DelegateFragment`. Both send paths pass it to the
        // presenter.
        return (DelegateFragment) this.fragment.getParentFragment();
    }

    private void onCmtRemoved(ReplyCmtEvent event) {
        // With no active reply target there is nothing to clear.
        if (this.replyTarget == null) {
            return;
        }
        Cmt target = event.getCmt();
        // The target is cleared when the event's comment is the target itself, or when the target
        // is a reply whose thread id equals that comment's id.
        if (TextUtils.equals(target.getId(), this.replyTarget.getId()) ||
                this.replyTarget.isReply() &&
                        TextUtils.equals(this.replyTarget.getTid(), target.getId())) {
            this.resetReplyTarget();
        }
    }

    private boolean handleReplyResult(ReplyCmtResult replyResult) {
        // This returns `true` only after showing a toast for message type 0. The reply path then
        // skips its own generic failure toast.
        if (!replyResult.isShowmsg()) {
            return false;
        }
        String message = replyResult.getMessage();
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        switch (replyResult.getMsgtype()) {
            case 0:
                ToastUtil.showToast(this.getContext(), message);
                return true;
            case 1:
                CmtHelper.showDismissDialog(this.getActivity(), message, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
            default:
                return false;
        }
    }

    private void onShowInputEvent(ResetEvent event) {
        this.showInput(1);
    }

    private void onReplyToCmt(DeleteCmtEvent event) {
        // A logged-out user goes through the host's login flow instead of starting a reply.
        if (!CommonEnvManager.isLoggedIn()) {
            ((FloatCmtsFragment) this.fragment).refreshData();
            return;
        }
        Cmt cmt = event.getCmt();
        // Choosing the same comment again only reopens the input and keeps the current draft.
        if (this.replyTarget != null &&
                TextUtils.equals(this.replyTarget.getId(), cmt.getId())) {
            this.inputLayout.setMode(1);
            return;
        }
        // For example, a user named "u1" gives the hint "回复 u1:". The draft is cleared, because it
        // belonged to the previous target.
        String replyHint = String.format("回复 %1$s:", cmt.getUserName());
        this.inputLayout.setInputHint(replyHint);
        this.inputLayout.clearInput();
        this.replyTarget = cmt;
        this.inputLayout.setMode(1);
    }

    private void handleErrorCode(int errcode) {
        // Only this error code clears the reply target. Other codes leave it as is.
        if (60085 == errcode) {
            this.resetReplyTarget();
        }
    }

    private void initViews(View internal) {
        // Called from `onViewCreated`. Every view field that later code uses is assigned here or
        // in `loadAvatar`.
        inputLayout = (CmtInputLayout) findViewById4(ViewRes.cmt_divider);
        previewText = (TextView) findViewById4(ViewRes.cmt_preview);
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatCmtsFragment fragment = (FloatCmtsFragment) FloatCmtsFragments_Input.this.fragment;
                NoopStatsReporter.reportEvent4(fragment.getMixId(), fragment.getSourceId(), "8", "");
                showInputOf(FloatCmtsFragments_Input.this, 1);
            }
        });
        emojiButton = (ImageView) findViewById4(ViewRes.cmt_more);
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputOf(FloatCmtsFragments_Input.this, 2);
            }
        });
        // The counter is seeded from the preview's current text before the watcher exists to keep
        // it in step.
        CharSequence text = previewText.getText();
        int inputLen = text == null ? 0 : text.length();
        inputLayout.setCountTint(inputLen);
        // After each edit, the preview shows the same text and the counter shows its length.
        // `showInput` later reads this mirrored preview to see whether a draft exists.
        inputLayout.addInputWatcher(new
                TextWatcherAdapter() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        super.afterTextChanged(editable);
                        previewTextOf(FloatCmtsFragments_Input.this).setText(editable);
                        int length = editable == null ? 0 : editable.length();
                        inputLayoutOf(FloatCmtsFragments_Input.this).setCountTint(length);
                    }
                });
        inputLayout.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending is blocked unless `pageStatus` is 1.
                if (!isInputEnabledOf(FloatCmtsFragments_Input.this)) {
                    return;
                }
                Editable editable = inputLayoutOf(FloatCmtsFragments_Input.this).getInput();
                // Blank or whitespace-only input never reaches the presenter and only shows a
                // toast.
                if (editable == null || TextUtils.isEmpty(editable.toString().trim())) {
                    ToastUtil.showToast(FloatCmtsFragments_Input.this.getContext(), StringRes2.str_network_error);
                    return;
                }
                // The length is measured on the untrimmed text, against `getMaxLength`.
                if (FloatCmtsFragments_Input.this.isOverLength(editable.toString())) {
                    ToastUtil.showToast(FloatCmtsFragments_Input.this.getContext(), StringRes2.str_pending);
                    return;
                }
                sendCommentOf(FloatCmtsFragments_Input.this, editable.toString());
            }
        });
        // `loadAvatar` assigns `avatarView`, so it must run before the listener below is attached.
        loadAvatar();
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap starts the login flow. A logged-in tap reports an event and
                // opens the user's own profile.
                if (!CommonEnvManager.isLoggedIn()) {
                    ((FloatCmtsFragment) FloatCmtsFragments_Input.this.fragment).refreshData();
                    return;
                }
                NoopStatsReporter.reportEvent4(((FloatCmtsFragment) FloatCmtsFragments_Input.this.fragment).getMixId(), ((FloatCmtsFragment) FloatCmtsFragments_Input.this.fragment).getSourceId(), "2", "");
                CmtHelper.openUserProfile(CommonEnvManager.getUserId(), "comment");
            }
        });
    }

    private boolean isInputEnabled() {
        return this.getPageStatus() == 1;
    }

    private void resetReplyTarget() {
        // This restores the default hint, switches the input to mode 0 and clears the draft. Both
        // send paths call it after a successful send.
        this.replyTarget = null;
        this.inputLayout.setInputHint(this.getContext().getString(StringRes2.str_send_failed));
        this.inputLayout.setMode(0);
        this.inputLayout.clearInput();
    }

    private void sendComment(String input) {
        // The mix id, not `getSourceId`, is what this method passes along as `sourceId` and
        // reports in stats.
        String sourceId = ((FloatCmtsFragment) this.fragment).getMixId();
        if (this.replyTarget != null) {
            String replyId;
            String moduleId;
            String content = input;
            // Replying to a reply posts under the parent thread (`tid`) and quotes the replied
            // text. For example, input "ok" to user "u1" who wrote "hi" becomes "ok//@u1:hi".
            // Replying to a top-level comment posts under its id, with an empty reply id.
            if (this.replyTarget.isReply()) {
                moduleId = this.replyTarget.getTid();
                replyId = this.replyTarget.getId();
                content = input + "//@" + this.replyTarget.getUserName() + ":" + this.replyTarget.getContent();
            } else {
                replyId = "";
                moduleId = this.replyTarget.getId();
            }
            String childrenId = this.replyTarget.getSpecialChildId();
            long longUin = 0;
            // A user id that is not numeric leaves the uin at 0 instead of aborting the send.
            try {
                longUin = Long.parseLong(this.replyTarget.getUserId());
            } catch (NumberFormatException e) {
            }
            presenter.replyWithQuote(this.getDelegateFragment(), childrenId, this.replyTarget.getSpecialChildName(), sourceId, moduleId, replyId, longUin, content, new Action1<ReplyCmtResult>() {
                @Override
                public void call(ReplyCmtResult replyResult) {
                    boolean showmsg = handleReplyResultOf(FloatCmtsFragments_Input.this, replyResult);
                    // For replies, failure means any status other than 1. The generic toast
                    // appears only when `handleReplyResult` has not already shown the server's
                    // message.
                    if (replyResult.getStatus() != 1) {
                        NoopStatsReporter.reportEvent6(childrenId, sourceId, "回复", "失败", "", commentTypeOf(FloatCmtsFragments_Input.this, input));
                        if (!showmsg) {
                            ToastUtil.showToast(FloatCmtsFragments_Input.this.getContext(), StringRes2.str_ok);
                        }
                        handleErrorCodeOf(FloatCmtsFragments_Input.this, replyResult.getErrCode());
                        return;
                    }
                    openCommentDetailOf(FloatCmtsFragments_Input.this, sourceId, replyResult.getAddid());
                    NoopStatsReporter.reportEvent6(childrenId, sourceId, "回复", "成功", replyResult.getAddid(), commentTypeOf(FloatCmtsFragments_Input.this, input));
                    // The event pairs the reply target with a comment built from the result. It
                    // reads `replyTarget`, so it has to run before the reset on the next line sets
                    // it to `null`.
                    eventBus.dispatch(new CmtPairEvent(replyTargetOf(FloatCmtsFragments_Input.this), Cmt.fromSendCmt(replyResult, replyTargetOf(FloatCmtsFragments_Input.this), input, replyTargetOf(FloatCmtsFragments_Input.this).getSpecialChildName())));
                    resetReplyTargetOf(FloatCmtsFragments_Input.this);
                    // Observers are told about the new comment only when the host implements
                    // `IEventActionPager` and provides an action. The flag is `true` for replies
                    // and `false` in the top-level branch.
                    if (fragment instanceof IEventActionPager) {
                        IEventAction eventAction = ((IEventActionPager) fragment).getEventAction();
                        if (eventAction != null) {
                            eventAction.onCmtReplyClick(replyResult.getAddid(), true);
                        }
                    }

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    NoopStatsReporter.reportEvent6(childrenId, sourceId, "回复", "失败", "", commentTypeOf(FloatCmtsFragments_Input.this, input));
                    ToastUtil.showToast(FloatCmtsFragments_Input.this.getContext(), StringRes2.str_ok);
                }
            });
        } else {
            // A top-level comment needs a non-empty `childrenId` argument. Without one the send is
            // dropped silently, with no toast.
            Bundle arguments = this.fragment.getArguments();
            if (arguments == null) {
                return;
            }
            String childrenId = arguments.getString("childrenId", "");
            String childrenName = arguments.getString("childrenName", "");
            if (TextUtils.isEmpty(childrenId)) {
                return;
            }
            // Timing for the top-level send only. It is closed by `success` or `fail` in whichever
            // callback runs.
            ApmRecorder apmRecorder = new ApmRecorder(ApmDataEnum.Oa);
            apmRecorder.start();
            presenter.reply(FloatCmtsFragments_Input.this.getDelegateFragment(), childrenId, childrenName, sourceId, input, new Action1<ReplyCmtResult>() {
                @Override
                public void call(ReplyCmtResult replyResult) {
                    handleReplyResultOf(FloatCmtsFragments_Input.this, replyResult);
                    if (replyResult.getStatus() == 1) {
                        apmRecorder.success();
                    } else {
                        apmRecorder.fail(replyResult.getErrCode(), null);
                    }
                    // Here a result counts as failed if the status is not 1 or the error code is
                    // nonzero. The server message from `handleReplyResult` is the only feedback in
                    // that case.
                    if (replyResult.getStatus() != 1 || replyResult.getErrCode() != 0) {
                        NoopStatsReporter.reportEvent6(childrenId, sourceId, "评论", "失败", "", commentTypeOf(FloatCmtsFragments_Input.this, input));
                        handleErrorCodeOf(FloatCmtsFragments_Input.this, replyResult.getErrCode());
                        return;
                    }
                    openCommentDetailOf(FloatCmtsFragments_Input.this, sourceId, replyResult.getAddid());
                    NoopStatsReporter.reportEvent6(childrenId, sourceId, "评论", "成功", replyResult.getAddid(), commentTypeOf(FloatCmtsFragments_Input.this, input));
                    // `replyTarget` is normally `null` in this branch, so the pair has no target
                    // and the new comment carries `childrenName`.
                    eventBus.dispatch(new CmtPairEvent(replyTargetOf(FloatCmtsFragments_Input.this), Cmt.fromSendCmt(replyResult, null, input, childrenName)));
                    resetReplyTargetOf(FloatCmtsFragments_Input.this);
                    if (fragment instanceof IEventActionPager) {
                        IEventAction eventAction = ((IEventActionPager) fragment).getEventAction();
                        if (eventAction != null) {
                            eventAction.onCmtReplyClick(replyResult.getAddid(), false);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    NoopStatsReporter.reportEvent6(childrenId, sourceId, "评论", "失败", "", commentTypeOf(FloatCmtsFragments_Input.this, input));
                    ToastUtil.showToast(FloatCmtsFragments_Input.this.getContext(), StringRes2.str_ok);
                    apmRecorder.fail(0, throwable);
                }
            });
        }
    }

    private void openCommentDetail(String evleLioId, String commentId) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 22);
        bundle.putString("evleLioId", evleLioId);
        bundle.putString("commentId", commentId);
        // Nothing opens when no ICylevelMassifFeature is registered.
        ICylevelMassifFeature feature = ServiceLocator.get(ICylevelMassifFeature.class);
        if (feature != null) {
            feature.createPagerApi().openFragment(bundle);
        }
    }

    private void showInput(int mode) {
        // Input opens only when `pageStatus` is 1 and the user is logged in. Otherwise the user is
        // sent to log in.
        if (!this.isInputEnabled()) {
            return;
        }
        if (!CommonEnvManager.isLoggedIn()) {
            ((FloatCmtsFragment) this.fragment).refreshData();
            return;
        }
        // An empty draft means a stale reply target is dropped and the default hint comes back
        // before the input opens. A non-empty draft keeps replying to the same target.
        if (TextUtils.isEmpty(this.previewText.getText()) && this.replyTarget != null) {
            this.replyTarget = null;
            this.inputLayout.setInputHint(this.getContext().getString(StringRes2.str_send_failed));
        }
        // The preview tap passes mode 1 and the emoji button passes mode 2. `resetReplyTarget`
        // uses mode 0.
        this.inputLayout.setMode(mode);
    }

    private void loadAvatar() {
        avatarView = (KGUIImageView) findViewById4(ViewRes.cmt_tab);
        // Logged-in users get their head image, with the shared placeholder while it loads or if
        // it fails. Logged-out users get only the placeholder.
        if (CommonEnvManager.isLoggedIn()) {
            Glide.with(getContext())
                    .load(CommonEnvManager.getUserHeadUrl())
                    .placeholder(DrawableRes2.bg_shadow)
                    .error(DrawableRes2.bg_shadow)
                    .into(avatarView);
        } else {
            avatarView.setImageResource(DrawableRes2.bg_shadow);
        }
    }

    /**
     * These static helpers let the anonymous listeners and callbacks above reach private fields
     * and methods.
     */
    static CmtInputLayout inputLayoutOf(FloatCmtsFragments_Input input) {
        return input.inputLayout;
    }

    static Cmt replyTargetOf(FloatCmtsFragments_Input input) {
        return input.replyTarget;
    }

    static TextView previewTextOf(FloatCmtsFragments_Input input) {
        return input.previewText;
    }

    static String commentTypeOf(FloatCmtsFragments_Input input, String content) {
        return input.getCommentType(content);
    }

    static boolean handleReplyResultOf(FloatCmtsFragments_Input input, ReplyCmtResult replyResult) {
        return input.handleReplyResult(replyResult);
    }

    static void handleErrorCodeOf(FloatCmtsFragments_Input input, int errcode) {
        input.handleErrorCode(errcode);
    }

    static boolean isInputEnabledOf(FloatCmtsFragments_Input input) {
        return input.isInputEnabled();
    }

    static void resetReplyTargetOf(FloatCmtsFragments_Input input) {
        input.resetReplyTarget();
    }

    static void sendCommentOf(FloatCmtsFragments_Input input, String content) {
        input.sendComment(content);
    }

    static void openCommentDetailOf(FloatCmtsFragments_Input input, String evleLioId, String commentId) {
        input.openCommentDetail(evleLioId, commentId);
    }

    static void showInputOf(FloatCmtsFragments_Input input, int mode) {
        input.showInput(mode);
    }

    public boolean isOverLength(final String content) {
        // Empty input is never over the limit. The emptiness check happens earlier in the send
        // listener.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        return content.length() > getMaxLength();
    }

    @Override
    public void handleEvent(IEvent event) {
        // The mapping follows the code: `DeleteCmtEvent` starts a reply, `ReplyCmtEvent` may clear
        // the reply target, and `ResetEvent` opens the input in mode 1.
        if (event instanceof DeleteCmtEvent) {
            onReplyToCmt((DeleteCmtEvent) event);
        } else if (event instanceof ReplyCmtEvent) {
            onCmtRemoved((ReplyCmtEvent) event);
        } else if (event instanceof ResetEvent) {
            onShowInputEvent((ResetEvent) event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        inputLayout.onDetach();
        // This matches the default-bus registration made in `onViewCreated`.
        EventBus.getDefault().unregister(this);
    }

    @Keep
    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent == null) {
            return;
        }
        int what = loginEvent.what;
        // Both of these login event kinds reload the avatar. Any other kind is ignored.
        if (what == 2) {
            loadAvatar();
        } else if (what == 1) {
            loadAvatar();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // These three event types are the only ones that reach `handleEvent`.
        eventBus.register(DeleteCmtEvent.class, this);
        eventBus.register(ResetEvent.class, this);
        eventBus.register(ReplyCmtEvent.class, this);
        // The default greenrobot bus calls `onEventMainThread` on the main thread for each posted
        // `LoginEvent`.
        EventBus.getDefault().register(this);
    }
}
