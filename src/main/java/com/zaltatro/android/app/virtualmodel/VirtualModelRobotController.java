/*
 * Drives the robot speech bubble for one VirtualModel. Delayed requests are posted to a Handler as
 * message 1 (hide) or 2 (show text), and a new request of either kind replaces the pending one.
 * The handler holds the controller weakly and calls hide or showText when a message fires.
 * showText falls back to a random entity text and plays a one-second fade-in.
 */
package com.zaltatro.android.app.virtualmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.context2.AppState;
import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

public class VirtualModelRobotController {

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created the controller, and that thread must have one.
     */
    private Handler handler;

    private VirtualModel entity;
    private View view;
    private TextView messageView;
    private OnMessageClickedListener clickListener;

    /**
     * The view must contain tv_robot_message. entity is read only when showText gets an empty
     * message.
     */
    public VirtualModelRobotController(VirtualModel entity, View view) {
        handler = new MessageHandler(this);
        this.entity = entity;
        this.view = view;
        this.messageView = view.findViewById(R.id.tv_robot_message);
    }

    /**
     * Removes only a pending hide; a pending show stays queued.
     */
    public void cancelHideMessage() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237855289324571L).isSupported) {
            return;
        }
        handler.removeMessages(1);
    }

    /**
     * Removes only a pending show; a bubble already visible stays until a hide runs.
     */
    public void cancelMessage() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237846699389977L).isSupported) {
            return;
        }

        if (handler != null) {
            handler.removeMessages(2);
        }
    }

    public void hide() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237863879259165L).isSupported) {
            return;
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Replaces any pending hide, so the delay counts from this call. For example, hideAfter(6000)
     * then hideAfter(2000) hides once, 2000 ms after the second call.
     */
    public void hideAfter(long delay) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(delay, this, 237859584291868L).isSupported) {
            return;
        }
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, delay);
    }

    public void setClickListener(OnMessageClickedListener clickListener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(clickListener, this, 237868174226462L).isSupported) {
            return;
        }
        this.clickListener = clickListener;
    }

    public void showText(String message) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(message, this, 237850994357274L).isSupported) {
            return;
        }
        // If both the message and the random text are empty, nothing changes on screen and no
        // click listener is set.
        if (TextUtils.isEmpty(message)) {
            message = entity.getRandomRobotText();
            if (TextUtils.isEmpty(message)) {
                return;
            }
            messageView.setText(message);
        } else {
            messageView.setText(message);
        }
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(AppState.getContext(), R.anim.fade_in);
        // Forces the fade-in to 1000 ms whatever the animation resource declares.
        animation.setDuration(1000);
        view.startAnimation(animation);
        // clickListener is read at click time, so a listener set after the text is shown still
        // receives clicks.
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onMessageClicked();
                }
            }
        });
    }

    public void showMessageDelayed(String message, long delay) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(message, delay, this, 237842404422680L).isSupported) {
            return;
        }
        Message msg = Message.obtain();
        msg.obj = message;
        msg.what = 2;
        // Dropping the pending show first keeps only the newest text scheduled.
        handler.removeMessages(2);
        handler.sendMessageDelayed(msg, delay);
    }

    private static class MessageHandler extends Handler {

        /**
         * Weak, so a message waiting in the queue does not keep the controller and its views
         * reachable. Once the controller is collected, handleMessage does nothing.
         */
        private final WeakReference<VirtualModelRobotController> controllerRef;

        public MessageHandler(VirtualModelRobotController o) {
            if (o == null) {
                controllerRef = null;
            } else {
                controllerRef = new WeakReference<>(o);
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (controllerRef == null) {
                return;
            }
            VirtualModelRobotController controller = controllerRef.get();
            if (controller == null) {
                return;
            }
            switch (msg.what) {
                case 1://隐藏
                    controller.hide();
                    break;
                case 2://显示文案
                    // A null obj becomes an empty string, which makes showText pick a random
                    // entity text.
                    String message = msg.obj == null ? "" : (String) msg.obj;
                    controller.showText(message);
                    break;
            }
        }
    }

    public interface OnMessageClickedListener {
        /**
         * 气泡文案被点击
         */
        void onMessageClicked();
    }
}
