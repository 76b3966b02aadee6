/*
 * A FrameLayout that presents a VirtualModel in two modes, each built from a lazily inflated
 * ViewStub: a drawer panel run by TipsPanel and a robot speech bubble run by
 * VirtualModelRobotController. showContent opens the drawer and hides the robot. showText and
 * showTextThen hide both, then schedule the bubble to appear after 1 s and vanish 6 s after the
 * call. An optional ShowContentDelayCallback decides when each of these actually runs. The entity
 * and title reach a controller only when its stub is first inflated, so setVirtualModelEntity and
 * setFo must come before the first show.
 */
package com.zaltatro.android.app.virtualmodel;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VirtualModelView extends FrameLayout {

    private VirtualModel entity = null;
    /**
     * 手风琴布局填充对象
     */
    private ViewStub drawerStub = null;
    /**
     * 小机器人布局填充对象
     */
    private ViewStub robotStub = null;
    /**
     * 手风琴根布局
     */
    private View drawerView = null;
    /**
     * 小机器人根布局
     */
    private View robotView = null;
    /**
     * 手风琴控制器
     */
    private TipsPanel drawerController = null;
    /**
     * 小机器人控制器
     */
    private VirtualModelRobotController robotController = null;
    /**
     * 关闭按钮
     */
    private ImageView closeButton = null;
    /**
     * 图像
     */
    private ImageView imageView = null;
    /**
     * 标题
     */
    private String title;
    /**
     * 延时回调
     */
    private ShowContentDelayCallback delayCallback;

    public VirtualModelView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public VirtualModelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VirtualModelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this. Afterwards the image and close button exist, while the drawer
     * and robot views stay null until first shown.
     */
    private void initViews() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237610476185114L).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.view_virtual_model, this, true);
        imageView = findViewById(R.id.iv_image);
        closeButton = findViewById(R.id.iv_close);
    }


    private void inflateDrawer() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237653425858588L).isSupported) {
            return;
        }
        // A ViewStub can be inflated only once, so this null check guards against a second
        // inflate.
        if (drawerView == null) {
            drawerStub = findViewById(R.id.vs_drawer);
            drawerView = drawerStub.inflate();
            //拦截点击事件
            drawerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // The panel keeps the entity and title as they are now; later setVirtualModelEntity or
            // setFo calls do not reach it.
            drawerController = new TipsPanel(entity, drawerView, title);
        }
    }

    private void inflateRobot() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237657720825885L).isSupported) {
            return;
        }
        if (robotView == null) {
            robotStub = findViewById(R.id.vs_robot);
            robotView = robotStub.inflate();
            // Like the drawer, the controller keeps the entity current at first inflation.
            robotController = new VirtualModelRobotController(entity, robotView);
        }
    }

    private void showDrawer() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237627656054302L).isSupported) {
            return;
        }
        inflateDrawer();

        ViewUtils.setGone(robotView);
        //等待视图就绪后再显示
        drawerView.post(new Runnable() {
            @Override
            public void run() {
                drawerController.show();
            }
        });
    }

    private void showMessage(String message, Runnable after) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(message, after, this, 237644835923994L).isSupported) {
            return;
        }
        inflateRobot();
        // Both views are hidden here. The robot becomes visible only when the delayed show fires
        // after 1000 ms, and it is hidden 6000 ms after this call, so the bubble is up for about 5
        // s.
        ViewUtils.setGone(drawerView, robotView);
        robotController.showMessageDelayed(message, 1000);
        robotController.hideAfter(6000);

        // after runs immediately, not when the bubble appears or disappears.
        if (after != null) {
            after.run();
        }
    }

    /**
     * 手风琴使用
     *
     * @param rect 要调节的 Rect，该值会进行修改
     */
    public void adjustHitRectWide(Rect rect) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(rect, this, 237683490630171L).isSupported) {
            return;
        }
        if (rect == null) {
            return;
        }
        getHitRect(rect);
        //总宽度减去 240dp 与图像宽度
        int left = getWidth() - (SystemUtils.dipToPx(240.0F) + imageView.getWidth());
        rect.left += left;

    }

    /**
     * 机器人用来处理触摸事件，缩小范围的扩展
     *
     * @param rect 要调节的 Rect，该值会进行修改
     */
    public void adjustHitRectNarrow(Rect rect) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(rect, this, 237687785597468L).isSupported) {
            return;
        }

        if (rect == null) {
            return;
        }
        getHitRect(rect);
        int leftMargin = SystemUtils.dipToPx(20.0F);
        // Example: width 1080, image 150, 132 dp as 396 px and 20 dp as 60 px give left += 474.
        // That leaves a 606 px area on the right.
        rect.left += ( getWidth() - SystemUtils.dipToPx(132.0F) - imageView.getWidth() ) - leftMargin;
    }

    /**
     * 调整触摸区域
     *
     * @param rect 要调节的 Rect，该值会进行修改
     */
    public void adjustHitRectForView(Rect rect) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(rect, this, 237679195662874L).isSupported) {
            return;
        }
        if (rect == null) {
            return;
        }
        getHitRect(rect);
        /* 根据当前可见的控件计算 */
        if (ViewUtils.isVisible(drawerView)) {
            rect.left += getWidth() - ( drawerView.getWidth() + imageView.getWidth() );
        } else if (ViewUtils.isVisible(robotView)) {
            rect.left += ( getWidth() - ( robotView.getWidth() + imageView.getWidth() ) ) - SystemUtils.dipToPx(20.0F);
        } else {
            rect.left += ( getWidth() - imageView.getWidth() ) - SystemUtils.dipToPx(20.0F);
        }
    }

    public void hideDrawer() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237631951021599L).isSupported) {
            return;
        }
        // Does nothing until showDrawer has inflated the drawer.
        if (drawerController != null) {
            drawerController.animateHide();
        }
    }

    /**
     * Null until showDrawer has inflated the drawer.
     */
    public TipsPanel getDrawerController() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 237670605728280L);
            if (result.isSupported) {
                return (TipsPanel) result.result;
            }
        }
        return drawerController;
    }

    /**
     * 获取关闭按键
     *
     * @return 关闭按钮
     */
    public ImageView getImageViewClose() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 237662015793182L);
            if (result.isSupported) {
                return (ImageView) result.result;
            }
        }
        return closeButton;
    }

    public ImageView getImageViewImage() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 237666310760479L);
            if (result.isSupported) {
                return (ImageView) result.result;
            }
        }
        return imageView;
    }

    /**
     * Null until showMessage has inflated the robot.
     */
    public VirtualModelRobotController getRobotController() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 237674900695577L);
            if (result.isSupported) {
                return (VirtualModelRobotController) result.result;
            }
        }
        return robotController;
    }

    public void hideRobot() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237649130891291L).isSupported) {
            return;
        }
        // The pending show is cancelled first, so text scheduled by showText does not pop up after
        // hiding. A pending hide stays queued and only hides the view again.
        if (robotController != null) {
            robotController.cancelMessage();
            robotController.hide();
        }
    }

    public void showContent() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237623361087005L).isSupported) {
            return;
        }
        // With a delay callback, the callback decides when, or whether, showDrawer runs; without
        // one it runs immediately.
        if (delayCallback != null) {
            delayCallback.runBeforeShow(new Runnable() {
                @Override
                public void run() {
                    showDrawer();
                }
            });
        } else {
            showDrawer();
        }
    }

    /**
     * 显示一个气泡文案
     *
     * @param message 文本内容
     */
    public void showText(String message) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(message, this, 237636245989400L).isSupported) {
            return;
        }
        showTextThen(message, null);
    }

    public void showTextThen(String message, Runnable after) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(message, after, this, 237640540956697L).isSupported) {
            return;
        }
        // Text goes through runAfterShow while showContent uses runBeforeShow, so the callback can
        // order the two separately.
        if (delayCallback != null) {
            delayCallback.runAfterShow(new Runnable() {
                @Override
                public void run() {
                    showMessage(message, after);
                }
            });
        } else {
            showMessage(message, after);
        }
    }

    public void setFo(String foreText) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(foreText, this, 237614771152411L).isSupported) {
            return;
        }
        // Used only as the title given to TipsPanel when the drawer is first inflated.
        this.title = foreText;
    }

    public void setShowContentDelayCallback(ShowContentDelayCallback delayCallback) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(delayCallback, this, 237692080564765L).isSupported) {
            return;
        }
        this.delayCallback = delayCallback;
    }

    public void setVirtualModelEntity(VirtualModel entity) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(entity, this, 237619066119708L).isSupported) {
            return;
        }
        // Read when a controller is first created; controllers already built keep the entity they
        // were given.
        this.entity = entity;
    }

    /**
     * 延后显示的回调，在显示内容的操作前后添加钩子
     */
    public interface ShowContentDelayCallback {

        /**
         * Receives the drawer-opening step from showContent.
         */
        void runBeforeShow(Runnable destination);

        /**
         * Receives the bubble step from showTextThen, including its after runnable.
         */
        void runAfterShow(Runnable destination);
    }


}
