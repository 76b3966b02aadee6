/*
 * Builds and binds one chat message row. The constructor inflates a left or right base layout
 * chosen by side. setupContainer then asks the subclass for its content view, adds it to the
 * content container, tints the bubble and rounds the avatar. refresh runs bindData, which loads
 * the avatar, shows or hides the timestamp, shows a failure icon that resends on click, and sends
 * avatar clicks to the message model. Subclasses extend bindData and must call super, because
 * super looks up the shared views.
 */
package chat.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;

import app.msgchat.ChatMessageViewHolder;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.msgcenter.uikitmsg.api.UikitMsgSendApi;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import chataction.ChatActionHelper;

import skin.custom.SkinManager;

public abstract class BaseChatMessageHolder extends BaseChatViewHolder<UikitMsgUIEntity> {
    private TextView timeView;
    private ImageView statusView;
    private RoundedImageView headImage;
    private LayoutInflater inflater;
    protected Context context;
    /**
     * Side 2 selects the right-hand layout and color types; any other value uses the left ones.
     */
    protected int side;

    public BaseChatMessageHolder(int side, UIkitChatWindowBridge bridge) {
        // The view must exist before super() runs, so inflation is a static helper, and context is
        // only assigned after it.
        super(inflateBaseView(side, bridge.getFragment().getActivity()), bridge);
        context = bridge.getFragment().getActivity();
        this.side = side;
        // Runs after context is set because subclass createContentView calls getInflater, which
        // reads context. Subclass fields assigned there must have no initializers, or those would
        // overwrite them once this constructor returns.
        setupContainer(side);
    }

    private static View inflateBaseView(int side, Context context) {
        // When SwordSwitches.switches6 is non-null and SwordProxy reports the call as supported,
        // the proxy's result is used and the code below is skipped; every method here opens with
        // this guard.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult2Arg = SwordProxy.proxy2Arg(side, context, null, 523212916114995L);
            if (swordProxyResult2Arg.isSupported) {
                return (View) swordProxyResult2Arg.result;
            }
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (side == 2) {
            // Inflated without a parent, so the root gets no layout params from the XML;
            // match-parent width and wrap-content height are set explicitly below.
            view = inflater.inflate(R.layout.kg_uikit_msg_chat_right_base_layout, null);
        } else {
            view = inflater.inflate(R.layout.kg_uikit_msg_chat_left_base_layout, null);
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void setupContainer(int side) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(side, this, 523208621147698L).isSupported) {
            return;
        }
        ViewGroup containerLayout = itemView.findViewById(R.id.kg_uikit_chat_content_container);
        // Subclass content is created and added only when the base layout has the container.
        if (containerLayout != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View contentView = createContentView(side, params);
            containerLayout.addView(contentView, params);
        }
        ChatMessageViewHolder holderModel = bridge.getMsgModel();
        // Right side reads color type 3 and left reads type 1; a result of 0 keeps the layout's
        // own bubble background.
        int colorType = side == 2 ? 3 : 1;
        int color = holderModel.getColor(colorType);
        if (color != 0) {
            setContentBackgroundColor(color);
        }
        headImage = itemView.findViewById(R.id.kg_chat_head_img);
        headImage.setCornerRadius(holderModel.getDefaultSize());
    }

    public LayoutInflater getInflater() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult0Arg = SwordProxy.proxy0Arg(this, 523221506049589L);
            if (swordProxyResult0Arg.isSupported) {
                return (LayoutInflater) swordProxyResult0Arg.result;
            }
        }
        // Created once from context and cached for later content inflation.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }

    /**
     * Called from the base constructor before the subclass constructor body runs; the returned
     * view is added to the container with the given params.
     */
    public abstract View createContentView(int side, LinearLayout.LayoutParams params);

    @CallSuper
    public void bindData(final UikitMsgUIEntity entity) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(entity, this, 523230095984183L).isSupported) {
            return;
        }
        headImage = itemView.findViewById(R.id.kg_chat_head_img);
        timeView = itemView.findViewById(R.id.kg_chat_time);
        statusView = itemView.findViewById(R.id.kg_chat_status_fail);
        ViewGroup containerLayout = itemView.findViewById(R.id.kg_uikit_chat_content_container);
        // Without a user entity the avatar view is left as it is.
        if (entity.getUserEntity() != null) {
            Glide.with(context).load(entity.getUserEntity().avatarUrl).into(headImage);
        }
        if (entity.isNeedShowTime()) {
            timeView.setText(MsgTimeUtils.formatTime(entity.getEntity().getAddtime(), true, true));
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }
        if (statusView != null) {
            // send state 3: the message failed to send
            if (entity.getEntity().getSendState() == 3) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A resend starts only while some fragment is on top, and its result goes
                        // to the model's resend listener.
                        if (TopFragmentProvider.getCurrentFragment() != null) {
                            UikitMsgSendApi.resendMessage(entity,
                                    BaseChatMessageHolder.this.bridge.getMsgModel().getResendResultListener());
                        }
                    }
                });
            } else {
                statusView.setVisibility(View.GONE);
            }
        }
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no bridge or model the avatar click is ignored.
                if (bridge == null || bridge.getMsgModel() == null) {
                    return;
                }
                ChatMessageViewHolder holderViewModel = bridge.getMsgModel();
                // Tells the model whether this row is on the right side.
                holderViewModel.refreshUserState(side == 2, entity, bridge);
            }
        });
    }

    @Override
    public void refresh(UikitMsgUIEntity uiEntity, int position) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(uiEntity, position, this, 523225801016886L).isSupported) {
            return;
        }
        super.refresh(uiEntity, position);
        try {
            bindData(uiEntity);
        } catch (Throwable throwable) {
            // With report logging on, the error is printed and rethrown so it surfaces; otherwise
            // it is only reported and the row may stay partly bound.
            if (DebugLog.getReportLogEnabled()) {
                throwable.printStackTrace();
                throw throwable;
            }
            DebugLog.reportException(throwable);
        }
    }

    public void setContentBackgroundColor(@ColorInt int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 523217211082292L).isSupported) {
            return;
        }
        View backgroundView = itemView.findViewById(R.id.kg_uikit_chat_content_container);
        SkinManager.getColorFilter(color);
        Drawable background = backgroundView.getBackground();
        if (background != null) {
            // SRC_ATOP paints the color only over the drawable's opaque pixels, so the bubble
            // shape is kept.
            background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        backgroundView.setBackgroundDrawable(background);
    }

}
