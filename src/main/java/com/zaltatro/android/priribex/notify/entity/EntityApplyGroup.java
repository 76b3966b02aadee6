/*
 * Represents another user's request to join the current user's group and tracks whether it was
 * accepted or rejected. parse reads the request, the constructor turns the stored extraDone flag
 * into mApplyState, and getOperations shows either the two decision buttons or one finished label,
 * depending on that state. The state also changes when updateWithEntity sees a matching accept or
 * reject message. It changes as well when a joinJudge result is passed to dealWithResult;
 * joinJudge persists the decision into the message JSON on success. getTexts builds the applicant
 * line with a clickable blue name, followed by either the question and answer or the verification
 * text.
 */
package com.zaltatro.android.priribex.notify.entity;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.db.ChatCacheCleaner;
import app.alarm.store.AdConfig;
import app.context2.AppState;
import app.groupjoin.GroupJoinRequester;
import app.priribex.PriribexToast;
import app.user.CommonEnvManager;

/**
 * 群申请
 */
public class EntityApplyGroup extends PriribexNotifyEntityBase {
    private String mContent;
    private int mStyle;
    private long mUserId;
    private String mQuestion;
    private String mNickName;
    private int mGroupId;
    /**
     * Holds extraDone from the message JSON: 1 means accepted, 2 means rejected, and any other
     * value (0 when the key is absent) means pending. joinJudge writes it back after a successful
     * decision.
     */
    private int mExtraFieldDone;
    private static final String KEY_EXTRA_DONE = "extraDone";
    private static final int EXTRA_DONE_ACC = 1;
    private static final int EXTRA_DONE_REJ = 2;
    private static final int STYLE_QUESTION = 1;
    private static final int STYLE_FREE = 2;
    private List<int[]> mBlueRange;
    private Operation mOperationYes = new Operation("同意", true) {
    };


    private Operation mOperationNo = new Operation("拒绝", true) {
    };

    /**
     * joinJudge sets this from the server's error message, and dealWithResult shows it for
     * RE_PRIRIBEX_ERROR_6, so joinJudge has to run first.
     */
    private String errorCode6String = "";

    private Operation mOperationAcc = new Operation("已同意", false) {
    };
    private Operation mOperationRef = new Operation("已拒绝", false) {
    };
    /**
     * Result codes that joinJudge returns and dealWithResult turns into feedback for the user.
     */
    private static final int RE_DONE = 1;

    private static final int RE_NO_PERMISSION = 2;
    private static final int RE_NO_NETWORK = 3;
    private static final int RE_ALREADY_JOINED = 4;
    private static final int RE_UNKNOWN = 5;
    private static final int RE_ONLY_WIFI = 6;
    private static final int RE_PRIRIBEX_UNAVALIABLE = 7;
    private static final int RE_MEMBER_ENOUGH = 8;
    private static final int RE_PRIRIBEX_ENOUGH = 9;
    private static final int RE_PRIRIBEX_UNJOIN = 10;
    private static final int RE_IN_BLACK_LIST = 11;
    private static final int RE_PRIRIBEX_ERROR_6 = 11;

    /**
     * Drives getOperations: a pending request shows both buttons, and an accepted or rejected one
     * shows a single label.
     */
    private int mApplyState = 0;
    private static final int APPLY_STATE_UNKNOWN = 0;
    private static final int APPLY_STATE_ACC = 1;
    private static final int APPLY_STATE_REJ = 2;

    /**
     * 0：未处理
     * 1：已同意
     * 2：已拒绝
     */

    public EntityApplyGroup(MsgEntity entity) {
        super(entity);
        // Reads mExtraFieldDone as it stands after super(entity) returns; the field has no
        // initializer, so any value set before then is not reset.
        if (mExtraFieldDone == EXTRA_DONE_ACC) {
            mApplyState = APPLY_STATE_ACC;
        } else if (mExtraFieldDone == EXTRA_DONE_REJ) {
            mApplyState = APPLY_STATE_REJ;
        } else {
            mApplyState = APPLY_STATE_UNKNOWN;
        }
    }


    @Override
    public void parse(String message) {
        try {
            JSONObject jt = new JSONObject(message);
            // Read before the getInt calls, so a missing required key, which aborts the rest of
            // the try block, still leaves the stored decision in place. optInt yields 0 when the
            // key is absent, which means pending.
            mExtraFieldDone = jt.optInt(KEY_EXTRA_DONE);
            mGroupId = jt.getInt("groupid");
            mContent = jt.getString("content");
            mUserId = jt.optLong("userid");
            mQuestion = jt.optString("question");
            mStyle = jt.getInt("style");
            mNickName = jt.optString("nickname");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Newlines are removed so that each answer stays on its own text line. The null checks
        // cover a parse that failed before these fields were assigned.
        if (mContent != null) {
            mContent = mContent.replace("\n", "");
        }

        if (mQuestion != null) {
            mQuestion = mQuestion.replace("\n", "");
        }
    }

    @Override
    public boolean hideContentline1() {
        return true;
    }

    @Override
    public boolean canUpdate() {
        return true;
    }

    @Override
    public boolean updateWithEntity(PriribexNotifyEntityBase entity) {
        if (entity == null) {
            return false;
        }

        // Only messages about the same group and the same applicant can update this request.
        if (entity.getGroupId() != getGroupId() || entity.getUserId() != getUserId()) {
            return false;
        }
        boolean ret = false;
        // Type 107 marks the request accepted (EntityApplyGroupResult also treats 107 as success)
        // and type 152 marks it rejected. Any other type leaves the state unchanged and returns
        // false.
        switch (entity.msgtype) {
            case 107:
                ret = true;
                mApplyState = APPLY_STATE_ACC;
                break;
            case 152:
                ret = true;
                mApplyState = APPLY_STATE_REJ;
                break;
        }
        return ret;
    }

    @Override
    public long getUserId() {
        return mUserId;
    }

    private List<Pair<int[], ClickableSpan>> clickable;

    @Override
    public String getFriendName() {
        return TextUtils.isEmpty(mNickName) ? super.getFriendName() : mNickName;
    }

    @Override
    public int getGroupId() {
        return mGroupId;
    }

    @Override
    public Operation[] getOperations() {
        if (mApplyState == APPLY_STATE_ACC) {
            return new Operation[]{mOperationAcc};
        }
        if (mApplyState == APPLY_STATE_REJ) {
            return new Operation[]{mOperationRef};
        }
        // A pending request shows the reject button before the accept button.
        return new Operation[]{mOperationNo, mOperationYes};
    }

    @Override
    public String[] getTexts() {
        mBlueRange = new ArrayList<>();
        clickable = new ArrayList<>();
        // The name starts the first line, so its range is [0, length]; for "Amy" that is [0, 3].
        // The blue list and the clickable span share this same array.
        int[] blueRange = new int[]{0, getFriendName().length()};
        mBlueRange.add(blueRange);
        clickable.add(new Pair<int[], ClickableSpan>(blueRange, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PriribexUtilsCommon.openUserCenter(getUserIdOf(EntityApplyGroup.this));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Colors the name with the skin's headline color and turns off the underline that
                // ClickableSpan draws by default.
                int color = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
                ds.setUnderlineText(false);
                ds.setColor(color);
            }
        }));
        String g = getFriendName() + "申请加入你的鱼团";
        String line2 = "问题：" + mQuestion;
        String line3 = "回答：" + mContent;

        String line21 = "验证信息：" + mContent;
        // The free style shows the content as verification text. Every other style, the question
        // style included, shows a question line and an answer line.
        if (mStyle == STYLE_FREE) {
            return new String[]{g, line21};
        } else {
            return new String[]{g, line2, line3};
        }

    }

    @Override
    public View.OnClickListener getImgClickListener(AbsFrameworkFragment fragment) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PriribexUtilsCommon.openUserCenter(getUserIdOf(EntityApplyGroup.this));
            }
        };
    }

    @Override
    public String getImageUrl() {
        return getFriendImg();
    }

    @Override
    public List<int[]> getBlueSpanRange() {
        return mBlueRange;
    }

    @Override
    public List<Pair<int[], ClickableSpan>> getClickableSpanRanges() {
        // Null until getTexts has built the list.
        return clickable;
    }

    @Override
    public boolean isPairEntity() {
        return false;
    }

    @Override
    public String getAlert() {
        // Uses the same wording as the first line that getTexts builds.
        return getFriendName() + "申请加入你的鱼团";
    }

    /**
     * Shows the feedback for a join judge result; returns 1 when the request was handled, else 0.
     */
    private int dealWithResult(Context context, boolean accept, int result) {
        // Only RE_DONE changes mApplyState, so getOperations switches to a finished label only
        // after success. A lost network and an unknown error share one failure toast.
        switch (result) {
            case RE_DONE:
                mApplyState = accept ? APPLY_STATE_ACC : APPLY_STATE_REJ;
                return 1;
            case RE_NO_PERMISSION:
                PriribexToast.showNoPermissionToast();
                break;
            case RE_NO_NETWORK:
            case RE_UNKNOWN:
                PriribexToast.showOperationFailToast();
                break;
            case RE_ALREADY_JOINED:
                PriribexToast.showAlreadyJoinedToast();
                break;
            case RE_ONLY_WIFI:
                SystemUtils.showOnlyWifiDialog(context);
                break;
            case RE_PRIRIBEX_UNAVALIABLE:
                PriribexToast.showPriribexUnavailableToast();
                break;
            case RE_MEMBER_ENOUGH:
                PriribexToast.showMemberEnoughToast();
                break;
            case RE_PRIRIBEX_ENOUGH:
                PriribexToast.showPriribexEnoughToast();
                break;
            case RE_PRIRIBEX_UNJOIN:
                PriribexToast.showPriribexUnjoinToast();
                break;
            case RE_PRIRIBEX_ERROR_6:
                PriribexToast.showErrorToast(errorCode6String);
                break;
            default:
                break;
        }
        return 0;
    }

    private int joinJudge(boolean accept) {
        // The checks run in this order before any request is made: network first, then
        // isAdFreeUser, whose failure returns RE_ONLY_WIFI.
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            return RE_NO_NETWORK;
        }

        if (!AdConfig.isAdFreeUser()) {
            return RE_ONLY_WIFI;
        }

        long myId = CommonEnvManager.getUserId();

        GroupJoinRequester.JoinJudgeResult resultMsg = new GroupJoinRequester().requestJoinJudge(getGroupId(), myId, getUserId(), getFriendName(), accept);
        if (resultMsg != null && resultMsg.isSuccess()) {
            // mark the message as handled so the state survives a reload
            try {
                // The decision goes into the stored JSON under extraDone, which the constructor
                // reads back. A JSON failure here is only logged, and the method still returns
                // RE_DONE.
                JSONObject jt = new JSONObject(message);
                jt.put(KEY_EXTRA_DONE, accept ? EXTRA_DONE_ACC : EXTRA_DONE_REJ);
                message = jt.toString();
                ChatCacheCleaner.updateMessageExtra(myId, tag, msgid, message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return RE_DONE;
        }
        // The failure flags are checked in this order, and the first match wins. A permission
        // denial maps to RE_PRIRIBEX_ERROR_6 only when it carries a non-empty message; otherwise
        // the checks continue. A null result, or one with no matching flag, gives RE_UNKNOWN.
        if (resultMsg != null) {
            if (resultMsg.isKicked()) {
                return RE_ALREADY_JOINED;
            }
            if (resultMsg.isNotInvited()) {
                return RE_PRIRIBEX_UNAVALIABLE;
            }
            if (resultMsg.isMuted()) {
                return RE_MEMBER_ENOUGH;
            }
            if (resultMsg.isFull()) {
                return RE_PRIRIBEX_ENOUGH;
            }
            if (resultMsg.isBlacklisted()) {
                return RE_PRIRIBEX_UNJOIN;
            }
            if (resultMsg.isPermissionDenied() && !TextUtils.isEmpty(resultMsg.errorMessage)) {
                errorCode6String = resultMsg.errorMessage;
                return RE_PRIRIBEX_ERROR_6;
            }
            if (resultMsg.isJoinLimited()) {
                return RE_NO_PERMISSION;
            }
        }
        return RE_UNKNOWN;
    }

    /**
     * Static accessor that the anonymous click listeners use to read the applicant's id.
     */
    static long getUserIdOf(EntityApplyGroup priribexNotifyEntityBase) {
        return priribexNotifyEntityBase.mUserId;
    }
}
