/*
 * Runs the comment input box: it checks the text when the send button is tapped, then posts it
 * through the shared CommentManager either as a new top-level comment or as a reply to the comment
 * held in replyTarget. Each send outcome is reported to NoopStatsReporter. On success a
 * CmtPairEvent goes out on the page's EventBus2, and the box returns to its default state. Events
 * from the page bus change the reply target or the input mode. Handlers are registered in
 * onViewCreated, which must run before onDestroy because both use inputLayout.
 */
package com.zaltatro.modulecmt.impl.ui.fragment.star;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import helper.CmtHelper;
import app.comment.event.CmtPairEvent;
import app.comment.event.DeleteCmtEvent;
import app.comment.event.ReplyCmtEvent;
import app.comment.event.ResetEvent;
import app.card2.NoopStatsReporter;
import cmthelper.TextWatcherAdapter;
import app.event2.EventBus2;
import app.event2.FragmentHost;
import app.res2.StringRes2;
import app.res2.ViewRes;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.msgcenter.utils.EmoticonData;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.event.LoginEvent;
import com.zaltatro.modulecmt.impl.sdk.model.Cmt;
import com.zaltatro.modulecmt.impl.sdk.model.ReplyCmtResult;
import com.zaltatro.modulecmt.impl.ui.shadowfragment.IEvent;
import com.zaltatro.modulecmt.impl.ui.shadowfragment.IEventHandler;
import com.zaltatro.modulecmt.impl.ui.utils.UIDependable;
import com.zaltatro.modulecmt.impl.ui.view.CmtInputLayout;

import app.comment.CommentManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.functions.Action1;

import app.user.CommonEnvManager;

public class StarCmtsInputController extends FragmentHost implements IEventHandler {

    private CmtInputLayout inputLayout;

    /**
     * The fragment's own manager instance, so anything sent here is released together with the
     * page.
     */
    private final CommentManager cmtSender;

    public StarCmtsInputController(Fragment fragment, EventBus2 eventBus, CommentManager cmtSender) {
        super(fragment, eventBus);
        this.cmtSender = cmtSender;
    }

    private void sendComment(String inputText) {
        // The host fragment must implement UIDependable, or this cast throws ClassCastException.
        String mixId = ((UIDependable) fragment).getMixId();
        if (replyTarget != null) {
            String parentId;
            String rootId;
            String content;

            // For a reply to a reply, the root is the target's tid and the quoted text is
            // appended: input "ok" to user Ann's "hi" becomes "ok//@Ann:hi". For a top-level
            // target, the root is its own id and the parent is empty.
            if (replyTarget.isReply()) {
                rootId = replyTarget.getTid();
                parentId = replyTarget.getId();
                content = inputText + "//@" +
                        replyTarget.getUserName() + ":" +
                        replyTarget.getContent();
            } else {
                rootId = replyTarget.getId();
                parentId = "";
                content = inputText;
            }

            String childrenid = replyTarget.getSpecialChildId();
            // Stays 0 when the user id is not a number or is null, because Long.parseLong throws
            // NumberFormatException in both cases.
            long replyId = 0;
            try {
                replyId = Long.parseLong(replyTarget.getUserId());
            } catch (NumberFormatException ignored) {

            }

            cmtSender.replyWithQuote(
                    getDelegateFragment(),
                    childrenid,
                    replyTarget.getSpecialChildName(),
                    mixId,
                    rootId,
                    parentId,
                    replyId,
                    content,
                    new Action1<ReplyCmtResult>() {
                        @Override
                        public void call(ReplyCmtResult result) {
                            // The server message is shown before the status check, so it appears
                            // on both success and failure.
                            showReplyMessage(result);
                            // On this path, any status other than 1 counts as failure, whatever
                            // the errCode.
                            if (result.getStatus() != 1) {
                                // 回复失败上报
                                NoopStatsReporter.reportEvent6(
                                        childrenid,
                                        mixId,
                                        "回复",
                                        "失败",
                                        "",
                                        classifySource(inputText)
                                );
                                ToastUtil.showToast(getContext(), StringRes2.str_ok);
                                return;
                            }

                            // 回复成功上报，附带接口返回的addid
                            NoopStatsReporter.reportEvent6(
                                    childrenid,
                                    mixId,
                                    "回复",
                                    "成功",
                                    result.getAddid(),
                                    classifySource(inputText)
                            );
                            // Pairs the target with a local Cmt built from the result and the
                            // typed text, so listeners can insert the reply without reloading.
                            eventBus.dispatch(new CmtPairEvent(replyTarget,
                                            Cmt.fromSendCmt(
                                                    result,
                                                    replyTarget,
                                                    inputText,
                                                    replyTarget.getSpecialChildName())
                                    )
                            );

                            resetReplyState();
                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            NoopStatsReporter.reportEvent6(
                                    childrenid,
                                    mixId,
                                    "回复",
                                    "失败",
                                    "",
                                    classifySource(inputText)
                            );
                            ToastUtil.showToast(getContext(), StringRes2.str_ok);
                        }
                    }
            );

            return;
        }

        // A top-level comment needs arguments and a non-empty childrenId; otherwise nothing is
        // sent and no message is shown.
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            return;
        }

        String childrenid = bundle.getString("childrenId", "");
        String childrenName = bundle.getString("childrenName", "");

        if (TextUtils.isEmpty(childrenid)) {
            return;
        }

        cmtSender.reply(
                getDelegateFragment(),
                childrenid,
                childrenName,
                mixId,
                inputText,
                new Action1<ReplyCmtResult>() {
                    @Override
                    public void call(ReplyCmtResult result) {
                        showReplyMessage(result);
                        // Unlike the reply path, success here needs both status 1 and errCode 0. A
                        // failure result is reported but shows no toast, while a thrown error
                        // does.
                        if (result.getStatus() == 1 && result.getErrCode() == 0) {
                            // 评论成功上报，附带服务器返回的addid
                            NoopStatsReporter.reportEvent6(
                                    childrenid,
                                    mixId,
                                    "评论",
                                    "成功",
                                    result.getAddid(),
                                    classifySource(inputText)
                            );
                            // replyTarget was null when this branch was chosen, so the event
                            // carries the current target and no parent Cmt.
                            eventBus.dispatch(new CmtPairEvent(replyTarget, Cmt.fromSendCmt(
                                    result, null, inputText, childrenName)));
                            resetReplyState();
                        } else {
                            NoopStatsReporter.reportEvent6(
                                    childrenid,
                                    mixId,
                                    "评论",
                                    "失败",
                                    "",
                                    classifySource(inputText)
                            );
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        NoopStatsReporter.reportEvent6(
                                childrenid,
                                mixId,
                                "评论",
                                "失败",
                                "",
                                classifySource(inputText)
                        );
                        ToastUtil.showToast(getContext(), StringRes2.str_ok);
                    }
                }
        );
    }

    /**
     * Null means the next send posts a top-level comment. It is set by onReplyRequested and
     * cleared by resetReplyState, applyInputMode and a matching onCmtDeleted.
     */
    private Cmt replyTarget;

    /**
     * Does nothing unless the page is ready. A logged-out user is sent to refreshData and the mode
     * stays as it was. Otherwise any reply target is dropped and the default hint restored before
     * the mode changes.
     */
    private void applyInputMode(int mode) {
        if (!isPageReady()) {
            return;
        }

        if (!CommonEnvManager.isLoggedIn()) {
            ((UIDependable) fragment).refreshData();
            return;
        }

        if (replyTarget != null) {
            replyTarget = null;
            inputLayout.setInputHint(getContext().getString(StringRes2.str_send_failed));
        }

        inputLayout.setMode(mode);
    }

    // 内容来源：1 纯文字，2 纯表情，3 图文混合
    private String classifySource(String content) {
        if (TextUtils.isEmpty(content)) {
            return "1";
        }
        if (TextUtils.isDigitsOnly(content.trim())) {
            return "1";
        }
        ArrayList<EmoticonData.AbTestResult> emoticons = EmoticonData.findSegments(content, "[", "]");
        if (emoticons == null || emoticons.isEmpty()) {
            return "3";
        }
        if (emoticons.get(0).start > 0) {
            return "3";
        }
        for (int i = 0; i < emoticons.size() - 1; i++) {
            if (emoticons.get(i).end < emoticons.get(i + 1).start) {
                return "3";
            }
        }
        if (emoticons.get(emoticons.size() - 1).end == content.trim().length()) {
            return "2";
        }
        return "3";
    }

    private int getPageStatus() {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            return 2;
        }
        // Missing arguments and a missing key both give 2, and only 1 makes isPageReady true.
        return bundle.getInt("pageStatus", 2);
    }


    private DelegateFragment getDelegateFragment() {
        // Returns null when there is no parent and throws ClassCastException when the parent is
        // not a DelegateFragment; both send paths pass this value on.
        return (DelegateFragment) fragment.getParentFragment();
    }

    private void onCmtDeleted(ReplyCmtEvent event) {
        if (replyTarget == null) {
            return;
        }

        // Clears the reply state when the event's comment is the target itself or, for a reply
        // target, the root comment it hangs under.
        if (TextUtils.equals(event.getCmt().getId(), replyTarget.getId())
                ||
                replyTarget.isReply() &&
                        TextUtils.equals(replyTarget.getTid(), event.getCmt().getId())) {
            resetReplyState();
        }
    }

    private void showReplyMessage(ReplyCmtResult result) {
        // Only shown when the server flags it and the text is non-empty: msgtype 0 shows a toast,
        // 1 shows a dialog whose dismiss does nothing, and any other type shows nothing.
        if (!result.isShowmsg()) {
            return;
        }

        String tips = result.getMessage();
        if (TextUtils.isEmpty(tips)) {
            return;
        }

        int msgType = result.getMsgtype();
        switch (msgType) {
            case 0: {
                ToastUtil.showToast(getContext(), tips);
                break;
            }
            case 1: {

                CmtHelper.showDismissDialog(getActivity(), tips, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });

                break;
            }
        }
    }

    private void onInputRequested(ResetEvent event) {
        applyInputMode(1);
    }

    private void onReplyRequested(DeleteCmtEvent event) {
        // The login check comes before any state change, so a logged-out tap leaves the current
        // target and text as they are.
        if (!CommonEnvManager.isLoggedIn()) {
            ((UIDependable) fragment).refreshData();
            return;
        }

        Cmt cmt = event.getCmt();
        // Choosing the same target again only reopens the input and keeps the half-typed text. A
        // new target replaces the hint and clears the text.
        if (replyTarget != null && TextUtils.equals(replyTarget.getId(), cmt.getId())) {
            inputLayout.setMode(1);
            return;
        }

        String hint = String.format("回复 %1$s:", cmt.getUserName());
        inputLayout.setInputHint(hint);
        inputLayout.clearInput();
        replyTarget = cmt;

        inputLayout.setMode(1);
    }

    private void initInputLayout(View rootView) {
        inputLayout = (CmtInputLayout) findViewById4(ViewRes.cmt_divider);
        inputLayout.addInputWatcher(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Keeps the length indicator in step with the text, counting null as 0.
                inputLayout.setCountTint(s == null ? 0 : s.length());
            }
        });
        inputLayout.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: page ready, text not blank, length limit. The untrimmed
                // text is what gets sent.
                if (!isPageReady()) {
                    return;
                }

                Editable input = inputLayout.getInput();
                if (input == null || TextUtils.isEmpty(input.toString().trim())) {
                    ToastUtil.showToast(getContext(), StringRes2.str_network_error);
                    return;
                }

                if (isTextTooLong(input.toString())) {
                    ToastUtil.showToast(getContext(), StringRes2.str_pending);
                    return;
                }

                sendComment(input.toString());
            }
        });
    }

    private boolean isPageReady() {
        return getPageStatus() == 1;
    }

    private void resetReplyState() {
        replyTarget = null;
        inputLayout.setInputHint(getContext().getString(StringRes2.str_send_failed));
        // Mode 0 is the idle state, while every path that opens the box for typing uses 1.
        inputLayout.setMode(0);
        inputLayout.clearInput();
    }

    @Override
    public void handleEvent(IEvent rawEvent) {
        if (rawEvent instanceof DeleteCmtEvent) {
            onReplyRequested((DeleteCmtEvent) rawEvent);
            return;
        }

        if (rawEvent instanceof ReplyCmtEvent) {
            onCmtDeleted((ReplyCmtEvent) rawEvent);
            return;
        }

        if (rawEvent instanceof ResetEvent) {
            onInputRequested((ResetEvent) rawEvent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes onViewCreated ran; otherwise inputLayout is null here.
        inputLayout.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Keep
    public void onEventMainThread(LoginEvent event) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initInputLayout(view);
        // These three types match the checks in handleEvent; an event type not registered here
        // never reaches it.
        eventBus.register(DeleteCmtEvent.class, this);
        eventBus.register(ResetEvent.class, this);
        eventBus.register(ReplyCmtEvent.class, this);
        EventBus.getDefault().register(this);
    }

    public boolean isTextTooLong(String contentStr) {
        if (TextUtils.isEmpty(contentStr)) {
            return false;
        }
        // Counts UTF-16 chars, so exactly 2000 passes and 2001 is rejected.
        if (contentStr.length() > 2000) {
            return true;
        }
        return false;
    }
}
