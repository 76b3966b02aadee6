/*
 * Creates view holders for voice messages, preferring one from the model's window factory and
 * otherwise building the built-in holder. On bind the holder shows the duration, sizes the bubble
 * from it, sets a side-specific frame animation as the icon and picks a local file or remote url.
 * Tapping a type-803 bubble toggles playback: a running animation is stopped and remote state
 * cleared, otherwise the animation starts and the path goes to the player. A listener keyed to
 * that path starts or stops the animation on the handler created at tap time.
 */
package chat.view;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.msgchat.ChatMessageViewHolder;

import com.zaltatro.common.R;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.ConversationVoicePlugin;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.android.priribex.player.PriribexVoicePlayCallbackBase;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import msgtype.MsgTypeUtils;

import skin.custom.SkinManager;

import skincommon.SkinColors;

import java.io.File;

public class VoiceMessageFactory extends BaseChatItem {
    /**
     * Passed to the holder as its side, so 2 selects the right-hand layouts.
     */
    private int viewType;

    public VoiceMessageFactory(int viewType, UIkitChatWindowBridge bridge) {
        super(bridge);
        this.viewType = viewType;
    }

    public BaseChatViewHolder createViewHolder() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult0Arg = SwordProxy.proxy0Arg(this, 523251570821172L);
            if (swordProxyResult0Arg.isSupported) {
                return (BaseChatViewHolder) swordProxyResult0Arg.result;
            }
        }
        ChatMessageViewHolder chatViewModel = bridge.getMsgModel();
        // A missing model, missing window factory or null result from it all lead to the built-in
        // holder.
        if (chatViewModel != null && chatViewModel.getWindowFactory() != null) {
            BaseChatViewHolder viewHolder = chatViewModel.getWindowFactory().createVoiceViewHolder(viewType, bridge);
            if (viewHolder != null) {
                return viewHolder;
            }
        }
        return new VoiceMessageHolder(viewType, bridge);
    }

    private static class VoiceMessageHolder extends BaseChatMessageHolder {
        TextView durationView;
        ImageView voiceIcon;
        /**
         * The bubble whose width follows the duration and which takes the tap.
         */
        ViewGroup bubbleView;

        VoiceMessageHolder(int side, UIkitChatWindowBridge bridge) {
            super(side, bridge);
        }

        /**
         * Static entry used by the click listener to start playback on the given holder.
         */
        static void playVoice(VoiceMessageHolder holder, AnimationDrawable animationDrawable, String url) {
            holder.playAudio(animationDrawable, url);
        }

        @Override
        public View createContentView(int side, LinearLayout.LayoutParams params) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult swordProxyResult2Arg = SwordProxy.proxy2Arg(side, params, this, 523174261408818L);
                if (swordProxyResult2Arg.isSupported) {
                    return (View) swordProxyResult2Arg.result;
                }
            }
            View contentView;
            // Only side 2 inflates the right layout; the three views below are looked up in either
            // one.
            if (side == 2) {
                contentView = getInflater().inflate(R.layout.kg_uikit_chat_msg_voice_right_item, null);
            } else {
                contentView = getInflater().inflate(R.layout.kg_uikit_chat_msg_voice_left_item, null);
            }
            durationView = contentView.findViewById(R.id.kg_chat_voice_length);
            voiceIcon = contentView.findViewById(R.id.kg_chat_voice_image);
            bubbleView = contentView.findViewById(R.id.contentBg);
            return contentView;
        }

        @Override
        public void bindData(UikitMsgUIEntity entity) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(entity, this, 523178556376115L).isSupported) {
                return;
            }
            super.bindData(entity);
            ConversationVoicePlugin.ConversationVoiceData uiData = entity.getUiData(ConversationVoicePlugin.ConversationVoiceData.class);
            // The voice data is used without a null check, so a voice row must carry it.
            String localPath = uiData.getLocalPath();
            String duration = String.valueOf(uiData.getDuation());
            // Pads one-digit durations: 5 becomes 05, while 12 stays 12.
            if (duration.length() < 2) {
                duration = "0" + duration;
            }
            // The digits form part of the format string and %s appends a double quote, so 5 shows
            // as 05".
            durationView.setText(String.format(duration + "%s", "\""));

            // fall back to the remote url when the local file is missing
            String url = localPath;
            File file;
            // PathFile is built only for a non-empty path; a missing path, a missing file or a
            // directory all switch to the remote url.
            if (TextUtils.isEmpty(localPath) || !(file = new PathFile(localPath)).exists() || !file.isFile()) {
                url = uiData.getUrl();
            }

            ViewGroup.LayoutParams params = bubbleView.getLayoutParams();
            // Width comes from the duration and is applied only when the bubble already has layout
            // params.
            if (params != null) {
                params.width = MsgTypeUtils.getVoiceBubbleWidth(context, uiData.getDuation());
                bubbleView.setLayoutParams(params);
                bubbleView.requestLayout();
            }
            // Only side 1 gets the left animation and black text; every other side, 2 included,
            // gets the right animation and white text.
            if (side == 1) {
                voiceIcon.setBackgroundResource(R.drawable.kg_priribex_chat_voice_left_light2);
                voiceIcon.setBackgroundResource(R.drawable.anim_chat_voice_left_light);
                durationView.setTextColor(Color.BLACK);
            } else {
                voiceIcon.setBackgroundResource(R.drawable.anim_chat_voice_right);
                durationView.setTextColor(Color.WHITE);
            }
            // The cast relies on the animation resources set above inflating to an
            // AnimationDrawable.
            final AnimationDrawable d = (AnimationDrawable) voiceIcon.getBackground();
            if (d != null) {
                // Left side is tinted black and the other side with the skin's voice icon color.
                d.setColorFilter(SkinManager.getColorFilter(context.getResources().getColor(
                        side == 1 ? R.color.black : SkinColors.voiceIconColor)));
            }
            // message type 803: voice message
            if (entity.getEntity().getMsgtype() == 803) {
                // Captured in a final local so the listener plays the path chosen at bind time.
                final String clickPath = url;
                bubbleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (d != null) {
                            if (d.isRunning()) {
                                d.stop();
                                // Stopping leaves the current frame, so the first frame is
                                // selected to reset the icon.
                                d.selectDrawable(0);
                                PlaybackServiceUtil.clearRemoteState();
                            } else {
                                // The animation starts at once; the play-start callback only
                                // starts it if it is not already running.
                                d.start();
                                playVoice(VoiceMessageHolder.this, d, clickPath);
                            }
                        }
                    }
                });
            }
        }

        private void playAudio(AnimationDrawable animation, String path) {
            if (SwordSwitches.switches6 != null &&
                    SwordProxy.proxy2Arg(animation, path, this, 523182851343412L).isSupported) {
                return;
            }
            // An empty path plays nothing.
            if (TextUtils.isEmpty(path)) return;
            try {
                // The Handler is bound to the thread that taps, and player callbacks are posted to
                // it; binding failures are only reported.
                PlaybackServiceUtil.bindPriribexPlayer(path, new VoicePlaybackListener(new Handler(), animation, path, 1));
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Player callback tied to one path and one animation; callbacks for any other path are
     * ignored.
     */
    private static class VoicePlaybackListener extends PriribexVoicePlayCallbackBase {

        private Handler handler;
        private AnimationDrawable animation;
        private String path;

        public VoicePlaybackListener(Handler handler, AnimationDrawable animation, String path, int i) {
            super(i);
            this.handler = handler;
            this.animation = animation;
            this.path = path;
        }

        @Override
        public void onPlayStart(String priribexId, boolean flag) throws RemoteException {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult swordProxyResult2Arg = SwordProxy.proxy2Arg(priribexId, flag, this, 523187146310709L);
                if (swordProxyResult2Arg.isSupported) {
                    return;
                }
            }
            if (!TextUtils.isEmpty(priribexId) && priribexId.equals(path)) {
                // Animation changes are posted to the handler so they run on its thread rather
                // than the callback's.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ((animation != null) && (!animation.isRunning())) {
                            animation.start();
                        }
                    }
                });
            }
        }

        @Override
        public void onPlayComplete(String json, int userId, boolean isPriribex, int status) throws RemoteException {
            if (SwordSwitches.switches6 != null &&
                    SwordProxy.proxy4Arg(json, userId, isPriribex, status, this, 523191441278006L).isSupported) {
                return;
            }
            // Completion is matched by comparing the reported string with this listener's path.
            if (!TextUtils.isEmpty(json) && json.equals(path)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (animation != null) {
                            if (animation.isRunning()) {
                                animation.stop();
                                // Resets to the first frame so the icon shows its idle state after
                                // playback.
                                animation.selectDrawable(0);
                            }
                        }
                    }
                });
                PlaybackServiceUtil.setPriribexPlayerListener(this);
            }

        }
    }
}
