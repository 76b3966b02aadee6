/*
 * Renders the empty-state card of a friends' works feed, choosing a message and an action button
 * from the login state, the personalized-recommendation preference, the item's permission flag and
 * the delegate's type. bindView picks one of five states and reports a show event only when the
 * state key differs from the one last reported by this instance. The button's listener then
 * re-checks login and the preference at click time and runs the matching action: login, enabling
 * the preference, the recommend-friend helper for type 1, or a QQ friend authorization request for
 * type 2.
 */
package app.ktv.squareopus;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import account.Song2;
import app.ktv.dynamic.BaseDynamicItemDelegate;
import analytics.EventReporter;
import app.user.CommonEnvManager;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import ktv.host.JumpToKuGouHelperLoader;
import login.LoginGuard;
import qqauth.QqFriendAuthHelper;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.dto.sing.opus.PBOpusInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.delegate.IRecommendFriendListUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SquareEmptyViewDelegate extends BaseDynamicItemDelegate<PBOpusInfo> {

    /**
     * This stays null when the loader provides no helper, and the click handler checks for that
     * before using it.
     */
    private IRecommendFriendListUtils recommendUtils = null;
    /**
     * The key of the last reported show state. It starts empty, so the first non-empty state bound
     * by this instance is reported.
     */
    private String lastShowKey = "";

    private int type;

    public SquareEmptyViewDelegate(KtvBaseFragment fragment, KtvBaseListAdapter adapter, int type) {
        super(fragment, adapter);
        this.type = type;
        // The recommend-friend helper is created only when the loader returns a helper instance.
        if (JumpToKuGouHelperLoader.loadHelper() != null) {
            recommendUtils = JumpToKuGouHelperLoader.loadHelper().createRecommendFriendListUtils(fragment, "唱-关注信息流");
        }
    }

    @Override
    public int[] getViewIds() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 205359567814677L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        // These are the same three IDs that bindView fetches from the holder.
        return new int[]{R.id.ktv_iv_login_guide_bg, R.id.ktv_tv_login_msg, R.id.ktv_btn_login};
    }

    @Override
    public View createView(LayoutInflater inflater, PBOpusInfo opusInfo) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(inflater, opusInfo, this, 205355272847380L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return inflater.inflate(R.layout.ktv_login_guide_friend_dynamic_layout, null);
    }


    @Override
    public void bindView(ViewHolder holder, PBOpusInfo opusInfo, @IntRange(from = 0L) int position) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(holder, opusInfo, position, this, 205363862781974L).isSupported) {
            return;
        }
        ImageView logo = (ImageView) holder.getView(R.id.ktv_iv_login_guide_bg);
        TextView msgText = (TextView) holder.getView(R.id.ktv_tv_login_msg);
        KGCommonButton operationBtn = (KGCommonButton) holder.getView(R.id.ktv_btn_login);

        logo.setImageResource(R.drawable.img_defaultimg_nocontent);
        operationBtn.setVisibility(View.VISIBLE);
        // A null item is treated as having no permission.
        boolean hasPermission = opusInfo == null ? false : opusInfo.isHasPermission();
        String loginType = "";
        // The checks run in order, and the first match wins. For example, a logged-in user with
        // type 1, the preference on and no permission gets key "1". Type 3 with the preference on
        // has no permission branch, so it falls to the last state with the button hidden. A
        // logged-out user keeps an empty key, which is never reported.
        if (GlobalUser.getUserId() <= 0) {
            msgText.setText("马上登录，查看ta的动态");
            operationBtn.setText("登录");
            loginType = "";
        } else if ((type == 2 || type == 1 || type == 3) && !DefaultPrefs.getInstance().isPersonFmEnabled()) {
            msgText.setText("您未开启个性化推荐服务");
            operationBtn.setText("开启");
            loginType = "2";
        } else if (!hasPermission && type == 1) {
            msgText.setText("暂无通讯录权限");
            operationBtn.setText("去设置");
            loginType = "1";
        } else if (!hasPermission && type == 2) {
            msgText.setText("暂无QQ好友权限");
            operationBtn.setText("去设置");
            loginType = "1";
        } else {
            msgText.setText("最近还没有好友发布作品哦");
            operationBtn.setVisibility(View.GONE);
            loginType = "3";
        }
        // The event carries type+1 and the state key; for example, type 2 with the preference off
        // sends "3" and "2". Repeated binds in the same state send nothing, so the state sequence
        // 2, 2, 1 produces two events.
        if (!"".equals(loginType) && !loginType.equals(lastShowKey)) {
            lastShowKey = loginType;
            EventReporter.onEvent(fragment.getContext(), "ktv_ksing_square_works_default_show", String.valueOf(type + 1), loginType);
        }
        // Login and the preference are read again when the button is clicked, but hasPermission is
        // the value captured when the item was bound.
        operationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AbsBaseActivity host = fragment.getContext();
                if (GlobalUser.getUserId() <= 0) {
                    // The network must be available and the net mode check must pass before the
                    // login flow starts; either failure only shows a message.
                    if (!NetworkUtils.isNetworkAvailable(host)) {
                        ToastUtil.showToastRes(host, R.string.comm_no_network);
                        return;
                    }
                    if (!CommonEnvManager.checkNetMode()) {
                        SystemUtils.showDefaultDialog(host);
                        return;
                    }
                    LoginGuard.checkAndRun(host, "SquareEmptyViewDelegate", null);
                } else {
                    if (type == 2 || type == 1 || type == 3) {
                        if (!DefaultPrefs.getInstance().isPersonFmEnabled()) {
                            EventReporter.onEvent(fragment.getContext(), "ktv_ksing_square_works_default_click", String.valueOf(type + 1), "2");
                            // Enabling the preference ends this click, so no permission action
                            // runs in the same tap.
                            DefaultPrefs.getInstance().setPersonFmEnabled(true);
                            return;
                        }
                    }
                    if (!hasPermission && type == 1) {
                        // The fixed labels "2" and "3" equal type+1 for types 1 and 2, matching
                        // what the show event reports.
                        EventReporter.onEvent(fragment.getContext(), "ktv_ksing_square_works_default_click", "2", "1");
                        if (recommendUtils != null) {
                            recommendUtils.release();
                        }
                    } else if (!hasPermission && type == 2) {
                        EventReporter.onEvent(fragment.getContext(), "ktv_ksing_square_works_default_click", "3", "1");
                        // The authorization request is started from the activity of the current
                        // top fragment, not from this delegate's fragment. Its callback does
                        // nothing beyond the proxy hook.
                        QqFriendAuthHelper.requestFriendAuth(TopFragmentProvider.getCurrentFragment().getActivity(), new OnObjCallback<Song2>() {
                            @Override
                            public void call(@Nullable Song2 song) {
                                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(song, this, 204878531470357L).isSupported) {
                                    return;
                                }
                            }
                        }, null, "唱广场-QQ tab");
                    }
                }
            }
        });
    }


}
