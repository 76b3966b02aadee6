/*
 * Builds a reusable recommendation card as a vertical LinearLayout. In onFinishInflate it inflates
 * ktv_common_oblerex_recommend_item into itself and keeps references to the top area, avatar,
 * friend tag and name, song name with its wave, visitor count and bottom name. Size overrides are
 * read from XML attributes in the constructor but applied only after inflation, because the views
 * they change do not exist earlier. Callers fill the card through the getters, each of which
 * returns null until onFinishInflate has run. Every non-constructor method first checks
 * SwordSwitches and SwordProxy and may return early.
 */
package com.zaltatro.ktv.android.oblerex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.widget.FrameAnimationView;
import com.zaltatro.common.widget.ViewUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * ObleRex 通用推荐项视图
 */
public class ObleRexCommonRecItemView extends LinearLayout {
    // TopLayout
    private View topLayout;
    private ImageView topLayoutBgView;
    private ImageView obleRexAvatarView;      // KRoom头像
    /**
     * 好友标签
     */
    private View friendTagView;
    private View friendNameWrap;
    private TextView friendNameView;
    private ImageView friendSexView;

    private View songNameWrap;
    /**
     * Typed as FrameAnimationView, so the cast in onFinishInflate needs the inflated layout to
     * hold that view type under this id.
     */
    private FrameAnimationView songNameWave;
    private TextView songNameView;

    private View visitorWrap;
    private ImageView visitorAvatarView;
    private TextView visitorDescView;
    private TextView visitorNumView;    // 访客量

    // BottomLayout
    private View bottomLayout;
    private TextView obleRexNameView;

    // 额外尺寸设定
    private int topLayoutWidth;
    /**
     * All extra sizes are pixels read from ktv_ObleRexCommonRecItemView attributes. 0 means the
     * attribute was absent, and every use skips a value that is not above 0, so the inflated
     * layout keeps its own size.
     */
    private int topLayoutHeight;
    private int bottomLayoutWidth;
    /**
     * Applied as the avatar's top margin only when positive and only when the avatar has
     * margin-capable layout params.
     */
    private int topLayoutAvatarMarginTop;

    public ObleRexCommonRecItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ObleRexCommonRecItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Runs from both constructors, before any child exists, so it only stores values. It sets a
     * fixed id and vertical orientation, reads four dimensions from the
     * ktv_ObleRexCommonRecItemView styleable and recycles the TypedArray.
     */
    @SuppressLint("CustomViewStyleable")
    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy2Arg(context, attrs, this, 203611516099094L).isSupported) {
                return;
            }
        }
        // The fixed id replaces any android:id given in XML, so every instance carries the same
        // id.
        setId(R.id.ktv_oblerex_common_rec_item_container);
        setOrientation(LinearLayout.VERTICAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ktv_ObleRexCommonRecItemView);
        // Adding 0.5 before truncating rounds to the nearest pixel: 120.6px becomes 121 and
        // 120.4px becomes 120. An absent attribute gives 0.
        topLayoutWidth = (int) (typedArray.getDimension(R.styleable.ktv_ObleRexCommonRecItemView_ktv_topLayout_width, 0) + 0.5);
        topLayoutHeight = (int) (typedArray.getDimension(R.styleable.ktv_ObleRexCommonRecItemView_ktv_topLayout_height, 0) + 0.5);
        bottomLayoutWidth = (int) (typedArray.getDimension(R.styleable.ktv_ObleRexCommonRecItemView_ktv_bottomLayout_width, 0) + 0.5);
        topLayoutAvatarMarginTop = (int) (typedArray.getDimension(R.styleable.ktv_ObleRexCommonRecItemView_ktv_topLayout_avatar_margin_top, 0) + 0.5);
        // The TypedArray must not be read after recycle, so all four values are copied out first.
        typedArray.recycle();
    }

    /**
     * Precondition: onFinishInflate must already have found topLayout, or this throws a
     * NullPointerException. Only positive sizes replace the current ones, so 0 keeps the inflated
     * size, and MATCH_PARENT or WRAP_CONTENT cannot be set through it. The params are edited in
     * place, without setLayoutParams or a layout request.
     */
    public void setTopLayoutSize(int width, int height) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy2Arg(width, height, this, 203620106034192L).isSupported) {
                return;
            }
        }
        ViewGroup.LayoutParams layoutParams = topLayout.getLayoutParams();
        if (layoutParams != null) {
            if (width > 0) {
                layoutParams.width = width;
            }
            if (height > 0) {
                layoutParams.height = height;
            }
        }
    }

    /**
     * This getter and the ones below return views cached in onFinishInflate, or null before it
     * runs. When the proxy reports isSupported, they return its result instead.
     */
    public View getBottomLayout() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203684530544151L);
            if (swordProxyResult.isSupported) {
                return (View) swordProxyResult.result;
            }
        }
        return bottomLayout;
    }

    public TextView getFriendNameView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203645875837974L);
            if (swordProxyResult.isSupported) {
                return (TextView) swordProxyResult.result;
            }
        }
        return friendNameView;
    }

    public View getFriendNameWrap() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203641580870677L);
            if (swordProxyResult.isSupported) {
                return (View) swordProxyResult.result;
            }
        }
        return friendNameWrap;
    }

    public ImageView getFriendSexView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203650170805271L);
            if (swordProxyResult.isSupported) {
                return (ImageView) swordProxyResult.result;
            }
        }
        return friendSexView;
    }

    public View getFriendTagView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203637285903380L);
            if (swordProxyResult.isSupported) {
                return (View) swordProxyResult.result;
            }
        }
        return friendTagView;
    }

    public ImageView getObleRexAvatarView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203632990936083L);
            if (swordProxyResult.isSupported) {
                return (ImageView) swordProxyResult.result;
            }
        }
        return obleRexAvatarView;
    }

    public TextView getObleRexNameView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203688825511952L);
            if (swordProxyResult.isSupported) {
                return (TextView) swordProxyResult.result;
            }
        }
        return obleRexNameView;
    }

    public TextView getSongNameView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203663055707666L);
            if (swordProxyResult.isSupported) {
                return (TextView) swordProxyResult.result;
            }
        }
        return songNameView;
    }

    public FrameAnimationView getSongNameWave() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203658760740369L);
            if (swordProxyResult.isSupported) {
                return (FrameAnimationView) swordProxyResult.result;
            }
        }
        return songNameWave;
    }

    public View getSongNameWrap() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203654465773072L);
            if (swordProxyResult.isSupported) {
                return (View) swordProxyResult.result;
            }
        }
        return songNameWrap;
    }

    public View getTopLayout() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203624401001489L);
            if (swordProxyResult.isSupported) {
                return (View) swordProxyResult.result;
            }
        }
        return topLayout;
    }

    public ImageView getTopLayoutBgView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203628695968786L);
            if (swordProxyResult.isSupported) {
                return (ImageView) swordProxyResult.result;
            }
        }
        return topLayoutBgView;
    }

    public ImageView getVisitorAvatarView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203671645642260L);
            if (swordProxyResult.isSupported) {
                return (ImageView) swordProxyResult.result;
            }
        }
        return visitorAvatarView;
    }

    public TextView getVisitorDescView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203675940609557L);
            if (swordProxyResult.isSupported) {
                return (TextView) swordProxyResult.result;
            }
        }
        return visitorDescView;
    }

    public TextView getVisitorNumView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203680235576854L);
            if (swordProxyResult.isSupported) {
                return (TextView) swordProxyResult.result;
            }
        }
        return visitorNumView;
    }

    public View getVisitorWrap() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203667350674963L);
            if (swordProxyResult.isSupported) {
                return (View) swordProxyResult.result;
            }
        }
        return visitorWrap;
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 203615811066391L).isSupported) {
                return;
            }
        }
        // Order matters here: super runs first, then the item layout is inflated and attached,
        // then each child is looked up. topLayout is found and resized before friendNameView's max
        // width is computed, because that width is read back from topLayout's params.
        super.onFinishInflate();
        // attachToRoot is true, so the inflated views are added to this container after any
        // children declared in XML.
        LayoutInflater.from(getContext()).inflate(R.layout.ktv_common_oblerex_recommend_item, this, true);

        topLayout = ViewUtils.findView(this, R.id.ktv_rec_oblerex_top_layout);
        // Attribute sizes are applied here; a 0 from a missing attribute is skipped.
        setTopLayoutSize(topLayoutWidth, topLayoutHeight);

        topLayoutBgView = (ImageView) ViewUtils.findView(this, R.id.ktv_rec_oblerex_top_layout_bg);
        obleRexAvatarView = (ImageView) ViewUtils.findView(this, R.id.ktv_rec_oblerex_avatar);
        // The avatar margin changes only for MarginLayoutParams with a positive attribute value,
        // and the params are edited in place.
        ViewGroup.LayoutParams lp = obleRexAvatarView.getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            if (topLayoutAvatarMarginTop > 0) {
                ((MarginLayoutParams) lp).topMargin = topLayoutAvatarMarginTop;
            }
        }

        friendTagView = ViewUtils.findView(this, R.id.ktv_rec_oblerex_friend_tag);
        friendNameWrap = ViewUtils.findView(this, R.id.ktv_rec_oblerex_friend_name_wrap);
        friendNameView = (TextView) ViewUtils.findView(this, R.id.ktv_rec_oblerex_friend_name);
        // The friend name is capped at the top layout's fixed width minus 26dp. For example, if
        // dpToPx returns 78 for 26dp, a 300px top layout caps the name at 222px. MATCH_PARENT and
        // WRAP_CONTENT are negative, so they skip this cap.
        ViewGroup.LayoutParams topLayoutLp = topLayout.getLayoutParams();
        if (topLayoutLp != null) {
            if (topLayoutLp.width > 0) {
                friendNameView.setMaxWidth(topLayoutLp.width - DeviceInfoUtils.dpToPx(getContext(), 26.0F));
            }
        }
        friendSexView = (ImageView) ViewUtils.findView(this, R.id.ktv_rec_oblerex_friend_sex);

        songNameWrap = ViewUtils.findView(this, R.id.ktv_rec_oblerex_songname_wrap);
        songNameWave = (FrameAnimationView) ViewUtils.findView(this, R.id.ktv_rec_oblerex_songname_wave);
        songNameView = (TextView) ViewUtils.findView(this, R.id.ktv_rec_oblerex_songname);

        visitorWrap = ViewUtils.findView(this, R.id.ktv_rec_oblerex_visitor_num_wrap);
        visitorAvatarView = (ImageView) ViewUtils.findView(this, R.id.ktv_rec_oblerex_visitor_avatar);
        visitorDescView = (TextView) ViewUtils.findView(this, R.id.ktv_rec_oblerex_visitor_desc);
        visitorNumView = (TextView) ViewUtils.findView(this, R.id.ktv_rec_oblerex_visitor_num);

        bottomLayout = ViewUtils.findView(this, R.id.ktv_rec_oblerex_bottom_layout);
        // Reuses lp for the bottom layout; its width is replaced only by a positive attribute
        // value, again without a layout request.
        lp = bottomLayout.getLayoutParams();
        if (lp != null) {
            if (bottomLayoutWidth > 0) {
                lp.width = bottomLayoutWidth;
            }
        }
        obleRexNameView = (TextView) ViewUtils.findView(this, R.id.ktv_rec_oblerex_name);
    }
}
