/*
 * Builds the friend-avatar icon shown in the share panel. fetchUsers runs on an IO thread and asks
 * the server for the friend-list version. When that version differs from the stored one, or no
 * list was saved yet, it downloads page 0 and writes it to the local table and prefs; otherwise it
 * reads the local table. loadShareAvatars then keeps up to three users with usable avatar URLs and
 * turns them into one bitmap, falling back to a bundled default icon. hasMultipleAvatars is
 * written inside that chain, so read it only after the Observable has emitted.
 */
package com.zaltatro.android.share.countersign.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.userCenter.ListVerResult;
import com.zaltatro.common.userCenter.UserInfo2;
import com.zaltatro.common.userCenter.UserInfoRelationDao;
import com.zaltatro.common.userCenter.UserInfoResult;
import com.zaltatro.common.userCenter.protocol.FriendListProtocol;
import com.zaltatro.common.userCenter.protocol.UserRelationFetcher;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.widget.CircleImageView;

import java.util.ArrayList;

import app.context2.AppState;
import app.artist.CollectionUtils;
import app.user.CommonEnvManager;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 分享图标查询
 */
public class ShareFriendIconLoader {
    private Context context;
    /**
     * Set true inside loadShareAvatars' flatMap when more than one valid avatar is found; reset to
     * false each time loadShareAvatars is called.
     */
    private boolean hasMultipleAvatars = false;

    public ShareFriendIconLoader() {
        context = AppState.getContext();
    }

    /**
     * Inflates the two-avatar layout and fills both circles with avatars fetched synchronously
     * through Glide; data needs at least two entries. Any exception, including a failed download,
     * or an OutOfMemoryError makes it return defaultIcon.
     */
    private Bitmap drawTwoAvatars(final ArrayList<UserInfo2> data, final Bitmap defaultIcon) {
        Bitmap bitmap = null;
        try {
            View layout = LayoutInflater.from(context).inflate(R.layout.comm_share_kg_friend_icon_2_layout, null);
            CircleImageView icon1 = (CircleImageView) layout.findViewById(R.ViewIdResources.kg_friend_icon1);
            CircleImageView icon2 = (CircleImageView) layout.findViewById(R.ViewIdResources.kg_friend_icon2);
            // get() blocks until the image is decoded, so this must run off the main thread; it is
            // only reached from the flatMap downstream of fetchUsers' IO scheduler.
            // Integer.MIN_VALUE for both sides asks Glide for the original size.
            icon1.setImageBitmap(Glide.with(context)
                    .load(data.get(0).getAvatar())
                    .asBitmap()
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get());
            icon2.setImageBitmap(Glide.with(context)
                    .load(data.get(1).getAvatar())
                    .asBitmap()
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get());
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = defaultIcon;
        } catch (OutOfMemoryError e) {
            bitmap = defaultIcon;
        }
        return bitmap;
    }

    /**
     * Works like drawTwoAvatars with the three-avatar layout; data needs at least three entries,
     * and the same exceptions and errors fall back to defaultIcon.
     */
    private Bitmap drawThreeAvatars(final ArrayList<UserInfo2> data, final Bitmap defaultIcon) {
        Bitmap bitmap = null;
        try {
            View layout = LayoutInflater.from(context).inflate(R.layout.comm_share_kg_friend_icon_3_layout, null);
            CircleImageView icon1 = (CircleImageView) layout.findViewById(R.ViewIdResources.kg_friend_icon1);
            CircleImageView icon2 = (CircleImageView) layout.findViewById(R.ViewIdResources.kg_friend_icon2);
            CircleImageView icon3 = (CircleImageView) layout.findViewById(R.ViewIdResources.kg_friend_icon3);
            icon1.setImageBitmap(Glide.with(context)
                    .load(data.get(0).getAvatar())
                    .asBitmap()
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get());
            icon2.setImageBitmap(Glide.with(context)
                    .load(data.get(1).getAvatar())
                    .asBitmap()
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get());
            icon3.setImageBitmap(Glide.with(context)
                    .load(data.get(2).getAvatar())
                    .asBitmap()
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get());
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = defaultIcon;
        } catch (OutOfMemoryError e) {
            bitmap = defaultIcon;
        }
        return bitmap;
    }

    /**
     * 绘制并合成Bitmap
     */
    private Bitmap composeAvatarBitmap(final ArrayList<UserInfo2> data, final Bitmap defaultIcon) {
        Bitmap bitmap = null;
        // 无图像数据, 返回默认图像
        if (!CollectionUtils.isNotEmpty(data)) {
            return defaultIcon;
        }
        int avatarNum = data.size();
        // One avatar uses the default icon, not a drawn layout; two use the two-circle layout;
        // anything larger goes to the three-circle one. That list holds at most three, because
        // filterValidUsers caps it. Example: five valid users are cut to three by the filter and
        // reach drawThreeAvatars.
        if (avatarNum == 1) {
            bitmap = defaultIcon;
        } else if (avatarNum == 2) {
            bitmap = drawTwoAvatars(data, defaultIcon);
        } else {
            bitmap = drawThreeAvatars(data, defaultIcon);
        }
        return bitmap;
    }

    /**
     * 获取可用用户列表, 最多 3 个
     */
    private ArrayList<UserInfo2> filterValidUsers(final ArrayList<UserInfo2> data) {
        // Walks data in order, skips users whose getUserAvatar value fails isValidAvatar, and
        // stops at the third kept user, so the result holds 0 to 3 entries and is never null.
        ArrayList<UserInfo2> avatars = new ArrayList<UserInfo2>();
        if (!CollectionUtils.isNotEmpty(data)) {
            return avatars;
        }
        for (UserInfo2 user : data) {
            if (!isValidAvatar(user.getUserAvatar())) {
                continue;
            }
            avatars.add(user);
            if (avatars.size() >= 3) {
                break;
            }
        }
        return avatars;
    }

    /**
     * 校验图像数据有效性, 默认头像视为无效
     */
    private boolean isValidAvatar(final String url) {
        // Rejects null or empty URLs and one fixed default-avatar URL, compared
        // case-insensitively, so users still on the stock picture are not drawn.
        return !TextUtils.isEmpty(url)
                && !"http://images.example/icon/165/20170913/20170913153358271092.jpg".equalsIgnoreCase(url);
    }

    /**
     * 查询本地数据
     */
    private UserInfoResult loadLocalUsers(final int curPage) {
        // Reads the current user's cached friends from the local table and wraps them with status
        // 1, the same success code the remote path checks, so fetchUsers treats both sources
        // alike.
        ArrayList<UserInfo2> data = UserInfoRelationDao.getUserInfoList(CommonEnvManager.getUserId(), 0);
        UserInfoResult result = new UserInfoResult();
        result.setUserInfos(data);
        result.setStatusCode(1);
        return result;
    }

    /**
     * 查询线上接口数据
     */
    private UserInfoResult fetchRemoteUsers(final int curPage) {
        FriendListProtocol fp = new FriendListProtocol();
        UserInfoResult result = fp.fetchFriendList(curPage, 1);
        // Status 1 marks success; only then, and only for page 0, is the list copied into the save
        // field and written locally.
        if (result != null && result.getStatusCode() == 1) {
            // save user data
            if (curPage == 0) {
                result.setUserSaveInfos(result.getUserInfos());
                saveSyncState(result);
            }
        }
        return result;
    }

    /**
     * 记录最新数据
     */
    private void saveSyncState(UserInfoResult result) {
        if (result != null && result.getUserSaveInfos() != null) {
            long ret = UserInfoRelationDao.bulkInsertUserInfo2(result.getUserSaveInfos(),
                    CommonEnvManager.getUserId(), 0);
            // Sync time and version advance only when there was nothing to insert or the insert
            // returned a positive count. After a failed insert the old version stays, so the next
            // checkRemoteChanged sees a difference again.
            if (result.getUserSaveInfos().size() == 0 || ret > 0) {
                CommonSettingPrefs.getInstance().setFriendsSyncTime(
                        System.currentTimeMillis());
                CommonSettingPrefs.getInstance().setFriendsVersion(
                        result.getVersion());
            }
            // The list is marked saved even when the insert failed, so the not-saved condition
            // alone no longer forces a refetch.
            CommonSettingPrefs.getInstance().setFriendsSaved(true);
        }
    }

    /**
     * 判断好友数据是否有更新
     */
    private boolean checkRemoteChanged() {
        long save = CommonSettingPrefs.getInstance().getFriendsVersion();
        UserRelationFetcher urf = new UserRelationFetcher();
        ListVerResult ret = urf.fetchRelationInfo();
        boolean update = false;
        // A failed request or a status other than 1 gives false, which sends fetchUsers to the
        // local table. Otherwise a refresh is needed when the server version differs from the
        // stored one or no list was ever saved.
        if (ret != null && ret.getStatusCode() == 1) {
            update = (ret.getFriendsVer() != save) || !CommonSettingPrefs.getInstance().isFriendsSaved();
        }
        return update;
    }

    /**
     * 获取分享用的好友头像
     */
    public Observable<Bitmap> loadShareAvatars() {
        // Reset here, when the chain is built rather than when it is subscribed; the flatMap below
        // may set it true once the list arrives.
        hasMultipleAvatars = false;
        return fetchUsers().flatMap(new Func1<ArrayList<UserInfo2>, Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call(ArrayList<UserInfo2> userList) {
                // A null or empty friend list emits null rather than the default icon; a non-empty
                // list with no usable avatar emits the default icon.
                if (CollectionUtils.isNotEmpty(userList)) {
                    ArrayList<UserInfo2> avatars = filterValidUsers(userList);
                    Bitmap defaultIcon = ImageUtil.drawableToBitmap(context.getResources()
                            .getDrawable(com.zaltatro.common.R.drawable.ic_sharepopup_kgfriend));
                    if (CollectionUtils.isNotEmpty(avatars)) {
                        if (avatars.size() > 1) {
                            hasMultipleAvatars = true;
                        }
                        return Observable.just(composeAvatarBitmap(avatars, defaultIcon));
                    } else{
                        return Observable.just(defaultIcon);
                    }
                }
                return Observable.just(null);
            }
        });
    }

    /**
     * 获取是否有多个头像
     */
    public boolean getHasMultipleAvatars() {
        return hasMultipleAvatars;
    }

    /**
     * 获取用户列表
     */
    public Observable<ArrayList<UserInfo2>> fetchUsers() {
        // just(null) only triggers the chain; subscribeOn moves the map, with its network and
        // database calls, onto an IO thread. The chain emits null when the chosen source returns
        // no result.
        return Observable.just(null).subscribeOn(Schedulers.io()).map(new Func1<Object, ArrayList<UserInfo2>>() {

            @Override
            public ArrayList<UserInfo2> call(Object input) {
                final int curPage = 0;
                UserInfoResult result;
                if (checkRemoteChanged()) {
                    result = fetchRemoteUsers(curPage);
                } else {
                    result = loadLocalUsers(curPage);
                }
                return result != null ? result.getUserInfos() : null;
            }
        });
    }
}
