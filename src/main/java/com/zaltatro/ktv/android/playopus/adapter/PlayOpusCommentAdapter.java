/*
 * Shows an opus's comments as list rows, plus one loading, empty or error placeholder row and, in
 * preview mode, a "show all" row. Row count and row type both come from the comments list,
 * totalCount and the loadFinished/loadFailed flags. The setters for those values do not refresh
 * the list, so callers should set them before setComments, addComments or resetForNetwork, which
 * do. Praising changes the row and the CommentData at once and then sends a
 * PraiseTheCommentProtocol request; setOpusId must be called first. Reply and "show all" taps are
 * posted on EventBus as OpusCommentParam events.
 */
package com.zaltatro.ktv.android.playopus.adapter;

import app.filecache.CommentListError;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.skinpro.widget.SkinSecondImageView;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.SysWidgetOveride.EmojiSafeTextView;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.util.UserInfoBinder;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.protocol.opus.PraiseTheCommentProtocol;
import com.zaltatro.ktv.delegate.ObleRexUserStatusDelegate;
import com.zaltatro.ktv.delegate.UserAuthInfoDelegate;
import com.zaltatro.ktv.ums.util.CommonUtil;

import de.greenrobot.event.EventBus;

import app.emoji.EmojiSpanBuilder;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import skin.custom.SkinManager;

import app.util8.StringUtils2;
import app.util8.TimeUtils2;

import login.LoginGuard;

import ktv.dynamic.adapter.KtvFocusAdapter;

import app.dynamic.list.TextSanitizer;

import analytics.EventReporter;

import app.opus.model.OpusCommentParam;

import app.user.remark.RoomUserRemark;

import skincolor.SkinColorKey;

/**
 * Fixed-type adapter: positions index straight into comments, and getView picks one of five
 * layouts from getItemViewType.
 */
public class PlayOpusCommentAdapter extends KtvFocusAdapter {
   private final int cacheSize = 30;
   /**
    * Holds the comment ids already reported by reportUserIconShown; created on first use.
    */
   private HashSet<Long> shownUserIds;
   private AbsFrameworkFragment fragment;
   /**
    * The backing list; getComments hands out this same instance.
    */
   private ArrayList<CommentData> comments = new ArrayList();
   private Context context;
   /**
    * When true, at most four rows are shown and the placeholder icon is hidden.
    */
   private boolean limitPreview;
   /**
    * Stays 0 until setOpusId; handlePraiseClick ignores taps while it is not positive.
    */
   private long opusId;
   private long currentUserId;
   /**
    * Total reported for the opus; when positive it caps getCount, and it decides and labels the
    * "show all" row.
    */
   private int totalCount;
   /**
    * Keyed by the final displayed string, reply prefix included; soft references let the garbage
    * collector drop the spans, which are then rebuilt.
    */
   private LruCache<String, SoftReference<SpannableString>> textCache;
   /**
    * Row type codes returned by getItemViewType; getViewTypeCount must stay equal to their number.
    */
   private final int typeLoading;
   private final int typeEmpty;
   private final int typeError;
   private final int typeItem;
   private final int typeMore;
   /**
    * loadFinished and loadFailed together choose between the loading, empty and error placeholders
    * when no comments are loaded.
    */
   private boolean loadFinished;
   private boolean loadFailed;
   /**
    * When true, an empty list yields zero rows instead of one placeholder row.
    */
   private boolean emptyListShown;
   /**
    * One shared instance, returned for every placeholder row.
    */
   private KtvEmptyView emptyView;
   private EmptyViewListener emptyViewListener;
   private Button emptyButton;
   private GradientDrawable tagBackground;
   /**
    * Mode 2 hides the praise button in every comment row.
    */
   private int displayMode;
   private String source;
   /**
    * Dismissed before opening a commenter's page, if it is showing.
    */
   private Dialog dialog;
   private ObleRexUserStatusDelegate roomUserStatusDelegate;

   /**
    * Enables the padding row under the last comment of long lists.
    */
   private boolean showBottomFill;

   /**
    * Builds the placeholder view and the reply-label background once. The context is the
    * fragment's activity, so the fragment must be attached. Both placeholder click listeners
    * forward to emptyViewListener and do nothing while it is null.
    */
   public PlayOpusCommentAdapter(AbsFrameworkFragment fragment, boolean limitPreview) {
       this.typeLoading = 0;
       this.typeEmpty = 1;
       this.typeError = 2;
       this.typeItem = 3;
       this.typeMore = 4;
       this.loadFinished = false;
       this.loadFailed = false;
       this.emptyListShown = false;
       this.displayMode = 0;
       this.opusId = 0L;
       this.showBottomFill = true;
       this.context = fragment.getActivity();
       this.fragment = fragment;
       this.limitPreview = limitPreview;
       this.tagBackground = new GradientDrawable();
       // A 15dp corner radius gives the reply label rounded ends.
       this.tagBackground.setCornerRadius((float)DeviceInfoUtils.dpToPx(fragment.getContext(), 15.0F));
       this.tagBackground.setColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
       // LruCache counts each entry as size 1 unless sizeOf is overridden, so this keeps up to 30
       // strings.
       this.textCache = new LruCache(30);
       this.emptyView = new KtvEmptyView(this.context);
       this.emptyView.setClickable(false);
       this.emptyView.setFocusable(false);
       this.emptyButton = this.emptyView.getEmptyButton();
       this.initEmptyButton();
       this.emptyView.setIconVisible(!limitPreview);
       this.emptyView.setCustomTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
       this.emptyView.setCustomTextSize(2, 14);
       this.emptyButton.setText("发表评论");
       // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 14sp.
       this.emptyButton.setTextSize(2, 14.0F);
       // 0 is View.VISIBLE.
       this.emptyButton.setVisibility(0);
       this.emptyButton.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
               if(PlayOpusCommentAdapter.this.emptyViewListener != null) {
                   PlayOpusCommentAdapter.this.emptyViewListener.onEmptyButtonClick();
               }

           }
       });
       this.emptyView.setErrorViewClickListener(new View.OnClickListener() {
           public void onClick(View v) {
               if(PlayOpusCommentAdapter.this.emptyViewListener != null) {
                   PlayOpusCommentAdapter.this.emptyViewListener.onErrorViewClick();
               }

           }
       });
       // 100dp of top padding pushes the placeholder content down inside its row.
       this.emptyView.setPadding(0, DeviceInfoUtils.dpToPx(fragment.getContext(), 100.0F), 0, 0);
   }

    /**
     * The SRC_IN filter recolours the whole icon with the skin widget colour, keeping only its
     * shape.
     */
    private void setUnpraisedStyle(SkinSecondImageView praiseIconView) {
        praiseIconView.setImageResource(R.drawable.ktv_dynamic_btn_no_praise_icon_hm);
        SkinColorKey primaryColorKey = SkinColorKey.BASIC_ALPHA_WIDGET;
        praiseIconView.setSkinColorType(primaryColorKey);
        praiseIconView.setColorFilter(
                new PorterDuffColorFilter(SkinManager.getInstance().getColor(primaryColorKey), PorterDuff.Mode.SRC_IN));
    }

    private void setPraisedStyle(SkinSecondImageView praiseIconView) {
        praiseIconView.setImageResource(R.drawable.ktv_dynamic_btn_praised_icon_hm);
        praiseIconView.setSkinColorType(SkinColorKey.GRADIENT_COLOR);
    }

    /**
     * Binds the count and icon from CommentData, where status 1 means praised. The listener
     * captures this row's data, so a recycled row always acts on the comment it currently shows.
     */
    private void bindPraiseState(final ViewHolder viewHolder, final CommentData data) {
        if (this.displayMode == 2) {
            viewHolder.praiseButton.setVisibility(View.GONE);
        } else {
            viewHolder.praiseButton.setVisibility(View.VISIBLE);
            viewHolder.praiseCountView.setText(StringUtils2.formatCountWan(data.getNiceCount()));
            if (data.getStatus() == 1) {
                this.setPraisedStyle(viewHolder.praiseIcon);
            } else {
                this.setUnpraisedStyle(viewHolder.praiseIcon);
            }

            viewHolder.praiseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handlePraiseClick(v, data);
                }
            });
        }
    }
   /**
    * Must run after emptyButton is assigned. Shape 0 is GradientDrawable.RECTANGLE, and a 50dp
    * radius turns it into a pill; text colour -1 is opaque white.
    */
   private void initEmptyButton() {
       int emptyButtonRadius = DeviceInfoUtils.dpToPx(this.context, 50.0F);
       int emptyButtonColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
       GradientDrawable emptyButtonBg = new GradientDrawable();
       emptyButtonBg.setShape(0);
       emptyButtonBg.setCornerRadius((float)emptyButtonRadius);
       emptyButtonBg.setColor(emptyButtonColor);
       this.emptyButton.setBackgroundDrawable(emptyButtonBg);
       this.emptyButton.setTextColor(-1);
   }

   /**
    * Flips the praise state locally, then sends the request. view is the praise button, so the
    * icon and count are looked up among its children; if the icon is not found, nothing happens.
    * Example: status 0 and count 7 become status 1 and count 8; status 1 and count 0 give -1,
    * which is clamped to 0.
    */
   private void praiseComment(final View view, final CommentData data) {
       DebugLog.logDebugPair("PlayOpusAdapter", "onPraise:" + this.opusId);
       final SkinSecondImageView imageViewPraise = (SkinSecondImageView) view.findViewById(R.id.ktv_img_praise);
       if(imageViewPraise != null) {
           // A view animation still running on the icon makes the tap a no-op, so a toggle cannot
           // start while one is in progress.
           if(imageViewPraise.getAnimation() != null && !imageViewPraise.getAnimation().hasEnded()) {
               DebugLog.logDebugPair("PlayOpusAdapter", "Animation is running:" + this.opusId);
           } else {
               TextView count = (TextView)view.findViewById(R.id.ktv_txt_praise_count);
               final int toStat = data.getStatus() == 0?1:0;
               int praiseCount = data.getNiceCount();
               if(data.getStatus() == 0) {
                   praiseCount = praiseCount + 1;
                   this.setPraisedStyle(imageViewPraise);
               } else {
                   praiseCount--;
                   this.setUnpraisedStyle(imageViewPraise);
               }

               if(praiseCount < 0) {
                   praiseCount = 0;
               }

               if(count != null) {
                   count.setText(StringUtils2.formatCountWan(praiseCount));
               }

               // Writing back into the CommentData lets later rebinds in bindPraiseState show the
               // new state.
               data.setStatus(toStat);
               data.setNiceCount(praiseCount);
               // The event value is 1 for a praise and 2 for a withdrawal.
               EventReporter.onEvent(this.fragment.getActivity(), "ktv_click_comment_like", (toStat == 1?1:2) + "");
               (new PraiseTheCommentProtocol(this.context)).praiseComment(this.opusId, data.getCommentId(), data.getContent(), data.getPlayerId(), GlobalUser.getUserId(), toStat, this.source, new PraiseTheCommentProtocol.Callback() {
                   @Override
                   public void onSuccess(Boolean o) {
                   }

                   @Override
                   public void onFailure(int code, String msg, CommentListError error) {
                   }
               });
           }
       }
   }

   /**
    * Checks run in a fixed order: an 800ms debounce, a positive opusId, a valid user id, network
    * availability, and then the login state. Only the last branches reach praiseComment; the one
    * with no valid user id shows the login guard with no follow-up action.
    */
   private void handlePraiseClick(final View view, final CommentData data) {
       DebugLog.logDebugPair("PlayOpusAdapter", "mOpusId:" + this.opusId);
       if(!CommonUtil.isFastClick(800)) {
           if(this.opusId > 0L) {
               if(!GlobalUser.hasValidUserId()) {
                   LoginGuard.checkAndRun(this.context, "PlayOpusAdapter.praiseEventHandler", (Runnable)null);
               } else if(!NetworkUtils.isNetworkAvailable(this.fragment.getActivity())) {
                   ToastUtil.showToast(this.fragment.getActivity(), "没有网络，请稍后重试");
               } else if(!GlobalUser.isLogin()) {
                   // After login succeeds, the praise runs with the view and data captured from
                   // the original tap.
                   LoginGuard.checkAndRun(this.context, "PlayOpusAdapter.praiseEventHandler2", new Runnable() {
                       public void run() {
                           PlayOpusCommentAdapter.this.praiseComment(view, data);
                       }
                   });
               } else {
                   this.praiseComment(view, data);
               }
           }
       }
   }

   // Reports the icon-show event once per comment.
   private void reportUserIconShown(Context context, long userId, long commentId) {
       // The set lives as long as the adapter, so scrolling a row away and back does not report it
       // again; the event value is the user id.
       if(this.shownUserIds == null) {
           this.shownUserIds = new HashSet();
       }

       if(!this.shownUserIds.contains(Long.valueOf(commentId))) {
           EventReporter.onEvent(context, "ktv_opus_detail_comment_user_icon_show", userId + "");
           this.shownUserIds.add(Long.valueOf(commentId));
       }

   }

   public void setOpusId(long opusId) {
       this.opusId = opusId;
   }

   /**
    * Used only as a field of the OpusCommentParam posted on reply taps.
    */
   public void setCurrentUserId(@IntRange(from = 0L) long currentUserId) {
       this.currentUserId = currentUserId;
   }

   public void setDisplayMode(int displayMode) {
       this.displayMode = displayMode;
   }

   public void setShowBottomFill(boolean show) {
       this.showBottomFill = show;
       if(this.emptyView != null && this.emptyView.getEmptyButton() != null) {
           this.emptyView.getEmptyButton().setVisibility(View.GONE);
       }

   }

   // An empty list still takes one row for the loading/empty/error view unless emptyListShown is set.
   public int getCount() {
       // Example: 10 loaded in preview mode gives 4; with totalCount 2 it then drops to 2.
       int count = 0;
       count = this.comments.size();
       if(count > 3 && this.limitPreview) {
           count = 4;
       }

       if(this.totalCount > 0 && this.totalCount < count) {
           count = this.totalCount;
       }

       if(count == 0) {
           count = this.emptyListShown?0:1;
       }

       return count;
   }

   public Object getItem(int position) {
        // Returns null for a placeholder position, for example position 0 when the list is empty.
        if(this.comments.size() > 0 && position < this.comments.size()) {
            return this.comments.get(position);
        }else{
            return null;
        }
   }

   public long getItemId(int position) {
       return (long)position;
   }

   // 0 loading, 1 empty, 2 error, 3 comment, 4 "show all" row in preview mode
   public int getItemViewType(int position) {
       // Example: an empty list with both flags true gives 2 (error). In preview mode with
       // totalCount 12, position 3 gives 4 even when more comments are loaded. Note that this test
       // uses totalCount, while getCount's cap uses the loaded size.
       return this.comments.size() == 0?(this.isLoadFinished()?(this.isLoadFailed()?2:1):0):(this.totalCount > 3 && this.limitPreview && position == 3?4:3);
   }

   public View getView(int position, View convertView, ViewGroup parent) {
       int type = this.getItemViewType(position);
       View convertView1;
       // Clears the shared placeholder on every row bind, so only the branch below decides what it
       // shows.
       if(this.emptyView != null) {
           this.emptyView.hideAllView();
       }

       if(type == 3) {
           ViewHolder holder;
           // The tag check keeps the placeholder view and the "show all" row, which carry no
           // ViewHolder, from being reused as comment rows.
           if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder) {
               holder = (ViewHolder)convertView.getTag();
               convertView1 = convertView;
           } else {
               convertView1 = View.inflate(this.context, R.layout.ktv_playopus_comment_item_new, (ViewGroup)null);
               holder = new ViewHolder();
               holder.authInfoDelegate = new UserAuthInfoDelegate(this.fragment, convertView1);
               holder.authInfoDelegate.setHeadSize(DeviceInfoUtils.dpToPx(this.context, 40.0F));
               holder.nicknameView = (TextView)convertView1.findViewById(R.id.ktv_nickname);
               holder.contentView = (EmojiSafeTextView)convertView1.findViewById(R.id.ktv_content_text);
               holder.emotionView = (ImageView)convertView1.findViewById(R.id.ktv_content_emotion_img);
               holder.timeView = (TextView)convertView1.findViewById(R.id.ktv_create_time);
               holder.provinceView = (TextView)convertView1.findViewById(R.id.ktv_create_province);
               holder.praiseCountView = (TextView)convertView1.findViewById(R.id.ktv_txt_praise_count);
               holder.praiseButton = convertView1.findViewById(R.id.ktv_btn_comment_praise);
               holder.praiseIcon = (SkinSecondImageView)convertView1.findViewById(R.id.ktv_img_praise);
               holder.praiseIcon.setSkinColorType(SkinColorKey.BASIC_ALPHA_WIDGET);
               holder.fillBlankLayout = (LinearLayout)convertView1.findViewById(R.id.ktv_playopus_comment_last_fill_blank);
               holder.vipIcon = (ImageView) convertView1.findViewById(R.id.ktv_vip_player_icon);
               holder.syvaVelLevelView  = (TextView) convertView1.findViewById(R.id.ktv_syvavel_level);
               holder.replayView = (TextView)convertView1.findViewById(R.id.ktv_txt_replay);
               convertView1.setTag(holder);
           }

           // One drawable instance is shared by every reply label.
           holder.replayView.setBackgroundDrawable(this.tagBackground);
           final CommentData data = (CommentData)this.getItem(position);
           if(data != null) {
               // A fresh PlayerBase is built from the comment's own fields on each bind; the
               // avatar listener captures it for navigation.
               final PlayerBase playerBase = new PlayerBase();
               playerBase.setPlayerId(data.getPlayerId());
               playerBase.setHeadImg(data.getPlayerHeadimg());
               playerBase.setNickname(data.getPlayerNick());
               playerBase.setHonorAuthInfolist(data.getHonorAuthInfolist());
               holder.authInfoDelegate.bindUser(playerBase, false);
               if (holder.authInfoDelegate.getHeadImageView() != null){
                   holder.authInfoDelegate.getHeadImageView().setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           if (dialog != null && dialog.isShowing()) {
                               dialog.dismiss();
                           }
                           FragmentStartHelper.startKgFragmentFrom(fragment, playerBase.getPlayerId());
                           EventReporter.onEvent(v.getContext(), "ktv_opus_detail_comment_user_icon_click", playerBase.getPlayerId() + "");
                       }
                   });
               }

               holder.nicknameView.setText(RoomUserRemark.createRemark(data).getRemark());
               String content = data.getContent();
               if(StringUtils2.isBlankOrNull(content)) {
                   content = " ";
               }
               // The reply prefix is added only when the reply target has a positive id and a
               // non-empty nickname. It is added before the cache lookup, so the same text sent to
               // different users gets separate cache entries.
               if (data.getReplyPlayerBase() != null && data.getReplyPlayerBase().getPlayerId() > 0 && !TextUtils.isEmpty(data.getReplyPlayerBase().getNickname())) {
                   content = "对" + RoomUserRemark.createRemark(data.getReplyPlayerBase()).getRemark() + "说:" + content;
               }
               // A hit needs both an entry and a soft reference the collector has not cleared;
               // otherwise the span is rebuilt and stored again.
               if(this.textCache.get(content) != null && this.textCache.get(content).get() != null) {
                   SpannableString cacheImgTxt = (SpannableString)this.textCache.get(content).get();
                   holder.contentView.setText(cacheImgTxt);
               } else {
                   SpannableString cacheImgTxt1 = EmojiSpanBuilder.buildSpannableSafe(this.context, content);
                   holder.contentView.setText(cacheImgTxt1);
                   this.textCache.put(content, new SoftReference(cacheImgTxt1));
               }
               holder.nicknameView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
               // A judge level replaces the nickname text and colours it with a fixed amber.
               if (data.getJudgeLevelId()>0 && !StringUtils2.isBlankOrNull(data.getJudgeLevelName())) {
                   holder.nicknameView.setText(data.getJudgeLevelName() + "评委：" + RoomUserRemark.createRemark(data).getRemark());
                   holder.nicknameView.setTextColor(Color.parseColor(("#ffb800")));
               }
               holder.timeView.setText(TimeUtils2.formatRelative(data.getTime()));
               if (holder.provinceView != null) {
                   // The province row is hidden when the value is empty or equals the marker
                   // string; otherwise the value is sanitised before display.
                   if (!TextUtils.isEmpty(data.getProvince()) && !TextUtils.equals(data.getProvince(), "未知")) {
                       holder.provinceView.setText("来自" + TextSanitizer.sanitize(data.getProvince()));
                       holder.provinceView.setVisibility(View.VISIBLE);
                   }else{
                       holder.provinceView.setVisibility(View.GONE);
                   }
               }
               // These VIP and level fields are filled after bindUser, so only UserInfoBinder
               // below sees them.
               playerBase.setVipType(data.getVipType());
               playerBase.setYearType(data.getYearType());
               playerBase.setMusicpackType(data.getMusicpackType());
               playerBase.setVipUserType(data.getVipUserType());
               playerBase.setVipYearUserType(data.getVipYearUserType());
               playerBase.setSvip_level(data.getSvip_level());
               playerBase.setSvip_score(data.getSvip_score());

               // Nameplate data comes from the nested player object, and only when it is present.
               PlayerBase oriPlay = data.getPlayer();
               if (oriPlay != null) {
                   playerBase.setNameplateId(oriPlay.getNameplateId());
                   playerBase.setNameplateUrl(oriPlay.getNameplateUrl());
                   playerBase.setNameplateDynamic(oriPlay.getNameplateDynamic());
               }

               new UserInfoBinder(this.fragment, holder.nicknameView, holder.vipIcon, 315108).bind(playerBase);
               this.bindPraiseState(holder, data);
               // Medal text is bound only when a status delegate has been supplied.
               if (roomUserStatusDelegate != null) {
                   roomUserStatusDelegate.bindMedalTextView(holder.syvaVelLevelView, data);
               }

               holder.replayView.setOnClickListener(new View.OnClickListener() {
                   public void onClick(View v) {
                       // Carries the comment, the current user id and the opus id to whichever
                       // subscriber handles replies.
                       EventBus.getDefault().post(new OpusCommentParam(data, PlayOpusCommentAdapter.this.currentUserId, PlayOpusCommentAdapter.this.opusId));
                   }
               });
               this.reportUserIconShown(convertView1.getContext(), playerBase.getPlayerId(), data.getCommentId());
           }

           // The padding row appears only under the last row of lists longer than five rows. For
           // example, with getCount 6 it shows at position 5. The else branch resets recycled
           // holders.
           if(this.showBottomFill && this.getCount() > 5 && position == this.getCount() - 1) {
               holder.fillBlankLayout.setVisibility(View.VISIBLE);
           } else {
               holder.fillBlankLayout.setVisibility(View.GONE);
           }
       } else if(type == 4) {
           // Inflated fresh on every bind; no convertView is reused for this row.
           convertView1 = View.inflate(this.context, R.layout.ktv_playopus_comment_more_layout, (ViewGroup)null);
           TextView more = (TextView)convertView1.findViewById(R.id.ktv_playopus_comment_more);
           // The label is formatted with totalCount, not the number of loaded comments.
           more.setText(this.context.getString(R.string.ktv_play_opus_comment_all_msg, new Object[]{Integer.valueOf(this.totalCount)}));
           more.setOnClickListener(new View.OnClickListener() {
               public void onClick(View v) {
                   EventBus.getDefault().post(new OpusCommentParam(-1, false));
               }
           });
       } else {
           // Every placeholder type returns the same view; the calls below only switch which of
           // its states is visible.
           convertView1 = this.emptyView;
           if(type == 1) {
               this.emptyView.setEmptyMessage("暂无评论，来说点什么呗");
               this.emptyView.showEmpty();
           } else if(type == 2) {
               this.emptyView.setErrorMessage("获取评论列表失败！");
               this.emptyView.showError();
           } else if(type == 0) {
               this.emptyView.showLoading();
           } else {
               this.emptyView.hideAllView();
           }
       }

       return convertView1;
   }

   /**
    * Must match the five codes, 0 to 4, that getItemViewType can return.
    */
   public int getViewTypeCount() {
       return 5;
   }

   public void addComments(List<CommentData> arrays) {
       // A null or empty batch adds nothing but still refreshes, so flag changes made before the
       // call take effect.
       if(arrays != null && arrays.size() > 0) {
           this.comments.addAll(arrays);
       }

       this.notifyDataSetChanged();
   }

   /**
    * Returns the live backing list; changes made through it need notifyDataSetChanged to show.
    */
   public ArrayList<CommentData> getComments() {
       return this.comments;
   }

   public KtvEmptyView getEmptyView() {
       return this.emptyView;
   }

   public boolean isLoadFailed() {
       return this.loadFailed;
   }

   public boolean isLoadFinished() {
       return this.loadFinished;
   }

   /**
    * Clears the list and sets the flags from connectivity. Offline gives finished and failed, so
    * the single row shows the error; online gives unfinished, so it shows loading.
    */
   public void resetForNetwork() {
       if(!DeviceInfoUtils.isNetworkConnected(this.context)) {
           this.setLoadFinished(true);
           this.setLoadFailed(true);
       } else {
           this.setLoadFinished(false);
           this.setLoadFailed(false);
       }

       this.comments.clear();
       this.notifyDataSetChanged();
   }

   /**
    * Replaces the contents of the existing list instance; null just empties it.
    */
   public void setComments(List<CommentData> arrays) {
       this.comments.clear();
       if(arrays != null) {
           this.comments.addAll(arrays);
       }

       this.notifyDataSetChanged();
   }

   /**
    * The flag setters do not refresh the list; a later call that notifies applies them.
    */
   public void setLoadFailed(boolean loadFailed) {
       this.loadFailed = loadFailed;
   }

   public void setLoadFinished(boolean loadFinished) {
       this.loadFinished = loadFinished;
   }

   /**
    * Not refreshed here either; it affects getCount, the "show all" row and its label on the next
    * refresh.
    */
   public void setTotalCount(int totalCount) {
       this.totalCount = totalCount;
   }

   public void setDialog(Dialog dialog) {
       this.dialog = dialog;
   }

   /**
    * Receives taps from the placeholder's button and its error view.
    */
   public interface EmptyViewListener {
       void onEmptyButtonClick();

       void onErrorViewClick();
   }

   /**
    * Stored as the comment row's tag so recycled rows skip the view lookups.
    */
   private static class ViewHolder {
       TextView nicknameView;
       EmojiSafeTextView contentView;
       ImageView emotionView;
       TextView timeView;
       TextView provinceView;
       TextView praiseCountView;
       SkinSecondImageView praiseIcon;
       View praiseButton;
       UserAuthInfoDelegate authInfoDelegate;
       LinearLayout fillBlankLayout;
       ImageView vipIcon;
       TextView syvaVelLevelView;
       View replayView;
   }
}
