/*
 * Renders list items that show a two-player PK record from an event feed, handles clicks on those
 * items, and drives inline playback of the recorded opus. The constructor obtains the play-song
 * delegates from a module manager asynchronously. Until they arrive, play taps are refused through
 * checkDelegatesReady. bindView fills each item from the PK record in EventInfo. It wires head and
 * name clicks to the player page, card and avatar clicks to onItemClick, and the play button to
 * the play delegate. The shared playingFeedId marks which item shows as playing, and
 * onPlaySongChanged and resetPlaying change it and then call notifyDataSetChanged so bindView
 * redraws the checked state of every visible button.
 */
package app.ktv.dynamic;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.event.PkRecordDetailInfo;
import com.zaltatro.dto.sing.event.PlayerPkRecordInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.SysWidgetOveride.EmojiSafeTextView;
import com.zaltatro.ktv.android.common.SysWidgetOveride.SafeBgCheckBox;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.activity.ThrottledClickListener;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.common.util.NumberFormatUtil;
import com.zaltatro.ktv.android.common.util.UserInfoBinder;
import com.zaltatro.ktv.android.common.widget.BloodView;
import com.zaltatro.ktv.android.common.widget.RoundBgLinearLayout;
import com.zaltatro.ktv.android.song.delegate.IKtvPlaySongDelegate;
import com.zaltatro.ktv.android.song.delegate.IKtvPlaySongViewDelegate;
import com.zaltatro.ktv.android.song.delegate.KtvPlaySongEventCallBack;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.delegate.ObleRexUserStatusDelegate;
import com.zaltatro.ktv.delegate.UserAuthInfoDelegate;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.emoji.EmojiSpanBuilder;
import app.image.effect.CircleCropTransform;
import analytics.EventReporter;
import skincolor.SkinColorKey;
import app.skin2.SkinColorUtil;
import app.user.CommonEnvManager;
import app.user.remark.RoomUserRemark;
import app.util8.KtvConfigVariants;
import app.util8.TimeUtils2;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;

import rx.functions.Action1;

/**
 * Implements KtvPlaySongEventCallBack so that the view delegate created in the constructor can
 * call back into it. Most methods first let SwordProxy supply the result: when switches3 is
 * non-null and the proxy reports isSupported, the proxy's result is used and the body is skipped.
 */
public class DynamicSyvaVelItemDelegate extends EventItemDelegate implements KtvPlaySongEventCallBack {
    /**
     * Id of the item that shows as playing. It is compared as a string with each item's feed id in
     * bindView and in the play click, set from getSongHash, and cleared to an empty string by
     * resetPlaying.
     */
    private String playingFeedId;
    /**
     * Null until the manager subscription in the constructor delivers. Every use checks it for
     * null directly or goes through checkDelegatesReady first.
     */
    private IKtvPlaySongDelegate playSongDelegate;
    /**
     * Created together with playSongDelegate and given this object as its callback. prepareView
     * refreshes it only once it exists.
     */
    private IKtvPlaySongViewDelegate playSongViewDelegate;
    /**
     * Optional, and set only through setUserStatusDelegate. When it is null, bindView skips the
     * remark and medal bindings.
     */
    private ObleRexUserStatusDelegate userStatusDelegate;

    @Override
    public int[] getViewIds() {
        // Lists the view ids this delegate declares for the item layout. Every id that bindView
        // reads from the ViewHolder appears in this array, so a view newly read there belongs here
        // as well.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 212635240986651L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        return new int[]{R.id.ktv_dynamic_line, R.id.ktv_dynamic_whole_info_layout, R.id.ktv_dynamic_head_img_layout, R.id.ktv_head_img, R.id.ktv_auth_icon, R.id.ktv_dynamic_user_name_area, R.id.ktv_dynamic_user_name, R.id.ktv_dynamic_create_time, R.id.ktv_dynamic_song_description, R.id.ktv_vip_player_icon, R.id.ktv_follow_btn, R.id.ktv_dynamic_header_info, R.id.ktv_pk_record_item_layout, R.id.ktv_pk_record_img_left, R.id.ktv_pk_record_img_right, R.id.ktv_pk_record_name_left, R.id.ktv_pk_record_name_right, R.id.ktv_pk_record_score_left, R.id.ktv_pk_record_score_right, R.id.ktv_pk_record_blood, R.id.ktv_pk_record_state, R.id.ktv_pk_left_img, R.id.ktv_pk_right_img, R.id.ktv_pk_record_icon_left, R.id.ktv_pk_record_icon_right, R.id.ktv_player_level, R.id.ktv_dynamic_play_btn, R.id.ktv_pk_msg, R.id.ktv_to_pk};
    }

    public DynamicSyvaVelItemDelegate(KtvBaseFragment fragment, KtvBaseListAdapter adapter, int numColumns) {
        super(fragment, adapter, numColumns);
        // The manager is delivered asynchronously on the main thread, so the delegate fields are
        // filled only after construction. A loading error goes to DexLoadErrorAction instead, and
        // then call never runs and both delegates stay null.
        KtvModule.observeManagerOnMain("DynamicSyvaVelItemDelegate#init").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager ktvTargetManager) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(ktvTargetManager, this, 213644558316062L).isSupported) {
                    return;
                }
                // Without a host fragment there is no activity to build the delegates from, so
                // nothing is assigned and play taps keep showing the loading toast.
                AbsBaseFragment hostFragment = fragment;
                if (hostFragment != null) {
                    DynamicSyvaVelItemDelegate.this.playSongDelegate = ktvTargetManager.getPlaySongDelegate(hostFragment.getActivity());
                    DynamicSyvaVelItemDelegate.this.playSongViewDelegate = ktvTargetManager.createPlaySongViewDelegate(fragment.getActivity(), DynamicSyvaVelItemDelegate.this);
                    // If playback is already in this mode when the delegates arrive, the current
                    // song hash is adopted so that an item already playing is drawn as checked.
                    if (DynamicSyvaVelItemDelegate.this.isSyvaVelMode() && DynamicSyvaVelItemDelegate.this.playSongDelegate != null) {
                        DynamicSyvaVelItemDelegate.this.playingFeedId = DynamicSyvaVelItemDelegate.this.playSongDelegate.getSongHash();
                    }
                }
            }
        }, new DexLoadErrorAction());
    }

    @Override
    public View createView(LayoutInflater layoutInflater, EventInfo eventInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(layoutInflater, eventInfo, this, 212630946019354L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Inflating without a parent means the root element's layout attributes are not turned
        // into layout parameters here.
        return layoutInflater.inflate(R.layout.ktv_dynamic_syvavel_item_layout, null);
    }

    @Override
    public void bindView(ViewHolder viewHolder, EventInfo eventInfo, final int i) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(viewHolder, eventInfo, i, this, 212639535953948L).isSupported) {
            return;
        }
        // Items that lack a PK record or an event player are not rebound at all, so their recycled
        // views keep whatever they showed before.
        if (!hasNoPkRecord(eventInfo) && eventInfo.getEventPlayer() != null) {
            View itemView = viewHolder.getView(R.id.ktv_dynamic_line);
            // The divider line is hidden for every position, whether the item is first or not.
            if (i == 0) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.GONE);
            }
            final View infoLayout = viewHolder.getView(R.id.ktv_dynamic_whole_info_layout);
            View headLayout = viewHolder.getView(R.id.ktv_dynamic_head_img_layout);
            View userNameArea = viewHolder.getView(R.id.ktv_dynamic_user_name_area);
            TextView userNameView = (TextView) viewHolder.getView(R.id.ktv_dynamic_user_name);
            TextView timeView = (TextView) viewHolder.getView(R.id.ktv_dynamic_create_time);
            View followBtn = (TextView) viewHolder.getView(R.id.ktv_follow_btn);
            EmojiSafeTextView descView = (EmojiSafeTextView) viewHolder.getView(R.id.ktv_dynamic_song_description);
            ImageView vipView = (ImageView) viewHolder.getView(R.id.ktv_vip_player_icon);
            RoundBgLinearLayout roundBgLinearLayout = (RoundBgLinearLayout) viewHolder.getView(R.id.ktv_pk_record_item_layout);
            ImageView leftImg = (ImageView) viewHolder.getView(R.id.ktv_pk_record_img_left);
            ImageView rightImg = (ImageView) viewHolder.getView(R.id.ktv_pk_record_img_right);
            TextView tvLeftName = (TextView) viewHolder.getView(R.id.ktv_pk_record_name_left);
            TextView tvRightName = (TextView) viewHolder.getView(R.id.ktv_pk_record_name_right);
            TextView tvLeftScore = (TextView) viewHolder.getView(R.id.ktv_pk_record_score_left);
            TextView tvRightScore = (TextView) viewHolder.getView(R.id.ktv_pk_record_score_right);
            ImageView ivPkResult = (ImageView) viewHolder.getView(R.id.ktv_pk_record_state);
            BloodView bloodView = (BloodView) viewHolder.getView(R.id.ktv_pk_record_blood);
            ImageView leftBg = (ImageView) viewHolder.getView(R.id.ktv_pk_record_icon_left);
            ImageView rightBg = (ImageView) viewHolder.getView(R.id.ktv_pk_record_icon_right);
            TextView levelView = (TextView) viewHolder.getView(R.id.ktv_player_level);
            PlayerBase player = eventInfo.getEventPlayer();
            // A new UserAuthInfoDelegate is built on every bind and draws the event player's
            // avatar at 45dp, converted to pixels.
            UserAuthInfoDelegate headDelegate = new UserAuthInfoDelegate(this.fragment, headLayout);
            headDelegate.setHeadSize(DeviceInfoUtils.dp2px(this.context, 45.0f));
            headDelegate.bindUser(player, false);
            // Non-null here, because hasNoPkRecord returned false above.
            final PkRecordDetailInfo pkRecordDetailInfo = eventInfo.getExtra().getPkRecord();
            SpannableString buildSpannable = EmojiSpanBuilder.buildSpannable(this.context, descView, pkRecordDetailInfo.getShareDesc());
            // An empty description hides the text view so it takes no space; any other text is
            // shown with its emoji spans.
            if ("".equals(buildSpannable.toString())) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(buildSpannable);
            }
            EventItemDelegate.OpenPlayerClickListener openPlayerClickListener = new EventItemDelegate.OpenPlayerClickListener(this, player.getPlayerId(), i);
            headLayout.setOnClickListener(openPlayerClickListener);
            userNameArea.setOnClickListener(openPlayerClickListener);
            // Prefers the event time. When that is zero or negative, it falls back to the PK
            // record's creation time.
            String formatRelative = eventInfo.getEventTime() > 0 ? TimeUtils2.formatRelativeWithOption(eventInfo.getEventTime(), false) : TimeUtils2.formatRelativeWithOption(pkRecordDetailInfo.getCreateTime(), false);
            if (eventInfo.getOpusCount() > 0) {
                // With a positive opus count, the ktv_opus_publish_count_spot string filled with
                // the formatted count comes directly before the relative time.
                timeView.setText(this.context.getString(R.string.ktv_opus_publish_count_spot, NumberFormatUtil.formatCount(eventInfo.getOpusCount())) + formatRelative);
            } else {
                timeView.setText(formatRelative);
            }
            followBtn.setVisibility(View.GONE);
            userNameView.setText(RoomUserRemark.createRemark(player).getRemark());
            userNameView.requestLayout();
            new UserInfoBinder(this.fragment, userNameView, vipView).bind(player);
            ObleRexUserStatusDelegate obleRexUserStatusDelegate = this.userStatusDelegate;
            if (obleRexUserStatusDelegate != null) {
                obleRexUserStatusDelegate.bindRemarkView(userNameView, eventInfo);
            }
            // The PK block needs at least two players. Without them the header part stays bound
            // and the rest of the card is left untouched.
            if (hasInvalidPlayers(pkRecordDetailInfo)) {
                return;
            }
            PlayerPkRecordInfo playerPkRecordInfo = pkRecordDetailInfo.getPlayers().get(0);
            PlayerPkRecordInfo playerPkRecordInfo2 = pkRecordDetailInfo.getPlayers().get(1);
            long playerId = eventInfo.getEventPlayer().getPlayerId();
            // The event's own player is always shown on the left.
            PlayerPkRecordInfo playerPkRecordInfo3 = playerPkRecordInfo;
            // Example: with players [A, B] where the event player is B, the two swap so that B is
            // drawn on the left and A on the right. If the event player is A or neither of them,
            // the list order is kept.
            if (playerPkRecordInfo2 != null && playerPkRecordInfo2.getPlayerId() == playerId) {
                playerPkRecordInfo3 = playerPkRecordInfo2;
                playerPkRecordInfo2 = playerPkRecordInfo;
            }
            // A null entry on either side ends binding, because both halves of the card need data.
            if (playerPkRecordInfo3 == null || playerPkRecordInfo2 == null) {
                return;
            }
            // The level view is hidden first, and then the status delegate binds the medal text
            // into it.
            if (levelView != null && this.userStatusDelegate != null) {
                levelView.setVisibility(8);
                this.userStatusDelegate.bindMedalTextView(levelView, eventInfo);
            }
            // The card background tint depends on the variant. The system variant uses the
            // secondary text colour with its alpha replaced using 0.08f; otherwise the bold line
            // colour is used with 0.5f.
            if (KtvConfigVariants.isSystemVariant()) {
                roundBgLinearLayout.setColor(SkinColorUtil.replaceAlpha(this.skinManager.getColor(SkinColorKey.SECONDARY_TEXT), 0.08f), 0);
            } else {
                roundBgLinearLayout.setColor(SkinColorUtil.replaceAlpha(this.skinManager.getColor(SkinColorKey.BOLD_LINE), 0.5f), 0);
            }
            // Avatars load through Glide with a circular crop and the default user image as
            // placeholder. After a swap, leftImg shows the event player.
            Glide.with(this.context).load(ImageUrlUtil.getMediumImageUrl(playerPkRecordInfo3.getHeadImg())).transform(new CircleCropTransform(this.context)).placeholder(R.drawable.icon_user_image_default).into(leftImg);
            Glide.with(this.context).load(ImageUrlUtil.getMediumImageUrl(playerPkRecordInfo2.getHeadImg())).transform(new CircleCropTransform(this.context)).placeholder(R.drawable.icon_user_image_default).into(rightImg);
            tvLeftName.setText(playerPkRecordInfo3.getNickname());
            tvRightName.setText(playerPkRecordInfo2.getNickname());
            int totalScore = playerPkRecordInfo3.getTotalScore();
            int totalScore2 = playerPkRecordInfo2.getTotalScore();
            tvLeftScore.setText(String.valueOf(totalScore));
            tvRightScore.setText(String.valueOf(totalScore2));
            // The blood bar's share is the left score over the total; for example, scores 80 and
            // 20 give 0.8. A zero total sets no percentage, which also avoids dividing by zero.
            int i10 = totalScore + totalScore2;
            if (i10 > 0) {
                bloodView.setPercentage((totalScore * 1.0f) / i10);
            }
            // A state of 1 on one side shows that side's highlight icon. The left side is checked
            // first, and when neither side has state 1 both icons are hidden.
            if (playerPkRecordInfo3.getState() == 1) {
                leftBg.setVisibility(View.VISIBLE);
                rightBg.setVisibility(View.GONE);
            } else if (playerPkRecordInfo2.getState() == 1) {
                leftBg.setVisibility(View.GONE);
                rightBg.setVisibility(View.VISIBLE);
            } else {
                leftBg.setVisibility(View.GONE);
                rightBg.setVisibility(View.GONE);
            }
            // The result image follows the left player's state: 0 selects the tie drawable, 1 the
            // win drawable, and -1 or -2 the fail drawable. Any other value sets no image here.
            if (playerPkRecordInfo3.getState() == 0) {
                ivPkResult.setImageResource(R.drawable.ktv_syvavel_img_homepage_tie);
            } else if (playerPkRecordInfo3.getState() == 1) {
                ivPkResult.setImageResource(R.drawable.ktv_syvavel_img_homepage_win);
            } else if (playerPkRecordInfo3.getState() == -1 || playerPkRecordInfo3.getState() == -2) {
                ivPkResult.setImageResource(R.drawable.ktv_syvavel_img_homepage_fail);
            }
            // Clicks on the whole card and on both avatars go to onItemClick with this position,
            // where the clicked view's id picks the action.
            EventItemDelegate.ItemClickListener itemClickListener = new EventItemDelegate.ItemClickListener(this, i);
            infoLayout.setOnClickListener(itemClickListener);
            leftImg.setOnClickListener(itemClickListener);
            rightImg.setOnClickListener(itemClickListener);
            TextView pkMsg = (TextView) viewHolder.getView(R.id.ktv_pk_msg);
            View toPk = (TextView) viewHolder.getView(R.id.ktv_to_pk);
            // Only RelativeLayout parameters accept rules, so for any other parent type the
            // placement rules below are skipped.
            RelativeLayout.LayoutParams layoutParams = toPk.getLayoutParams() instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) toPk.getLayoutParams() : null;
            final SafeBgCheckBox playBtn = (SafeBgCheckBox) viewHolder.getView(R.id.ktv_dynamic_play_btn);
            final String opusHash = pkRecordDetailInfo.getOpusHash();
            // Without an opus hash there is nothing to play: the button is hidden and a fixed
            // message is shown.
            if (StringUtils2.isEmpty(opusHash)) {
                playBtn.setVisibility(View.GONE);
                pkMsg.setText("来和我PK一下吧，看看谁才是真正的歌神！");
                if (layoutParams != null) {
                    // Rules 3 and 11 are RelativeLayout.BELOW and ALIGN_PARENT_RIGHT, placing the
                    // to-PK view under the message at the right edge. Both branches add the same
                    // pair.
                    layoutParams.addRule(3, R.id.ktv_pk_msg);
                    layoutParams.addRule(11);
                }
            } else {
                playBtn.setVisibility(0);
                // The checked state mirrors playingFeedId, so a notifyDataSetChanged after a
                // playback change updates every visible button.
                if (TextUtils.equals(this.playingFeedId, String.valueOf(eventInfo.getFeedId()))) {
                    playBtn.setChecked(true);
                } else {
                    playBtn.setChecked(false);
                }
                // Taps go through ThrottledClickListener, constructed with an interval of 1000 ms.
                playBtn.setOnClickListener(new ThrottledClickListener(1000L) {
                    @Override
                    public void onThrottledClick(View view) {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(view, this, 211943751241754L).isSupported) {
                            return;
                        }
                        // Without a network, or when the net mode check fails, the button is
                        // unchecked, but execution still continues to the delegate check below.
                        if (!NetworkUtils.isNetworkAvailable(DynamicSyvaVelItemDelegate.this.context) || !CommonEnvManager.checkNetMode()) {
                            playBtn.setChecked(false);
                        }
                        // checkDelegatesReady returns true while a delegate is still missing,
                        // after showing the loading toast, so the tap stops here.
                        if (DynamicSyvaVelItemDelegate.this.checkDelegatesReady(true)) {
                            return;
                        }
                        // Tapping the item that is playing pauses it. Any other item logs an
                        // analytics event and asks the delegate to play its feed id and opus hash,
                        // with 2 as the first argument.
                        if (TextUtils.equals(DynamicSyvaVelItemDelegate.this.playingFeedId, String.valueOf(eventInfo.getFeedId()))) {
                            DynamicSyvaVelItemDelegate.this.playSongDelegate.pausePlay();
                        } else {
                            EventReporter.onEvent(DynamicSyvaVelItemDelegate.this.context, "Ktv_singerpk_share_record_play");
                            DynamicSyvaVelItemDelegate.this.playSongDelegate.playSong(2, String.valueOf(eventInfo.getFeedId()), opusHash, 0L);
                        }
                    }
                });
                // The message is built from the singer name, the song name in title brackets, and
                // the record's score.
                pkMsg.setText(pkRecordDetailInfo.getSingerName() + "《" + pkRecordDetailInfo.getSongName() + "》，这首歌我唱了" + pkRecordDetailInfo.getScore() + "分，来和我PK一下吧！ ");
                if (layoutParams != null) {
                    layoutParams.addRule(11);
                    layoutParams.addRule(3, R.id.ktv_pk_msg);
                }
            }
        }
    }

    /**
     * A delegate set here affects only binds that happen afterwards, since bindView reads the
     * field each time.
     */
    public void setUserStatusDelegate(ObleRexUserStatusDelegate obleRexUserStatusDelegate) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(obleRexUserStatusDelegate, this, 212626651052057L).isSupported) {
            return;
        }
        this.userStatusDelegate = obleRexUserStatusDelegate;
    }

    @Override
    public void onItemClick(View view, int i) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(view, i, this, 212661010790937L).isSupported) {
            return;
        }
        // Looks the item up from the adapter by position; without a PK record the click does
        // nothing.
        EventInfo eventInfo = (EventInfo) this.dataSource.getItemAt(i);
        if (hasNoPkRecord(eventInfo)) {
            return;
        }
        PkRecordDetailInfo pkRecord = eventInfo.getExtra().getPkRecord();
        int id = view.getId();
        // Avatar clicks open the zone home page of the player at index 0 for the left image and
        // index 1 for the right, read straight from the record's list, after the same two-player
        // check used in bindView.
        if (id == R.id.ktv_pk_record_img_left) {
            if (hasInvalidPlayers(pkRecord)) {
                return;
            }
            PlayerPkRecordInfo playerPkRecordInfo = pkRecord.getPlayers().get(0);
            if (playerPkRecordInfo == null) {
                return;
            }
            FragmentStartHelper.startZoneHomeFragment(playerPkRecordInfo.getPlayerId());
        } else if (id == R.id.ktv_pk_record_img_right) {
            if (hasInvalidPlayers(pkRecord)) {
                return;
            }
            PlayerPkRecordInfo playerPkRecordInfo2 = pkRecord.getPlayers().get(1);
            if (playerPkRecordInfo2 == null) {
                return;
            }
            FragmentStartHelper.startZoneHomeFragment(playerPkRecordInfo2.getPlayerId());
        } else if (id == R.id.ktv_dynamic_whole_info_layout) {
            // The card click logs an entry event with the value "2" and opens the main fragment
            // for this feature.
            EventReporter.onEvent(this.context, "ktv_singerpk_entrance_click", "2");
            FragmentStartHelper.startSyvaVelMainFragment(this.context);
        }
    }

    @Override
    public void prepareView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 212648125888542L).isSupported) {
            return;
        }
        // After the base preparation, the play view delegate is refreshed, if it has been created
        // yet.
        super.prepareView();
        IKtvPlaySongViewDelegate iKtvPlaySongViewDelegate = this.playSongViewDelegate;
        if (iKtvPlaySongViewDelegate != null) {
            iKtvPlaySongViewDelegate.refreshView();
        }
    }

    public void onPlaySongChanged() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 212656715823640L).isSupported) {
            return;
        }
        // Runs when the playing song changes. The hash is adopted and the list redrawn only when
        // the play position is 2; otherwise playingFeedId is kept.
        if (isSyvaVelMode() && this.playSongDelegate != null) {
            this.playingFeedId = this.playSongDelegate.getSongHash();
            refreshAdapter();
        }
    }

    public void resetPlaying() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 212652420855839L).isSupported) {
            return;
        }
        if (this.playSongDelegate != null) {
            // Clearing the id before the refresh makes every play button render unchecked;
            // playback is then stopped.
            this.playingFeedId = "";
            refreshAdapter();
            this.playSongDelegate.stopPlay();
        }
    }

    private void refreshAdapter() {
        // dataSource is used as the list's adapter, and notifying it makes bindView run again for
        // the visible items.
        BaseAdapter adapter = this.dataSource;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isSyvaVelMode() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 212682485627422L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        IKtvPlaySongDelegate iKtvPlaySongDelegate = this.playSongDelegate;
        // True only when the play delegate exists and reports play position 2, the same value
        // bindView passes as the first argument to playSong.
        return iKtvPlaySongDelegate != null && iKtvPlaySongDelegate.getPlayPosition() == 2;
    }

    boolean checkDelegatesReady(boolean z) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(z, this, 212643830921245L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns false when both delegates are present. Otherwise it returns true, after showing
        // the loading toast if the flag is set.
        if (this.playSongDelegate != null && this.playSongViewDelegate != null) {
            return false;
        }
        if (z) {
            Context context = this.context;
            ToastUtil.show(context, context.getString(R.string.ktv_dex_loading_tips));
        }
        return true;
    }

    private boolean hasNoPkRecord(EventInfo eventInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(eventInfo, this, 212665305758234L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null anywhere in the chain from event to extra to PK record counts as no record, so
        // callers can then read the record without further null checks.
        return eventInfo == null || eventInfo.getExtra() == null || eventInfo.getExtra().getPkRecord() == null;
    }

    private boolean hasInvalidPlayers(PkRecordDetailInfo pkRecordDetailInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pkRecordDetailInfo, this, 212669600725531L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True for a null record, a players list that CollectionUtil reports as empty, or fewer
        // than two players. When it is false, callers can read indices 0 and 1 without going out
        // of bounds.
        return pkRecordDetailInfo == null || CollectionUtil.isEmpty(pkRecordDetailInfo.getPlayers()) || pkRecordDetailInfo.getPlayers().size() < 2;
    }
}
