/*
 * A RelativeLayout bar of chat, follow and singer buttons acting on one target user. The user's
 * id, names, follow status, listeners and chat info are supplied through setters before clicks
 * arrive. onClick routes by view id; the chat and follow buttons each exist in a plain and a
 * singer layout that share one handler, and setSingerViewShow decides which layout is visible.
 * Chat and follow send logged-out users to login. Otherwise chat goes to the first available of
 * the KanItemClickListener, closing the host chat fragment, stored chat info or a newly built
 * chat, while follow defers to listeners or asks to confirm an unfollow. Most methods first offer
 * the call to SwordProxy and skip their body when it claims the call.
 */
package com.zaltatro.common.userCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialog3.MessageDialog;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.toast.CustomToast;
import reporting.StatisticsReporter;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.msgcenter.commonui.MsgChatDependInfo;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class GuestPageBottomBar extends RelativeLayout implements View.OnClickListener {
    private InviteClickListener inviteListener;
    private KanItemClickListener kanItemListener;
    private long userId;
    private MessageDialog unfollowDialog;
    private View plainLayout;
    private View singerLayout;
    /**
     * 1 means followed and 3 mutual (see updateFollowButton); either one makes the follow button
     * open the unfollow confirmation.
     */
    private int followStatus;
    private TextView followText;
    private ImageView followIcon;
    private TextView singerFollowText;
    private ImageView singerFollowIcon;
    private OnFollowClickListener followListener;
    private OnSingerClickListener singerListener;
    private String iconUrl;
    private String nickName;
    /**
     * 1 and 0 select which click statistics are reported; other values report none for follow and
     * send an empty source for the singer click.
     */
    private int biSource;
    /**
     * Host fragment, held weakly; getFragment and the chat branch treat a cleared reference like
     * no host.
     */
    private WeakReference<AbsFrameworkFragment> fragmentRef;
    /**
     * When set with a live host and no KanItemClickListener, the chat button closes the host and
     * posts the user id instead of opening a new chat.
     */
    private boolean fromChatFragment;
    /**
     * Prepared chat info; when present and no earlier chat option applies, it is opened as is
     * instead of building one from userId.
     */
    private MsgChatDependInfo dependInfo;
    /**
     * Source value passed into the MsgChatDependInfo that openChatFragment builds.
     */
    private int chatSource;

    public interface OnFollowClickListener {
        /**
         * Returning true consumes the follow click and stops the bar's own unfollow or follow
         * handling.
         */
        boolean onClick(View view);
    }

    public interface OnSingerClickListener {
        void onSingerClick();
    }

    public interface InviteClickListener {
    }

    public interface KanItemClickListener {
        /**
         * Called with 1 for a chat click and 2 for a follow click. Once login and, for follow, the
         * network checks pass, it takes priority over every other handling of those clicks.
         */
        void onItemClick(int position);
    }

    private static class FollowHandler extends SafeHandler {
    }

    protected GuestPageBottomBar() {
        super(null);
    }

    /**
     * Static accessors let the confirmation dialog's anonymous listener read the bar's fields.
     */
    static int followStatusOf(GuestPageBottomBar bar) {
        return bar.followStatus;
    }

    static long userIdOf(GuestPageBottomBar bar) {
        return bar.userId;
    }

    static FollowHandler followHandlerOf(GuestPageBottomBar bar) {
        return null;
    }

    private void showUnfollowDialog() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 487723602355244L).isSupported) {
            // Any dialog still showing is dismissed first, so only one confirmation is on screen;
            // a fresh dialog is built on every call.
            if (this.unfollowDialog != null && this.unfollowDialog.isShowing()) {
                this.unfollowDialog.dismiss();
            }
            this.unfollowDialog = new MessageDialog(getContext());
            this.unfollowDialog.setTitleVisible(false);
            // The message asks the user to confirm cancelling the follow.
            this.unfollowDialog.setMessage("确定对ta取消关注？");
            this.unfollowDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
                public void onNegativeClick() {
                    if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 486078629856301L).isSupported) {
                        return;
                    }
                }

                public void onOptionClick(OptionRow optionRow) {
                    if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(optionRow, this, 486074334889004L).isSupported) {
                        return;
                    }
                }

                // The confirm button reports the event, then reads the follow handler, status and
                // user id to act on.
                public void onPositiveClick() {
                    ApmReporter.report("113743");
                    followHandlerOf(GuestPageBottomBar.this);
                    followStatusOf(GuestPageBottomBar.this);
                    userIdOf(GuestPageBottomBar.this);
                    // No follow handler is available, so the action always fails.
                    throw null;
                }
            });
            this.unfollowDialog.show();
        }
    }

    /**
     * Resolves the string resource and shows it through showToast with the given icon; callers
     * here pass -1.
     */
    private void showToastRes(int resId, int icon) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(Integer.valueOf(resId), Integer.valueOf(icon), this, 487779436931113L).isSupported) {
            showToast(getContext().getString(resId), icon);
        }
    }

    private void showToast(String str, int icon) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(str, Integer.valueOf(icon), this, 487783731898410L).isSupported) {
            CustomToast.makeIconToast(getContext(), icon, str, 0).show();
        }
    }

    private void openChatFragment(long targetUserId, int source) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(Long.valueOf(targetUserId), Integer.valueOf(source), this, 487745077192233L).isSupported) {
            Bundle bundle = new Bundle();
            Fragment fragment = getFragment();
            // svip and smp types are carried into the chat bundle only from a host whose class
            // simple name is NewestUserCenterMainFragment and that has arguments; a missing key
            // copies getInt's default of 0.
            if (fragment != null && fragment.getClass().getSimpleName().equals("NewestUserCenterMainFragment") && fragment.getArguments() != null) {
                bundle.putInt("key_svip_type", fragment.getArguments().getInt("key_svip_type"));
                bundle.putInt("key_smp_type", fragment.getArguments().getInt("key_smp_type"));
            }
            // The chat is keyed by the target id; the logged-in user's avatar path from settings
            // and the target's stored avatar and nickname are added for display.
            MsgChatDependInfo msgChatDependInfo = new MsgChatDependInfo(CommonSettingPrefs.getInstance().getUserAvatarPath(), targetUserId, source);
            // Avatar URL and nickname come from setmIconUrl and setmNickName and stay null if
            // those were never called.
            msgChatDependInfo.targetUserAvatarUrl = getmIconUrl();
            msgChatDependInfo.targetUsernickName = getmNickName();
            bundle.putSerializable("chat_depend_info", msgChatDependInfo);
            try {
                // ChatFragment is resolved by name at run time; if the class cannot be found, the
                // exception is reported and no chat opens.
                TopFragmentProvider.openFragment((Class) Class.forName("com.zaltatro.android.app.msgchat.ChatFragment"), bundle);
            } catch (ClassNotFoundException e) {
                DebugLog.reportException(e);
            }
        }
    }

    private AbsFrameworkFragment getFragment() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 487770846996015L);
            if (proxy0Arg.isSupported) {
                return (AbsFrameworkFragment) proxy0Arg.result;
            }
        }
        // Null when no host was set or the referent has been cleared.
        if (this.fragmentRef == null || this.fragmentRef.get() == null) {
            return null;
        }
        return this.fragmentRef.get();
    }

    private void openChatWithInfo(MsgChatDependInfo msgChatDependInfo) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(msgChatDependInfo, this, 487749372159530L).isSupported) {
            Bundle bundle = new Bundle();
            // The bundle takes the bar's dependInfo field under the same key that openChatFragment
            // uses; any exception while resolving or opening ChatFragment is reported and
            // swallowed.
            bundle.putSerializable("chat_depend_info", this.dependInfo);
            try {
                TopFragmentProvider.openFragment((Class) Class.forName("com.zaltatro.android.app.msgchat.ChatFragment"), bundle);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    private void updateFollowButton(int status, TextView textView, ImageView imageView) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(Integer.valueOf(status), textView, imageView, this, 487715012420650L).isSupported) {
            // Status 1 shows the followed label, 3 the mutual-follow label, and any other value,
            // such as 0 or 2, the add-follow label and icon.
            if (status == 1) {
                textView.setText("已关注");
                imageView.setImageResource(R.drawable.kg_ic_followed);
            } else if (status == 3) {
                textView.setText("互相关注");
                imageView.setImageResource(R.drawable.kg_ic_follow_each);
            } else {
                textView.setText("关注");
                imageView.setImageResource(R.drawable.kg_ic_follow_add);
            }
        }
    }

    public int getFollowStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 487710717453353L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        return this.followStatus;
    }

    public String getmIconUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 487697832550958L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        return this.iconUrl;
    }

    public String getmNickName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 487689242616364L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        return this.nickName;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.kg_user_info_guest_main_header_chat_layout
                || id == R.id.kg_userinfo_guest_header_chat_layout_singer) {
            // Logged-out users get any open unfollow dialog closed and are sent to the login
            // screen, labelled for private chat; nothing else runs.
            if (!CommonEnvManager.isLoggedIn()) {
                if (this.unfollowDialog != null && this.unfollowDialog.isShowing()) {
                    this.unfollowDialog.dismiss();
                }
                KGSystemUtil.startLoginFragment(getContext(), false, "私聊");
                return;
            }
            // Only biSource 1 reports the chat click.
            if (this.biSource == 1) {
                StatisticsReporter.report(new KeywordTask(getContext(), EasyTraceEvent.CLICK_GUEST_CHAT));
            }
            // Chat routing order: the KanItemClickListener with 1, then closing a live host chat
            // fragment, then the stored dependInfo, then a chat built from userId and chatSource.
            if (this.kanItemListener != null) {
                this.kanItemListener.onItemClick(1);
            } else if (this.fromChatFragment && (this.fragmentRef != null && this.fragmentRef.get() != null)) {
                // The host is finished first, then a LongHolder with the target id is posted on
                // the default EventBus.
                this.fragmentRef.get().finish();
                EventBus.getDefault().post(new LongHolder(this.userId));
            } else if (this.dependInfo != null) {
                openChatWithInfo(this.dependInfo);
            } else {
                openChatFragment(this.userId, this.chatSource);
            }
        } else if (id == R.id.kg_user_info_guest_main_header_follow_layout
                || id == R.id.kg_userinfo_guest_header_follow_layout_singer) {
            // Follow checks run in order: login, then isLegacySpecialDevice (false shows the
            // no-network toast), then checkNetMode (false shows the default dialog).
            if (!CommonEnvManager.isLoggedIn()) {
                if (this.unfollowDialog != null && this.unfollowDialog.isShowing()) {
                    this.unfollowDialog.dismiss();
                }
                KGSystemUtil.startLoginFragment(getContext(), false, "关注");
            } else if (!SystemUtils.isLegacySpecialDevice(getContext())) {
                showToastRes(R.string.kg_no_network, -1);
            } else if (CommonEnvManager.checkNetMode()) {
                // The KanItemClickListener receives 2 and ends handling.
                if (this.kanItemListener != null) {
                    this.kanItemListener.onItemClick(2);
                    return;
                }
                // A follow listener returning true ends handling; false falls through to the bar's
                // own logic.
                if (this.followListener != null && this.followListener.onClick(view)) {
                    return;
                }
                // If already followed or mutual, the user is asked to confirm an unfollow rather
                // than follow again.
                if (this.followStatus == 3 || this.followStatus == 1) {
                    showUnfollowDialog();
                    return;
                }
                // biSource 1 reports both the guest-follow and the generic follow click, and 0
                // reports only the generic one; both tag svar1 with the same label.
                if (this.biSource == 1) {
                    StatisticsReporter.report(new KeywordTask(getContext(), EasyTraceEvent.CLICK_GUEST_FOLLOW));
                    FunctionTraceTask keywordTask = new KeywordTask(getContext(), EasyTraceEvent.CLICK_FOLLOW);
                    keywordTask.setSvar1("全网");
                    EasyTraceReporter.report(keywordTask);
                } else if (this.biSource == 0) {
                    FunctionTraceTask keywordTask2 = new KeywordTask(getContext(), EasyTraceEvent.CLICK_FOLLOW);
                    keywordTask2.setSvar1("全网");
                    EasyTraceReporter.report(keywordTask2);
                }
                ApmReporter.report("113743");
                // No follow handler is available, so the action always fails.
                throw null;
            } else {
                SystemUtils.showDefaultDialog(getContext());
            }
        } else if (id == R.id.kg_userinfo_guest_header_singer_layout) {
            if (!SystemUtils.isLegacySpecialDevice(getContext())) {
                showToastRes(R.string.kg_no_network, -1);
            } else if (CommonEnvManager.checkNetMode()) {
                if (this.singerListener != null) {
                    this.singerListener.onSingerClick();
                    // biSource 1 and 0 pick one of two source labels; any other value sends an
                    // empty source.
                    String source = this.biSource == 1 ? "个人客态中心/听"
                            : this.biSource == 0 ? "个人客态中心" : "";
                    StatisticsReporter.report(new KeywordTask(getContext(), EasyTraceEvent.CLICK_GUEST_SINGER).setSource(source));
                }
            } else {
                SystemUtils.showDefaultDialog(getContext());
            }
        }
    }

    public void setDependInfo(MsgChatDependInfo msgChatDependInfo) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(msgChatDependInfo, this, 487796616800301L).isSupported) {
            this.dependInfo = msgChatDependInfo;
        }
    }

    public void setFollowClickListener(OnFollowClickListener onFollowClickListener) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(onFollowClickListener, this, 487667767779375L).isSupported) {
            this.followListener = onFollowClickListener;
        }
    }

    /**
     * Both button pairs are updated, so whichever layout setSingerViewShow shows already matches
     * the status.
     */
    public void setFollowStatus(int status) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Integer.valueOf(status), this, 487706422486056L).isSupported) {
            this.followStatus = status;
            updateFollowButton(status, this.singerFollowText, this.singerFollowIcon);
            updateFollowButton(status, this.followText, this.followIcon);
        }
    }

    public void setInviteClickListener(InviteClickListener inviteClickListener) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(inviteClickListener, this, 487659177844781L).isSupported) {
            this.inviteListener = inviteClickListener;
        }
    }

    public void setIsFromChatFragment(boolean fromChatFragment) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(fromChatFragment), this, 487654882877484L).isSupported) {
            this.fromChatFragment = fromChatFragment;
        }
    }

    public void setKanItemClickListener(KanItemClickListener kanItemClickListener) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(kanItemClickListener, this, 487663472812078L).isSupported) {
            this.kanItemListener = kanItemClickListener;
        }
    }

    public void setShowKsong(boolean showKsong) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(showKsong), this, 487684947649067L).isSupported) {
            return;
        }
    }

    public void setSingerClickListener(OnSingerClickListener onSingerClickListener) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(onSingerClickListener, this, 487672062747176L).isSupported) {
            this.singerListener = onSingerClickListener;
        }
    }

    /**
     * 8 is View.GONE and 0 is View.VISIBLE, so exactly one of the two layouts is shown; both
     * layout views must exist before this is called.
     */
    public void setSingerViewShow(boolean show) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(show), this, 487650587910187L).isSupported) {
            this.plainLayout.setVisibility(show ? 8 : 0);
            this.singerLayout.setVisibility(show ? 0 : 8);
        }
    }

    public void setmBISource(int biSource) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Integer.valueOf(biSource), this, 487680652681770L).isSupported) {
            this.biSource = biSource;
        }
    }

    public void setmIconUrl(String str) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(str, this, 487702127518255L).isSupported) {
            this.iconUrl = str;
        }
    }

    public void setmNickName(String str) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(str, this, 487693537583661L).isSupported) {
            this.nickName = str;
        }
    }

    /**
     * Target id used for chats, the EventBus post and the follow actions.
     */
    public void setmUserid(long userId) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Long.valueOf(userId), this, 487676357714473L).isSupported) {
            this.userId = userId;
        }
    }
}
