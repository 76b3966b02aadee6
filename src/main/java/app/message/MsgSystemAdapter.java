/*
 * Binds system-message entities to list rows and handles taps on them. The constructor fixes one
 * image size from the screen width. createHolder builds a ViewHolder, or reuses the one kept in
 * the row's tag, and wires the whole card and its button to this adapter's onClick. bindHolder
 * picks a layout from the entity's tag and message type, stores the entity on the card and the
 * button under ENTITY_TAG_KEY, and then calls adjustMargins, which reads the visibilities just
 * set. onClick reads the stored entity back, sends a click report, and routes by tag or jumptype
 * to a web page, VIP page, tab, plugin fragment or other screen.
 */
package app.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.priribex.PriribexNavigator;
import com.zaltatro.android.msgcenter.MsgJumpUtils;
import com.zaltatro.android.setting.activity.SettingMsgFragment;
import com.zaltatro.android.useraccount.IdentityAuthFragment;
import com.zaltatro.android.useraccount.VIPInfoFragment;
import com.zaltatro.android.useraccount.vippage.VipUrlBuilder;
import com.zaltatro.android.useraccount.vippage.VipUrlConst;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.msgcenter.MsgFilter;
import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.utils.AppInfoHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.uilib.widget.layout.linearlayout.KGUILinearLayout;

import plugin2.DexLoadManager;
import plugin2.PluginInfo;

import statistics2.FunnelReport;
import statistics2.StatisticsReporter;

import app.funnel.FunnelEntity;
import app.msgcenter.ui.MsgSystemListView;
import app.msgcenter3.MsgNotifyUtils;
import app.msgcenter4.MsgPayload;
import app.core2.JumpLauncher;
import app.context2.AppState;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

import draranex.MsgTraceReporter;

import toast.ToastHelper;

import listsource.ItemSource;

import uistyle.ViewStyles;

import usercenter.UserCenterLauncher;

import listadapter.BackgroundHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息Adapter
 */
public class MsgSystemAdapter<T extends MsgSystemEntity> extends BackgroundHandler<T> implements View.OnClickListener {


    /**
     * Target image size in pixels, computed once in the constructor and applied to the picture
     * view whenever an image is shown.
     */
    private int itemWidth, itemHeight;//宽、高
    /**
     * Screen resolution as returned by SystemUtils; only index 0, the width, is read.
     */
    private int[] screenSize;
    /**
     * The list view kept as an ItemSource, so bindHolder can compare a row's position with the
     * item count to find the last row.
     */
    protected ItemSource items;

    /**
     * Host fragment used for Glide requests, navigation calls and starting activities.
     */
    protected AbsFrameworkFragment fragment;
    // 主Fragment内容器
    private MainFragmentContainer mainContainer;
    /**
     * Entry source. The value 2 makes VIP clicks send a funnel report and pass pay type 2014; any
     * other value passes -1.
     */
    private int sourceType; // 消息中心 进入vip pageid 不同

    /**
     * 构造函数
     * @param listView
     */
    public MsgSystemAdapter(AbsFrameworkFragment fragment, MainFragmentContainer mainContainer, MsgSystemListView listView, int sourceType) {
        super(fragment.getActivity());

        // The list view passed in serves as the item source.
        items = listView;
        // Assigns the activity field inherited from BackgroundHandler; the size calculation below
        // and the click routes read it.
        activity = fragment.getActivity();
        this.fragment = fragment;
        this.mainContainer = mainContainer;
        this.sourceType = sourceType;

        screenSize = SystemUtils.getScreenResolution(activity);
        // Images span the screen width minus 30dp of side spacing.
        itemWidth = screenSize[0] - SystemUtils.dipToPx(30.0f);
        // Height keeps a 562:285 ratio, and multiplying before dividing limits integer truncation.
        // Example: if the width is 1080px and 30dp converts to 90px, itemWidth is 990 and
        // itemHeight is 990*285/562 = 502.
        itemHeight = itemWidth * 285 / 562; // 原始图片宽，高
    }

    @Override
    public View createItemView(LayoutInflater inflater, MsgSystemEntity entity) {
        // Every entity gets the same layout, whatever the entity argument is. Passing null as the
        // parent means the root's layout_* attributes are not turned into layout params at
        // inflation.
        return inflater.inflate(R.layout.comm_new_msg_system_item, null);
    }


    /**
     * Caches a row's child views so bindHolder does not repeat findViewById. mainLayout and
     * specialLayout are alternatives: each branch of bindHolder shows one and hides the other, and
     * specialPic and specialTitle belong to the special card.
     */
    public class ViewHolder extends BackgroundHandler.BaseHolder {

        TextView timeText;
        TextView titleText;
        ImageView picView;
        TextView contentText;
        TextView buttonText;
        KGUILinearLayout itemLayout;
        View bottomView;
        LinearLayout buttonLayout;

        LinearLayout mainLayout;
        RelativeLayout specialLayout;

        ImageView specialPic;
        TextView specialTitle;

        public ViewHolder(View view) {
            timeText = (TextView) view.findViewById(R.id.comm_msg_system_item_time);
            titleText = (TextView) view.findViewById(R.id.comm_msg_system_item_title);
            picView = (ImageView) view.findViewById(R.id.comm_msg_system_item_pic);
            contentText = (TextView) view.findViewById(R.id.comm_msg_system_item_content);
            buttonText = (TextView) view.findViewById(R.id.comm_msg_system_item_button);
            itemLayout = (KGUILinearLayout) view.findViewById(R.id.comm_msg_system_layout);
            bottomView = view.findViewById(R.id.comm_msg_system_item_bottom_view);
            buttonLayout = (LinearLayout) view.findViewById(R.id.comm_msg_system_item_btn_layout);
            mainLayout = (LinearLayout) view.findViewById(R.id.comm_msg_system_main_layout);
            specialLayout = (RelativeLayout) view.findViewById(R.id.comm_msg_system_special_layout);
            specialPic = (ImageView) view.findViewById(R.id.comm_msg_system_special_pic);
            specialTitle = (TextView) view.findViewById(R.id.comm_msg_system_special_title);
        }
    }


    /**
     * Returns the row's holder, creating and configuring it only on first use of an inflated view.
     */
    @Override
    public BackgroundHandler.BaseHolder createHolder(View v) {
        // A recycled row already carries its holder in the view tag, so the listeners, corners and
        // style below are applied once per inflated view.
        ViewHolder holder = (ViewHolder) v.getTag();
        if (holder == null) {

            holder = new ViewHolder(v);
            // The button area and the whole card both send clicks to onClick, which accepts either
            // view id and handles them the same way.
            holder.buttonLayout.setOnClickListener(this);
            holder.itemLayout.setOnClickListener(this);

            // Rounded corners of 12 are set once here rather than on every bind.
            holder.itemLayout.setCorner(12.0f);

            ViewStyles.applyDefaultStyle(holder.itemLayout);

            // Storing the holder in the tag is what lets the null check above skip rebuilding on
            // reuse.
            v.setTag(holder);
        }
        return holder;
    }

    /**
     * Fills one row. Branch order matters: the singer_qa, asksong and notification tags are
     * checked before the MsgFilter type check, so those tags are shown even for message types it
     * would reject. All other entities pass through the type check and then the generic layout.
     */
    @Override
    public void bindHolder(BackgroundHandler.BaseHolder boundHolder, T entity, int position) {

        // Views are recycled, so each branch sets the visibility of the views it uses instead of
        // relying on the layout's defaults.
        ViewHolder holder = (ViewHolder) boundHolder;
        // 时间
        holder.timeText.setText(MsgTimeUtils.formatTime(entity.addtime, true, true));

        // 注意这里，把content 替换到title字段，
        String title = entity.title;
        String content = entity.content;

        // When only content is present it is promoted to the title: title "" and content "Hello"
        // become title "Hello" and content "". Only the singer_qa, asksong and generic branches
        // read these locals.
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            title = content;
            content = "";
        }

        // singer_qa rows put the user's name before the title as a tappable link that opens that
        // user's guest page. The picture and content are hidden, and the button reads "立即查看" (view
        // now).
        if (TextUtils.equals(entity.tag, "singer_qa")) {
            // 大V回答用户提问 样式
            final long guestUserId = entity.userId;

            SpannableStringBuilder ssbr = new SpannableStringBuilder();
            SpannableString ss = new SpannableString(entity.userName);
            // The user id was copied into a final local so the anonymous span can use it when
            // tapped.
            ClickableSpan cs = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("guest_user_id", guestUserId);
                    bundle.putString("user_info_source_page", "消息中心/问答");
                    NavigationUtils.openGuestUserPage(fragment, bundle);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The name is drawn in the skin's headline color with no underline.
                    ds.setColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
                    ds.setUnderlineText(false);
                }
            };
            // The span covers the name only; the title appended after a space stays plain text.
            ss.setSpan(cs, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssbr.append(ss);
            ssbr.append(" " + title);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            holder.titleText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(ssbr);
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.buttonText.setText("立即查看");
            holder.picView.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.GONE);
            // The entity is stored on both clickable views so onClick can read it back with the
            // same key.
            holder.buttonLayout.setTag(BackgroundHandler.ENTITY_TAG_KEY, entity);
            holder.itemLayout.setTag(BackgroundHandler.ENTITY_TAG_KEY, entity);
            holder.specialLayout.setVisibility(View.GONE);
            holder.mainLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(entity.tag, "asksong")) {
            // asksong rows show title, content and a button. The button label comes from the
            // entity's button when it has text, otherwise "立即查看".
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(title);
            holder.buttonLayout.setVisibility(View.VISIBLE);
            if (entity.button != null && !TextUtils.isEmpty(entity.button.text)) {
                holder.buttonText.setText(entity.button.text);
            } else {
                holder.buttonText.setText("立即查看");
            }
            holder.picView.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(content);
            holder.buttonLayout.setTag(BackgroundHandler.ENTITY_TAG_KEY, entity);
            holder.itemLayout.setTag(BackgroundHandler.ENTITY_TAG_KEY, entity);
            holder.specialLayout.setVisibility(View.GONE);
            holder.mainLayout.setVisibility(View.VISIBLE);
        } else if ("notification".equals(entity.tag)) {
            // Notification rows ignore entity.title and content and take their text from the
            // parsed message payload, with kind choosing the layout. In this payload, subtitle
            // fills the title line, url fills the content line and title is loaded as the picture.
            MsgPayload intParams = MsgNotifyUtils.parseNotifyParams(entity.message);
            switch (intParams.kind) {
                case 2:
                    String sname = "";
                    try {
                        // The name sname is read from JSON held in the payload's icon field. On a
                        // parse error sname stays empty and the label falls back to "歌单"
                        // (playlist).
                        JSONObject jsonObject = new JSONObject(intParams.icon);
                        sname = jsonObject.optString("sname");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(sname)) {
                        holder.specialTitle.setText(sname);
                    } else {
                        holder.specialTitle.setText("歌单");
                    }
                    // Kind 2 swaps to the special card. mainLayout is hidden, so only
                    // specialTitle, specialPic and the "查看歌单" button remain visible.
                    holder.specialLayout.setVisibility(View.VISIBLE);
                    holder.mainLayout.setVisibility(View.GONE);
                    holder.buttonText.setText("查看歌单");
                    holder.buttonText.setVisibility(View.VISIBLE);
                    holder.buttonLayout.setVisibility(View.VISIBLE);

                    // The payload title is the image source, with a default drawable as
                    // placeholder. With no title, the default drawable itself is loaded, so the
                    // card still shows a picture.
                    if (!TextUtils.isEmpty(intParams.title)) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                        holder.picView.setLayoutParams(params); // 设置图片尺寸
                        try {
                            Glide.with(fragment).load(intParams.title).placeholder(R.drawable.comm_msg_system_default_back).into(holder.specialPic);
                            holder.specialPic.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        Glide.with(fragment).load(R.drawable.comm_msg_system_default_back).into(holder.specialPic);
                        holder.specialPic.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    // Kind 1 uses the main card and always shows the button, labelled from
                    // entity.button when it has text, otherwise "立即查看".
                    if (entity.button != null && !TextUtils.isEmpty(entity.button.text)) {
                        holder.buttonText.setText(entity.button.text);
                    } else {
                        holder.buttonText.setText("立即查看");
                    }
                    holder.buttonText.setVisibility(View.VISIBLE);
                    holder.buttonLayout.setVisibility(View.VISIBLE);
                    holder.specialLayout.setVisibility(View.GONE);
                    holder.mainLayout.setVisibility(View.VISIBLE);
                    // Empty text hides the line instead of leaving a blank gap; adjustMargins
                    // later reacts to these visibilities.
                    if (intParams.subtitle != null && !TextUtils.isEmpty(intParams.subtitle)) {
                        holder.titleText.setText(intParams.subtitle);
                        holder.titleText.setVisibility(View.VISIBLE);
                    } else {
                        holder.titleText.setText("");
                        holder.titleText.setVisibility(View.GONE);
                    }
                    if (intParams.url != null && !TextUtils.isEmpty(intParams.url)) {
                        holder.contentText.setText(intParams.url);
                        holder.contentText.setVisibility(View.VISIBLE);
                    } else {
                        holder.contentText.setText("");
                        holder.contentText.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(intParams.title)) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                        holder.picView.setLayoutParams(params); // 设置图片尺寸
                        // If Glide throws while starting the load, the picture is hidden instead
                        // of keeping content from an earlier binding.
                        try {
                            Glide.with(fragment).load(intParams.title).placeholder(R.drawable.comm_msg_system_default_back).into(holder.picView);
                            holder.picView.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            holder.picView.setVisibility(View.GONE);
                        }
                    } else {
                        holder.picView.setVisibility(View.GONE);
                    }
                    break;
                // Every other kind, including 0 and negative values, uses the main card.
                // specialTitle and specialPic are cleared so nothing from an earlier kind-2 row
                // stays on the recycled view.
                default:// 默认样式
                    holder.specialLayout.setVisibility(View.GONE);
                    holder.mainLayout.setVisibility(View.VISIBLE);
                    holder.specialTitle.setText("");
                    holder.specialPic.setVisibility(View.GONE);
                    if (intParams.subtitle != null && !TextUtils.isEmpty(intParams.subtitle)) {
                        holder.titleText.setText(intParams.subtitle);
                        holder.titleText.setVisibility(View.VISIBLE);
                    } else {
                        holder.titleText.setText("");
                        holder.titleText.setVisibility(View.GONE);
                    }
                    if (intParams.url != null && !TextUtils.isEmpty(intParams.url)) {
                        holder.contentText.setText(intParams.url);
                        holder.contentText.setVisibility(View.VISIBLE);
                    } else {
                        holder.contentText.setText("");
                        holder.contentText.setVisibility(View.GONE);
                    }
                    // The button appears only for kinds 1 through 26. Kinds 1 and 2 never reach
                    // this branch, so for example kind 5 shows "立即查看" while kind 0 or 30 hides the
                    // button.
                    if (intParams.kind > 0 && intParams.kind <= 26) {// 1至26显示按钮
                        holder.buttonText.setText("立即查看");
                        holder.buttonText.setVisibility(View.VISIBLE);
                        holder.buttonLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.buttonText.setText("");
                        holder.buttonText.setVisibility(View.GONE);
                        holder.buttonLayout.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(intParams.title)) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                        holder.picView.setLayoutParams(params); // 设置图片尺寸
                        try {
                            Glide.with(fragment).load(intParams.title).placeholder(R.drawable.comm_msg_system_default_back).into(holder.picView);
                            holder.picView.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            holder.picView.setVisibility(View.GONE);
                        }
                    } else {
                        holder.picView.setVisibility(View.GONE);
                    }
                    break;
            }
            // The generic branch below can disable itemLayout, so a recycled row is enabled again
            // here. Taps on notification rows are routed through MsgJumpUtils in onClick.
            holder.itemLayout.setEnabled(true);
            holder.buttonLayout.setTag(BackgroundHandler.ENTITY_TAG_KEY, entity);
            holder.itemLayout.setTag(BackgroundHandler.ENTITY_TAG_KEY, entity);
        }
        else if (!MsgFilter.isMsgTypeLegal(entity.msgtype)) {
            // 不支持消息
            holder.titleText.setVisibility(View.GONE);
            holder.buttonLayout.setVisibility(View.GONE);
            holder.picView.setVisibility(View.GONE);
            // Types that MsgFilter rejects show only a fixed upgrade notice ("this version does
            // not support this message, please upgrade") with no title, button or picture.
            holder.contentText.setText("当前版本暂不支持此消息，请升级后查看。");
            holder.contentText.setVisibility(View.VISIBLE);
            holder.specialLayout.setVisibility(View.GONE);
            holder.mainLayout.setVisibility(View.VISIBLE);
        }
        else {
            // Generic messages use the main card with a title, the content, an optional button and
            // an optional picture.
            holder.specialLayout.setVisibility(View.GONE);
            holder.mainLayout.setVisibility(View.VISIBLE);
            // 标题
            if (TextUtils.isEmpty(title)) {
                holder.titleText.setVisibility(View.GONE);
            } else {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText("" + title);
            }
            // 文案
            holder.contentText.setText("" + content);
            holder.contentText.setVisibility(View.VISIBLE);
            // 按钮
            if (entity.button != null && !TextUtils.isEmpty(entity.button.text) && !"null".equals(entity.button.text)) {                                  // 显示按钮
                // A button whose text is not empty and not the literal string "null" is shown and
                // keeps the card clickable. Tag uupgrade gets "马上查看" instead. Otherwise the button
                // is hidden and the card is disabled.
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.buttonText.setText("" + entity.button.text);
                holder.itemLayout.setEnabled(true);
            }
            else if ("uupgrade".equals(entity.tag)) {
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.buttonText.setText("马上查看");
                holder.itemLayout.setEnabled(true);
            }
            else {
                holder.buttonLayout.setVisibility(View.GONE);
                holder.itemLayout.setEnabled(false);
            }
            // The literal string "null" is treated like a missing image address.
            if (TextUtils.isEmpty(entity.imgurl) || "null".equals(entity.imgurl)) {
                holder.picView.setVisibility(View.GONE);
            } else {
                // The picture box comes from the constructor's itemWidth and itemHeight, so every
                // image in the list gets the same size.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                holder.picView.setLayoutParams(params); // 设置图片尺寸
                try {
                    Glide.with(fragment).load(entity.imgurl).placeholder(R.drawable.comm_msg_system_default_back).into(holder.picView);
                    holder.picView.setVisibility(View.VISIBLE);
                } catch (OutOfMemoryError e) {// 只捕获oom异常
                    e.printStackTrace();
                    holder.picView.setVisibility(View.GONE);
                }
            }
            holder.buttonLayout.setTag(BackgroundHandler.ENTITY_TAG_KEY, entity);
            holder.itemLayout.setTag(BackgroundHandler.ENTITY_TAG_KEY, entity);
        }
        // 根据逻辑，调整间距
        adjustMargins(holder, entity);
        // 底部View
        if (position == items.getCount() - 1)// 最后一条显示
            holder.bottomView.setVisibility(View.VISIBLE);
        else
            holder.bottomView.setVisibility(View.GONE);
    }

    /**
     * Handles taps on a card or its button. It reads the bound entity, sends a click report, then
     * navigates by tag or jumptype.
     */
    @Override
    public void onClick(View view) {
        // bindHolder stored the entity under this key; a view with no stored entity returns early
        // below.
        MsgSystemEntity entity = (MsgSystemEntity) view.getTag(BackgroundHandler.ENTITY_TAG_KEY);
        int id = view.getId();
        // The card and the button are handled the same way; any other view id does nothing.
        if (id == R.id.comm_msg_system_item_btn_layout || id == R.id.comm_msg_system_layout) {// 按钮布局
            if (entity == null)
                return;
            // Taps with tag uupgrade return before any click report or navigation.
            if ("uupgrade".equals(entity.tag)) {
                return;
            }
            /**统计*/
            MsgTraceReporter.reportWithOrigin(entity, 4, System.currentTimeMillis(), "私聊");

            // For tag babu, if the named package is installed and has a launch intent, that app is
            // started and nothing else happens. Otherwise the click falls through to the routing
            // below.
            if (TextUtils.equals("babu", entity.tag)) {
                // 巴布 专用处理逻辑
                if (AppInfoHelper.isPackageInstalled(fragment.getActivity(), "com.zaltatro.coolshot")) {
                    Intent intent = SystemUtils.getLaunchIntent(fragment.getActivity(), "com.zaltatro.coolshot");
                    if (intent != null) {
                        BackgroundServiceUtil.reportTask(new WidgetTraceTask(FunctionPart1.BABU_OPEN_APP));
                        fragment.startActivity(intent);
                        return;
                    }
                }
            }

            // Notification entities are parsed again from their message and routed entirely by
            // MsgJumpUtils; jumptype is not read for them.
            if ("notification".equals(entity.tag)) {
                MsgPayload msgPayload = MsgNotifyUtils.parseNotifyParams(entity.message);
                MsgJumpUtils.handleJump(fragment, msgPayload, 1);
                return;
            }

            // One Bundle is shared by the cases that open fragments with arguments; the other
            // cases ignore it.
            Bundle bundle = new Bundle();
            // jumptype picks the destination. Cases 3, 7, 15, 16 and 17 do nothing beyond the
            // click report already sent, and unlisted values show an upgrade toast.
            switch (entity.jumptype) {
                case 1:
                {
                    // Reaching here with tag babu means the app launch above did not happen, so
                    // the web fallback gets its own report.
                    if(TextUtils.equals("babu", entity.tag)){
                        BackgroundServiceUtil.reportTask(new WidgetTraceTask(FunctionPart1.BABU_OPEN_WEB));
                    }
                    // 打开网页
                    bundle.putString("web_url", entity.button.url);
                    // The button text doubles as the page title.
                    bundle.putString("web_title", entity.button.text);
                    TopFragmentProvider.openFragment(KGFelxoWebFragment.class, bundle);
                    break;
                }
                case 3:
                    break;
                case 47:
                {
                    // action_open_whisper travels as a boolean extra on the Intent that starts
                    // SettingMsgFragment.
                    Intent intent= new Intent(activity, SettingMsgFragment.class);
                    intent.putExtra("action_open_whisper",true);
                    activity.startActivity(intent);
                    break;
                }
                case 28: // 身份认证页
                {
                    // The identity page is opened with extra_key_load_auth_info set to false.
                    bundle.putBoolean("extra_key_load_auth_info", false);
                    TopFragmentProvider.openFragment(IdentityAuthFragment.class, bundle);
                    break;
                }
                case 13:// 铃声页
                {
                    openRingtoneFragment();
                    break;
                }
                case 14:// VIP页
                {
                    // 跳转至VIP页面
                    String url = entity.button == null ? null : entity.button.url;
                    // With no button address, a default VIP jump with source 2014 opens. With an
                    // address, that address becomes the jump source, and the pay type is 2014 only
                    // for sourceType 2, otherwise -1.
                    if (TextUtils.isEmpty(url)) {
                        JumpLauncher.openVipJump(activity, 2014);
                    } else {
                        if (2 == sourceType) {
                            reportVipClick(url);
                        }
                        VipJumpUtils.createEntity().setIntent(new Intent(activity, VIPInfoFragment.class)).setFromType(1).setSource(url).setPayType(2 == sourceType ? 2014 : -1).jump(activity);//区分消息中心入口id
                    }
                    break;
                }
                case 7:
                case 15:
                case 16:
                case 17:
                    break;
                case 8:
                {
                    // Switches the main container to tab 100 before the container is brought
                    // forward with openFragmentSingleTop.
                    mainContainer.switchTab(100);
                    TopFragmentProvider.openFragmentSingleTop(MainFragmentContainer.class, null);
                    break;
                }
                case 9:
                {
                    // Same as case 8, but for tab 101.
                    mainContainer.switchTab(101);
                    TopFragmentProvider.openFragmentSingleTop(MainFragmentContainer.class, null);

                    break;
                }
                case 10:
                {
                    openUserCenter();

                    break;
                }
                case 11: {// 库群
                    String source = "/消息中心/系统通知";
                    // The source string names this entry point to the opened page.
                    PriribexNavigator.openPriribexFromSource(source);
                    break;
                }
                case 12: {
                    // Opens a fixed web page with an empty title.
                    bundle.putString("web_url", "http://events.musicapp.example/2015/html/hardware/hardware.html");
                    bundle.putString("web_title", "");
                    TopFragmentProvider.openFragment(KGFelxoWebFragment.class, bundle);
                    break;
                }
                default:// 其它情况，可能不支持
                {
                    // Jump types this code does not handle show the same upgrade notice used for
                    // unsupported message types, as a short toast.
                    ToastHelper.makeText(activity, "当前版本暂不支持此消息，请升级后查看。", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }


    /**
     * Opens the user center with mode 0. activity is cast to AbsFrameworkActivity, so the host
     * activity must be one.
     */
    private void openUserCenter() {
        // 切换到个人中心
        UserCenterLauncher.launch((AbsFrameworkActivity) activity, 0);

    }

    /**
     * Records whether the ringtone plugin is allowed (value "2") or not ("1") as an APM state,
     * then opens the ringtone fragment by class name through reflection.
     */
    private void openRingtoneFragment() {
        if (DexLoadManager.getInstance(AppState.getContext()).isAllowed(PluginInfo.RINGTONE)) {
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.RINGTONE_OPEN, "state_1", "2");
        } else {
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.RINGTONE_OPEN, "state_1", "1");
        }

        // 铃声页在插件中，通过反射打开
        try {
            DexLoadManager.getInstance(AppState.getContext()).isEnabled(PluginInfo.RINGTONE);
            // Class.forName throws ClassNotFoundException when the plugin's classes cannot be
            // loaded; that case is handled below.
            Class clazz = Class.forName("com.zaltatro.ringtone.fragment.KGRingtoneMainFragment");
            // The fragment opens with no arguments.
            TopFragmentProvider.openFragment(clazz, null);
        } catch (ClassNotFoundException e) {
            // 插件中的Class未加载成功
            DexLoadManager.getInstance(AppState.getContext()).notifyLoadFailure();
            // The loader is told about the failure and the exception is reported; no page opens.
            DebugLog.reportException(e);
        }
    }


    // 调整边距（考虑到每条消息显示形式相差明显，在这里综合调整其内显示组件的边距）
    private void adjustMargins(ViewHolder holder, T entity){
        // Must run after bindHolder has set visibilities, because it reads them.
        boolean isExistsPicture = holder.picView.getVisibility() == View.VISIBLE;
        // Content counts only when a picture is also shown, so a content line with no picture
        // keeps the full bottom margin.
        boolean isExistsContent = isExistsPicture && holder.contentText.getVisibility() == View.VISIBLE;
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) holder.titleText.getLayoutParams();
        int edgesOffsetTitle = activity.getResources().getDimensionPixelSize(R.dimen.kg_revenue_msg_title_edges_offset);
        int edgesOffsetText = activity.getResources().getDimensionPixelSize(R.dimen.kg_revenue_msg_text_edges_offset);
        // Example: with picture and content both visible, the top margin is the title offset and
        // the bottom margin is half the text offset (a 20px text offset gives 10px). With no
        // picture, both margins equal the text offset.
        titleParams.topMargin = isExistsPicture ? edgesOffsetTitle : edgesOffsetText;
        titleParams.bottomMargin = isExistsContent ? edgesOffsetText / 2 : edgesOffsetText;
        // Setting the params again makes the view lay out with the new margins.
        holder.titleText.setLayoutParams(titleParams);
    }


    /**
     * Builds a funnel event for a VIP click and hands it to StatisticsReporter: source 2014, page
     * 3008, show type false, and button 4001 for known VIP addresses or 4000 for any other
     * address.
     */
    private void reportVipClick(String url) {
        FunnelEntity vipFunnel = new FunnelEntity();
        vipFunnel.setSourceId(2014);
        vipFunnel.setShowType(false);
        vipFunnel.setButtonId(isVipUrl(url) ? 4001 : 4000);
        vipFunnel.setPageId(3008);
        StatisticsReporter.reportTaskEvent(new FunnelReport(vipFunnel));
    }

    /**
     * True when url equals one fixed address or any of three VipUrlConst constants, or when
     * VipUrlBuilder recognises it. Calling equals on the fixed address and the constants means a
     * null url fails those four comparisons without throwing.
     */
    private boolean isVipUrl(String url) {
        return "https://m.musicapp.example/vip/v2/vip.html".equals(url)
                || VipUrlConst.VIP_URL_PRIMARY.equals(url)
                || VipUrlConst.VIP_URL_SECONDARY.equals(url)
                || VipUrlConst.VIP_URL_TERTIARY.equals(url)
                || VipUrlBuilder.isVipAppUrl(url);
    }

    private final String webFragmentName = "com.zaltatro.android.app.flexowebview.KGFelxoWebFragment";
    private final String radioFragmentName = "com.zaltatro.android.netmusic.radio.RadioListFragment";
    private final String coolGroupFragmentName = "com.zaltatro.android.priribex.main.CoolGroupMainFragment";
}
