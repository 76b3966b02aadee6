/*
 * Shows extra details next to room users in lists or single views: an online status badge, a medal
 * or level tag, and a contact remark. It loads each of these for a batch of user ids, keeps the
 * results in per-delegate maps keyed by user id, and then refreshes the attached adapter and any
 * single views it was given. The bind methods read those maps to show, hide or fill views. Each
 * bound view gets its data object as a tag and this delegate as its click listener, so onClick can
 * pick the action from the tag's type. Level tags can use nine-patch backgrounds that are
 * downloaded through a loader and a pending-callback table, both static and shared by all
 * instances.
 */
package com.zaltatro.ktv.delegate;

import app.filecache.CommentListError;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import analytics.EventReporter;

import com.bumptech.glide.Glide;
import com.zaltatro.android.common.widget.AsyncImageLoader;
import com.zaltatro.common.R;
import com.zaltatro.common.userCenter.UserInfoRelationDao;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.dto.sing.syvavel.SyvaVelLevelConfig;
import com.zaltatro.dto.sing.main.SyvaVelMedal;
import com.zaltatro.dto.sing.main.OblerexUserStatus;
import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.dialog.DialogUtil;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.common.util.KtvAppJumpHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.zaltatro.ktv.android.protocol.main.GetObleRexUserStatusProtocol;
import com.zaltatro.ktv.android.protocol.main.GetPlayerLevelMapProtocol;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;

import toast.ToastHelper;

import app.audio2.UrlUtils;

import app.user.CommonEnvManager;

import app.util8.KtvConfigVariants;

import app.config8.AppPaths;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * ObleRex 用户状态管理委托
 * 封装用户状态查询、绑定和点击跳转逻辑
 */
public class ObleRexUserStatusDelegate implements View.OnClickListener {

    /**
     * Used to create the protocols, show toasts and start fragments, so it must stay valid for as
     * long as the delegate is used.
     */
    private Context context;

    /**
     * Created in the constructor, so fetchUserStatus and clearCaches can use it without a null
     * check.
     */
    private GetObleRexUserStatusProtocol userStatusProtocol;
    /**
     * Created lazily on the first loadMedalLevels call; clearCaches skips it while it is still
     * null.
     */
    private GetPlayerLevelMapProtocol playerLevelProtocol;
    /**
     * userId -> OblerexUserStatus
     */
    private Map<Long, OblerexUserStatus> userStatusMap;
    /**
     * userId -> medal
     */
    private Map<Long, SyvaVelMedal> medalMap;
    /**
     * userId -> remark
     */
    private Map<Long, String> remarkMap;
    /**
     * Extra listener for level loads. It is told after the per-call callback, but only when it is
     * non-null.
     */
    private GetPlayerLevelMapProtocol.CallbackLevelMap levelMapCallback;
    private GetRemarkCallBack remarkCallback;
    /**
     * Weak, so the delegate does not keep a list adapter alive. It stays null when no adapter was
     * passed, and every refresh checks both the reference and its referent.
     */
    private WeakReference<BaseAdapter> adapterRef;
    /**
     * Holds only the latest remark load, so a new loadRemarks or release can cancel the previous
     * one.
     */
    private Subscription subscription;
    /**
     * 房间类型（唱将pk需要添加默认青铜）
     */
    private int roomType = 0;
    /**
     * 1-弹窗提示后跳转   -1-不跳转   其他-直接跳转
     */
    private int jumpType;
    private String dialogMessage;
    /**
     * Called only after the user confirms the dialog shown when jumpType is 1, never on a direct
     * jump.
     */
    public OnClickJumpSyvaVelListener jumpListener;

    /**
     * When this view and roomUsers are both set, a finished medal load rebinds the view
     * automatically.
     */
    private TextView medalTextView;
    /**
     * Single status container; a finished status load rebinds it when roomUsers is set.
     */
    private View containerView;
    /**
     * Despite its name, this view receives the remark text after a remark load.
     */
    private TextView levelView;
    /**
     * The one user the single views above are bound to; if it is null, none of them is rebound
     * automatically.
     */
    private IKRoomUsers roomUsers;
    private boolean hasLoaded = false;

    /**
     * Stays null until the observable started by init delivers a manager; checkTargetReady treats
     * null as not ready.
     */
    protected IKtvTargetManager targetManager;

    public interface OnClickJumpSyvaVelListener {
        void onJumpClick();
    }

    /**
     * 备注加载回调接口
     */
    public interface GetRemarkCallBack {
        /**
         * 备注数据加载完成回调
         * @param reMarkMap userId  -> remark
         */
        void onRemarksLoaded(Map<Long, String> reMarkMap);
    }

    private String clientType = "8";

    /**
     * 关联Adapter的构造函数
     */
    public ObleRexUserStatusDelegate(Context context, BaseAdapter adapter) {
        // Adapter-only form: the container, medal, remark and user arguments are all null, so only
        // the adapter is refreshed after loads.
        this(context, adapter, null, null, null, null);
    }

    /**
     * 完整构造函数（统一内部调用）
     *
     * @param context      Context
     * @param adapter      关联的Adapter（可为null）
     * @param containerView 用户状态容器View（可为null）
     * @param medalTextView 奖章TextView（可为null）
     * @param levelView    备注TextView（可为null）
     * @param roomUsers    当前的房间用户信息（可为null）
     */
    private ObleRexUserStatusDelegate(Context context, BaseAdapter adapter,
                                    View containerView, TextView medalTextView,
                                    TextView levelView, IKRoomUsers roomUsers) {
        this.containerView = containerView;
        this.levelView = levelView;
        // Stores the medal view and room user through the same setter that callers can use later
        // to swap them.
        setViews(medalTextView, roomUsers);
        this.context = context;
        this.userStatusProtocol = new GetObleRexUserStatusProtocol(context);
        if (adapter != null) {
            this.adapterRef = new WeakReference<>(adapter);
        }
    }

    /**
     * Subscribes only when a fragment is given, although the fragment itself is not used. Until
     * the manager arrives, medal clicks stop at checkTargetReady and show the loading toast.
     */
    public void init(KtvBaseFragment fragment){
        if (fragment != null) {
            KtvModule.observeManagerOnMain("ObleRexUserStatusDelegate#init")
                    .subscribe(
                            new Action1<IKtvTargetManager>() {
                                @Override
                                public void call(IKtvTargetManager manager) {
                                    targetManager = manager;
                                }
                            },
                            new DexLoadErrorAction()
                    );
        }
    }

    /**
     * Swapping these changes which view and user later loads rebind. Passing null for either turns
     * off automatic medal and remark rebinding.
     */
    public void setViews(TextView medalTextView, IKRoomUsers roomUsers){
        this.roomUsers = roomUsers;
        this.medalTextView = medalTextView;
    }
    /**
     * 设置房间类型
     *
     * @param roomType 房间类型，用于默认段位展示和点击统计
     */
    public void setRoomType(int roomType) {
        // A value of 3 makes users without a real level show a default bronze tag. Any value above
        // 0 is also sent as the room type in the click event.
        this.roomType = roomType;
    }

    /**
     * 加载等级标签数据
     *
     * @param userIds    User ID 列表
     * @param callback   结果回调（可为null）
     */
    public void loadMedalLevels(List<Long> userIds, @Nullable ProtocolCallback<Map<Long, SyvaVelMedal>> callback) {
        // A null list fails at once with code -1. Otherwise the current user's id is appended to
        // the caller's own list, which grows with every call and may then hold that id twice.
        if (userIds == null) {
            if (callback != null){
                callback.onFailure(-1, null, CommentListError.client);
            }
            return;
        }

        // 查询自己奖章
        userIds.add(GlobalUser.getUserId());

        // Created on first use and then reused for every later medal load.
        if (playerLevelProtocol == null) {
            // 懒初始化
            playerLevelProtocol =
                    new GetPlayerLevelMapProtocol(context);
        }
        // On success the loaded map replaces medalMap entirely rather than being merged into it.
        playerLevelProtocol.fetchLevelMap(userIds, new GetPlayerLevelMapProtocol.CallbackLevelMap() {
            @Override
            public void onError(int code, String msg, CommentListError error) {
                // The per-call callback always gets the client error type, while levelMapCallback
                // gets the error type the protocol reported.
                if (callback != null){
                    callback.onFailure(code, msg, CommentListError.client);
                }
                if (levelMapCallback != null) {
                    levelMapCallback.onError(code, msg, error);
                }
            }

            @Override
            public void onLevelMapLoaded(Map<Long, SyvaVelMedal> result) {
                // A null result only reaches the per-call callback. medalMap keeps its old
                // contents and levelMapCallback is not told.
                if (result == null) {
                    if (callback != null){
                        callback.onFailure(-1, null, CommentListError.client);
                    }
                    return;
                }
                // The map is stored before the adapter is refreshed and the single view is
                // rebound, so those binds already read the new medals. Callbacks run last.
                ObleRexUserStatusDelegate.this.medalMap = result;
                if (adapterRef != null && adapterRef.get() != null) {
                    adapterRef.get().notifyDataSetChanged();
                }
                if (medalTextView != null && roomUsers != null) {
                    bindMedalTextView(medalTextView, roomUsers);
                }
                if (callback != null){
                    callback.onSuccess(result);
                }
                if (levelMapCallback != null) {
                    levelMapCallback.onLevelMapLoaded(result);
                }
            }

        });
    }

    /**
     * 批量加载备注数据
     *
     * @param userIds 要加载备注的用户ID列表
     */
    @SuppressLint("RxJava subscribe异常处理")
    public void loadRemarks(List<Long> userIds) {
        // Created once and then only added to, so remarks from earlier loads stay in the map until
        // clearCaches.
        if(remarkMap == null) {
            remarkMap = new HashMap<>();
        }
        // 取消之前的订阅
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The remark lookups run on an io thread. The refresh step runs on the main thread,
        // because it touches the adapter and views.
        subscription = Observable.just(userIds)
                .subscribeOn(Schedulers.io())
                .map((Func1<List<Long>, Boolean>) users -> {
                    for (Long userId : users) {
                        // The current user's own id is skipped, so no remark is ever stored for
                        // them.
                        if (userId == CommonEnvManager.getUserId()) {
                            // 过滤掉自己
                            continue;
                        }
                        // Only non-empty remarks are stored, so an id that is missing from the map
                        // means there is no remark.
                        String remark = UserInfoRelationDao.getRemarkByUserId(userId);
                        if (!StringUtils2.isEmpty(remark)) {
                            remarkMap.put(userId, remark);
                        }
                    }
                    // True when the map holds any remark at all, including ones from earlier
                    // loads. So a load that finds nothing new can still refresh the views.
                    return !remarkMap.isEmpty();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map((Func1<Boolean, Object>) ret -> {
                    // When there are no remarks at all, nothing is refreshed and the remark
                    // callback is not called.
                    if (!ret) {
                        return null;
                    }
                    if (adapterRef != null && adapterRef.get() != null) {
                        adapterRef.get().notifyDataSetChanged();
                    }
                    if (levelView != null && roomUsers != null) {
                        bindRemarkView(levelView, roomUsers);
                    }
                    if (remarkCallback != null) {
                        remarkCallback.onRemarksLoaded(remarkMap);
                    }
                    return null;
                })
                .subscribe();
    }

    /**
     * 批量获取用户状态
     *
     * @param userIds 用户ID列表
     */
    public void fetchUserStatus(List<? extends IKRoomUsers> userIds) {
        // Null means the input was null or empty, and no request is sent. A non-empty input of
        // invalid users still sends an empty id list.
        List<Long> userIdList = collectUserIds(userIds);
        if (userIdList == null) return;

        userStatusProtocol.fetchUserStatuses(userIdList, new GetObleRexUserStatusProtocol.CallbackMap() {
            @Override
            public void onSuccess(Map<Long, OblerexUserStatus> result) {
                // A null result leaves the previous map and views as they were. A non-null one
                // replaces the whole status map.
                if (result != null) {
                    // 替换缓存Map
                    userStatusMap = result;
                    if (adapterRef != null && adapterRef.get() != null) {
                        adapterRef.get().notifyDataSetChanged();
                    }

                    // Rebinds the single container with the user set through setViews, which may
                    // differ from the users just fetched.
                    if (containerView != null && roomUsers != null) {
                        bindStatusView(containerView, roomUsers);
                    }
                }
            }

            // A failure leaves the previously loaded statuses in place.
            @Override
            public void onFailure(int code, String msg, CommentListError errType) {
                // 失败时不做处理
            }
        });

    }

    /**
     * 加载等级
     * @param userIds    User ID 列表
     */
    public void loadMedalsForUsers(List<? extends  IKRoomUsers> userIds) {
        // The id list passed on is a new one, so the current user's id that loadMedalLevels
        // appends goes onto this list, not the caller's.
        List<Long> userIdList = collectUserIds(userIds);
        if (userIdList == null) return;
        loadMedalLevels(userIdList, null);
    }

    @Nullable
    private List<Long> collectUserIds(List<? extends IKRoomUsers> userIds) {
        // Returns null for a null or empty input, so the callers send no request.
        if (userIds == null || userIds.size() == 0) return null;
        List<Long> userIdList = new ArrayList<>();
        for (IKRoomUsers user : userIds) {
            // Only positive ids are kept, and null entries are skipped.
            if (user != null && user.getUserId() > 0) {
                userIdList.add(user.getUserId());
            }
            // ori_user_id与user_id不同时才查询
            if (user != null && user.getOriUserId() > 0
                    && user.getUserId() != user.getOriUserId()) {
                // Example: user id 5 with ori id 9 gives [5, 9], while id 5 with ori id 5 gives
                // only [5]. Duplicates across different users are not removed.
                userIdList.add(user.getOriUserId());
            }
        }
        return userIdList;
    }

    /**
     * 加载备注
     *
     * @param userIds 用户ID列表
     */
    public void loadRemarksForUsers(List<? extends  IKRoomUsers> userIds) {
        // Same id rules as the other batch loaders, so ori ids also get remark lookups.
        List<Long> userIdList = collectUserIds(userIds);
        if (userIdList == null) return;

        loadRemarks(userIdList);
    }

    // ==================== 备注相关方法 ====================

    /**
     * 根据userId获取备注
     * @param userId 用户ID
     * @return 备注字符串，没有备注时返回空字符串
     */
    public String getRemark(long userId) {
        // Because only non-empty remarks are stored, a hit is never empty. A miss, or a map not
        // yet created, gives the empty string.
        if (remarkMap != null && remarkMap.containsKey(userId)) {
            return remarkMap.get(userId);
        }
        return "";
    }

    /**
     * 绑定用户状态View
     * 用于房间列表类View的统一绑定逻辑
     *
     * @param containerView 容器View
     * @param user          房间用户信息
     * @return true表示需要显示View，false表示隐藏
     */
    public boolean bindStatusView(View containerView, IKRoomUsers user) {
        // Returns false without changing visibility when either argument is null.
        if (containerView == null || user == null) {
            return false;
        }
        long userId = user.getUserId();
        // Looked up by the user id only; the ori id is not checked here.
        OblerexUserStatus status = userStatusMap != null && userStatusMap.containsKey(userId) ? userStatusMap.get(userId) : null;

        // Only status 1 shows the container. The cached status object itself gets this user's name
        // and avatar, so onClick sees them through the tag.
        if (status != null && status.getStatus() == 1) {
            status.setUsername(user.getUserName());
            status.setAvatarUrl(user.getUserAvatar());
            // 显示容器
            containerView.setVisibility(View.VISIBLE);
            // 设置数据并绑定点击事件
            containerView.setTag(status);
            // The status tag makes onClick take the status branch rather than the medal branch.
            containerView.setOnClickListener(this);
            return true;
        } else {
            // 隐藏容器
            containerView.setVisibility(View.GONE);
        }
        return false;
    }

    public void bindMedalView(TextView medalView, ImageView medalImg, IKRoomUsers user) {
        // A null user gives a null id, which hides the text view.
        Long userId = user == null ? null : user.getUserId();
        bindMedalByUserId(medalView, medalImg, userId);
    }

    public void bindMedalByUserId(TextView medalView, ImageView medalImg, Long userId) {
        if (userId == null) {
            if (medalView != null) {
                medalView.setVisibility(View.GONE);
            }
            return;
        }

        // Presence is decided by the key alone, so an entry with a null value still counts as a
        // medal here.
        if (hasMedal(userId)) {
            SyvaVelMedal syvaVelMedal = medalMap.get(userId);
            // A medal entry that is null or has level 0 or less still counts as present. In room
            // type 3 it shows as "青铜1"; otherwise it is hidden. A null tag makes later clicks do
            // nothing, because onClick only acts on a SyvaVelMedal tag.
            if (syvaVelMedal == null || !(syvaVelMedal.getLevel() > 0)){
                if (medalView != null) {
                    if (roomType == 3) {
                        medalView.setVisibility(View.VISIBLE);
                        String levelName = "青铜1";
                        medalView.setText(levelName);
                        medalView.setTag(syvaVelMedal);
                        medalView.setOnClickListener(this);
                        medalView.setTextColor(Color.WHITE);
                        applyDefaultLevelStyle(medalView);
                        medalView.setBackgroundResource(R.drawable.ktv_syvavel_level1);
                    } else {
                        medalView.setVisibility(View.GONE);
                    }
                }
                if (medalImg != null) {
                    medalImg.setVisibility(View.GONE);
                }
                return;
            }
            // When both views are given, only the text view is bound and the image view is left as
            // it was.
            if (medalView != null) {
                medalView.setVisibility(View.VISIBLE);
                medalView.setTag(syvaVelMedal);
                medalView.setOnClickListener(this);
                bindLevelConfig(medalView, syvaVelMedal.getLevelInfo());
            } else if (medalImg != null) {
                // The image is sized to 17 by 20 dp. Only RelativeLayout and LinearLayout params
                // are resized; any other params type keeps its existing size.
                final int itemHeight = DeviceInfoUtils.dpToPx(medalImg.getContext(), 17);
                final int itemWidth = DeviceInfoUtils.dpToPx(medalImg.getContext(), 20);
                medalImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if (medalImg.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) medalImg.getLayoutParams()).height = itemHeight;
                    ((RelativeLayout.LayoutParams) medalImg.getLayoutParams()).width = itemWidth;
                } else if (medalImg.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) medalImg.getLayoutParams()).height = itemHeight;
                    ((LinearLayout.LayoutParams) medalImg.getLayoutParams()).width = itemWidth;
                }
                medalImg.setVisibility(View.VISIBLE);
                medalImg.setTag(syvaVelMedal);
                medalImg.setOnClickListener(this);
                // Loads the level's small image into the view; the returned honor text is not used
                // on this path.
                bindHonorContent(syvaVelMedal.getLevelInfo(), medalImg);
            }

        } else {
            // Without a medal entry only the text view is hidden; an image view keeps its previous
            // state.
            if (medalView != null) {
                medalView.setVisibility(View.GONE);
            }
        }
    }

    public void bindMedalTextView(TextView medalTextView, IKRoomUsers user) {
        bindMedalView(medalTextView, null, user);
    }

    /**
     * 检查用户是否有奖章
     * @param userId 用户ID
     * @return true表示有奖章，false表示没有
     */
    public boolean hasMedal(Long userId) {
        // False while no medal load has succeeded, because medalMap is still null.
        return this.medalMap != null  && userId != null && medalMap.containsKey(userId);
    }

    /**
     * 绑定备注到TextView
     * @param levelView 显示备注的TextView
     * @param user 当前的房间用户信息（可为null）
     * @return 是否成功绑定
     */
    public boolean bindRemarkView(TextView levelView, IKRoomUsers user) {
        return bindRemarkWithSuffix(levelView, user, "");
    }

    /**
     * 绑定备注到TextView，支持后缀
     * @param textView 显示备注的TextView
     * @param user 当前的房间用户信息（可为null）
     * @param suffix 备注后缀
     * @return 是否成功绑定
     */
    public boolean bindRemarkWithSuffix(TextView textView, IKRoomUsers user, String suffix) {
        // On false the view is not changed, so any earlier text stays.
        if (textView != null && user != null) {
            long userId = user.getUserId();
            String remark = null;
            if (remarkMap != null && remarkMap.containsKey(userId)) {
                remark = remarkMap.get(userId);
            }

            if (!StringUtils2.isEmpty(remark)) {
                if (StringUtils2.isEmpty(suffix)) {
                    textView.setText(remark);
                } else {
                    // Example: remark "Ann" with suffix "host" shows "Ann(host)"; an empty suffix
                    // shows just "Ann".
                    textView.setText(remark + "(" + suffix + ")");
                }
                return true;
            }
        }

        return false;
    }

    /**
     * 目标模块未就绪时返回true
     */
    boolean checkTargetReady(boolean showToast) {
        // The return value is inverted: true means not ready, and callers stop when it is true.
        if (targetManager == null) {
            if (showToast) {
                // dex加载中
                ToastUtil.showToast(context,
                        context.getString(R.string.ktv_dex_loading_tips));
            }
            return true;
        }
        return false;
    }

    /**
     * 清除缓存
     */
    public void clearCaches() {
        // Maps are emptied in place, so lookups miss until the next load replaces them. The
        // protocols' own maps are cleared too.
        if (userStatusMap != null)
            userStatusMap.clear();
        if (userStatusProtocol != null)
            userStatusProtocol.clearUserStatusMap();
        if (medalMap != null)
            medalMap.clear();
        if (playerLevelProtocol != null)
            playerLevelProtocol.clearLevelMap();
        if (remarkMap != null){
            remarkMap.clear();
        }
    }

    /**
     * Stops only the remark load and drops the remark callback. Status and medal callbacks that
     * are already in flight can still update views.
     */
    public void release(){
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        remarkCallback = null;
    }

    @Override
    public void onClick(View v) {
        final View view = v;
        final Object tag = v.getTag();
        // The tag set by the bind methods picks the action. A null tag or a tag of any other type
        // makes the click do nothing.
        if (tag instanceof OblerexUserStatus) {
            OblerexUserStatus status = (OblerexUserStatus) v.getTag();
            if (status != null) {
                openSingModule(status);
            }
        } else if (tag instanceof SyvaVelMedal) {

            // jumpType -1 ignores medal clicks. With 1 and a non-empty message, a confirm dialog
            // is shown first; an empty message or any other value jumps directly.
            if (jumpType == -1) return;
            else if (jumpType == 1) {
                if (!StringUtils2.isEmpty(dialogMessage)) {
                    DialogUtil.showConfirmDialog(v.getContext(), dialogMessage, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming jumps first and then tells jumpListener; cancelling only
                            // closes the dialog.
                            onMedalClicked(view, (SyvaVelMedal) tag);
                            if (jumpListener != null) {
                                jumpListener.onJumpClick();
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    onMedalClicked(v, (SyvaVelMedal) tag);
                }
            } else {
                onMedalClicked(v, (SyvaVelMedal) tag);
            }
        }
    }

    /**
     * A click event is reported whenever a view is given and the network is up, even when the
     * target module is not ready, because the report comes before that check.
     */
    private void onMedalClicked(View v, SyvaVelMedal tag) {
        final SyvaVelMedal medal = tag;
        if (medal == null) {
            return;
        }

        if (v != null) {
            // Without network the method returns silently, with no event and no jump.
            if (!SystemUtils.checkNetworkState(v.getContext())) {
                return;
            }
            // "2" when the external app is installed, otherwise "1".
            String from = "1";
            if (KtvAppJumpHelper.getInstance().isInstalled(v.getContext())) {
                from = "2";
            }
            // Room types of 0 or below are reported as an empty string.
            String roomType = "";
            if (this.roomType > 0) {
                roomType = String.valueOf(this.roomType);
            }

            String hasPlayLevel = "2"; // 无段位
            if (medal.getLevel() > 0) {
                hasPlayLevel = "1"; // 有段位
            }
            EventReporter.onEvent(v.getContext(), "ktv_singerpk_kugousing_medal_click", from, roomType, hasPlayLevel);

        }

        // Stops here, with a loading toast, until init has delivered the target manager.
        if (checkTargetReady(true)){
            return;
        }

        // Variants other than the system one always open the in-app page and never the external
        // app.
        if (!KtvConfigVariants.isSystemVariant()) {
            FragmentStartHelper.startSyvaVelMainFragment(context);
            return;
        }

        // On the system variant, the external app is opened when it is installed and the in-app
        // page otherwise.
        if (KtvAppJumpHelper.getInstance().isInstalled(v.getContext())) {
            KtvAppJumpHelper.getInstance().jump(v.getContext());
        } else {
            FragmentStartHelper.startSyvaVelMainFragment(context);
        }
    }

    /**
     * Fills a level tag: text and color from the config, then a background that is either the
     * default style or a downloaded nine-patch image. A null config hides the view.
     */
    public static void bindLevelConfig(TextView tv, SyvaVelLevelConfig config) {
        if (config == null || tv == null) {
            if (tv != null){
                tv.setVisibility(View.GONE);
            }
            return;
        }
        tv.setText(bindHonorContent(config, null));

        // -1 is opaque white as an ARGB int, so a color that is missing or cannot be parsed leaves
        // the text white.
        int textColor = -1;
        try {
            textColor = Color.parseColor(config.getTypeColor2());
        } catch (Exception e) {
        }
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(textColor);

        // The visible text is the honor content; it replaces the text set a few lines above.
        tv.setText(config.getHonorContent());
        tv.setVisibility(View.VISIBLE);

        // Without an image URL, the default drawable and padding are used.
        if (StringUtils2.isEmpty(config.getAndroidImg2())) {
            applyDefaultLevelStyle(tv);
            return;
        }
        // Double-checked lazy creation. The loader is static and shared by all delegates, and it
        // is built with the context of the first view that needs it.
        if (imageCache == null) {
            synchronized (AsyncImageLoader.class) {
                if (imageCache == null) {
                    imageCache = new AsyncImageLoader(tv.getContext());
                }
            }
        }
        if (pendingCallbacks == null) {
            synchronized (AsyncImageLoader.ImageCallback.class) {
                if (pendingCallbacks == null) {
                    pendingCallbacks = new HashMap<>();
                }
            }
        }
        // Local cache path, made of the cache directory and the file name taken from the image
        // URL.
        String localFileName = AppPaths.IMAGE_CACHE_DIR
                + UrlUtils.getFileName(config.getAndroidImg2());
        if (!FileUtil.isExist(AppPaths.IMAGE_CACHE_DIR)) {
            FileUtil.createDirectory(AppPaths.IMAGE_CACHE_DIR, 0);
        }
        String url = ImageUrlUtil.resolveUrl(config.getAndroidImg2());
        if (imageCache == null || pendingCallbacks == null) {

            applyDefaultLevelStyle(tv);
            return;
        }

        // The URL is stored on the view so that a late load for a view that has since been rebound
        // to another URL can be told apart.
        tv.setTag(R.id.tag_key,url);

        AsyncImageLoader.ImageCallback imageCallback = new AsyncImageLoader.ImageCallback() {
            @Override
            public void onImageLoaded(Bitmap bm, String url) {
                // The background is applied only if the view still carries this URL, which guards
                // recycled list rows.
                String tagUrl = (String)tv.getTag(R.id.tag_key);
                if (tagUrl != null && tagUrl.equals(url)) {
                    applyNinePatchBackground(tv, bm);
                }

                // Callbacks run by another callback's fan-out carry the NOTIFY_REFRESH tag, so
                // they stop here instead of fanning out again and looping.
                String tellTag = tag == null?null:""+tag;
                if (!StringUtils2.isEmpty(tellTag) && "NOTIFY_REFRESH".equals(tellTag)) {
                    // 被通知刷新的Callback不再继续通知其他Callback
                    return;
                }

                // Callbacks that other views registered for the same URL while their own requests
                // returned no bitmap.
                List<AsyncImageLoader.ImageCallback> callbacks = null;
                if (pendingCallbacks != null && pendingCallbacks.containsKey(url)){
                    callbacks = pendingCallbacks.get(url);
                }

                if (CollectionUtil.isEmpty(callbacks)){
                    return;
                }

                // Each waiting callback is marked and run with the same bitmap, so every view
                // waiting on this URL gets it from one load.
                for (AsyncImageLoader.ImageCallback callback:callbacks) {
                    if (callback == null){
                        continue;
                    }
                    //设置标签 在此回调内不进行通知回调
                    callback.tag = "NOTIFY_REFRESH";
                    callback.onImageLoaded(bm,url);
                }

                // Removed after the fan-out, so the next null return for this URL starts a fresh
                // waiting list.
                if (pendingCallbacks != null){
                    pendingCallbacks.remove(url);
                }
            }

        };
        // The code treats a non-null return as ready now, and a null return as a load whose result
        // arrives later through imageCallback.
        Bitmap bitmap = imageCache.requestBitmap(url, localFileName,
                imageCallback);
        if (bitmap == null) {
            // Several views can wait on one URL. Each adds its callback here and shows the default
            // style until an image arrives.
            List<AsyncImageLoader.ImageCallback> callbacks = null;
            if (pendingCallbacks.containsKey(url)){
                callbacks = pendingCallbacks.get(url);
            }

            if (callbacks == null){
                callbacks = new ArrayList<>();
            }
            callbacks.add(imageCallback);
            pendingCallbacks.put(url, callbacks);
            applyDefaultLevelStyle(tv);
        } else {
            applyNinePatchBackground(tv, bitmap);
        }
    }

    /**
     * Static, so the loader and the waiting table are shared by every delegate and every view.
     */
    private static volatile AsyncImageLoader imageCache;
    private static volatile Map<String,
            List<AsyncImageLoader.ImageCallback>> pendingCallbacks;

    /**
     * Uses the bitmap as a nine-patch background and adjusts its density and the view padding by
     * screen class. A bitmap that is missing, recycled or not a nine-patch falls back to the
     * default style.
     */
    private static void applyNinePatchBackground(TextView tv, Bitmap bm) {
        if (bm == null || bm.isRecycled() || tv == null) {
            if (tv != null){
                applyDefaultLevelStyle(tv);
            }
            return;
        }
        byte[] chunk = bm.getNinePatchChunk();
        if (!NinePatch.isNinePatchChunk(chunk)) {
            applyDefaultLevelStyle(tv);
            return;
        }

        boolean isSmallScreen = isSmallScreen(tv);

        // The empty Rect gives the drawable no padding of its own; the view padding is set
        // separately below.
        NinePatchDrawable ninePatch = new NinePatchDrawable(tv.getResources(), bm, chunk, new Rect(), null);
        int densityDpi = tv.getResources().getDisplayMetrics().densityDpi;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("dbg densityDpi1:" + densityDpi + " height:"
                    + ninePatch.getIntrinsicHeight() + " isSmallScreen:" + isSmallScreen);
        }
        tv.setBackgroundDrawable(ninePatch);

        // A higher target density makes the drawable scale larger. On large screens only densities
        // of 640 dpi and above are changed, to 880.
        if (!isSmallScreen) {
            if (densityDpi >= 640) {
                // xxxhdpi
                ninePatch.setTargetDensity(880);
            }
            // The left padding leaves 25 dp of room for the image part of the background.
            tv.setPadding(DeviceInfoUtils.dpToPx(tv.getContext(), 25), 0, DeviceInfoUtils.dpToPx(tv.getContext(), 5.5f), 0);
        } else {
            //小屏
            tv.setMaxLines(1);
            if (densityDpi >= 320) {
                //xhdpi
                ninePatch.setTargetDensity(240);
            } else if (densityDpi >= 240) {
                //hdpi
                ninePatch.setTargetDensity(160);
            } else if (densityDpi >= 160) {
                //mdpi
                ninePatch.setTargetDensity(70);
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("dbg densityDpi2:" + densityDpi + " height:"
                        + ninePatch.getIntrinsicHeight());
            }
            int[] screen = DeviceInfoUtils.getDisplaySize(tv.getContext());
            // 高宽比大于1.8的长屏
            boolean isDfp = screen[0] > 0 && (screen[1] / 1f) / screen[0] > 1.8f;

            tv.setPadding(DeviceInfoUtils.dpToPx(tv.getContext(), isDfp ? 25 : 36), 0, DeviceInfoUtils.dpToPx(tv.getContext(), 5.5f), 0);

        }
    }

    /**
     * Small means 240 dpi or less, or a screen with a side under 800 px. Example: 720 by 1280 at
     * 320 dpi is small, while 1080 by 1920 at 420 dpi is not.
     */
    private static boolean isSmallScreen(TextView textView) {
        if (textView == null) {
            return false;
        }
        DisplayMetrics dm = textView.getResources().getDisplayMetrics();
        if (dm == null) {
            return false;
        }
        boolean isLdpi = dm.densityDpi <= 240;
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        boolean isLargePhone = width >= 800 && height >= 800;
        return isLdpi || !isLargePhone;
    }

    /**
     * Fallback style used whenever no nine-patch image can be shown: 14 dp left padding, 4 dp
     * right padding and the default background.
     */
    private static void applyDefaultLevelStyle(TextView tv) {
        if (tv != null) {
            tv.setPadding(DeviceInfoUtils.dpToPx(tv.getContext(), 14), 0, DeviceInfoUtils.dpToPx(tv.getContext(), 4), 0);
            tv.setBackgroundResource(R.drawable.ktv_syvavel_level_default);
        }
    }


    /**
     * Runs when a status badge is tapped. It waits for the target manager on the main thread, and
     * the error action shows a short toast saying the sing module failed to load.
     */
    private void openSingModule(OblerexUserStatus status) {
        KtvModule.observeManagerOnMain("ObleRexUserStatusDelegate.java#onClick")
                .subscribe(
                new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager manager) {
                        manager.getRecommendHelper();
                        // 抛出的异常会转入下面的错误回调
                        throw null;
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        ToastHelper.makeText(context,
                                "唱模块加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Returns the honor content, or an empty string for a null config. When an image view is
     * given, it also loads the level's third image into it with a default placeholder.
     */
    public static String bindHonorContent(SyvaVelLevelConfig config, ImageView imageView) {
        if (config == null){
            return "";
        }
        String honorContent = config.getHonorContent();
        if (imageView != null) {
            Glide.with(imageView.getContext()).load(ImageUrlUtil.resolveUrl(config.getAndroidImg3()))
                    .placeholder(R.drawable.ktv_syvavel_level_s_default).into(imageView);
        }
        return honorContent;
    }
}
