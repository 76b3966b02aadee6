/*
 * Draws a round icon on a transparent, always-on-top surface and rolls it from one edge of the
 * view to the other when the reported angle swings far enough. Angles arrive through
 * onDegreeChanged, which turns each one into a turn relative to the first angle seen, counts
 * qualifying samples per ScrollState and, once enough pile up, calls setScrollState to change
 * direction. A ScrollThread redraws roughly every 16 ms through updateUI, which shifts circleX by
 * scrollStep, rotates the icon with its position and sets a fixed state at either edge. Listener
 * calls go through MainThreadListener, which posts most of them to the main thread.
 */
package com.norratra.ad.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norratra.ad.viewability.SensorTypeMapper;
import com.norratra.ad.shake.ImageUtils;
import com.norratra.ad.shake.ScrollState;
import com.norratra.ad.shake.SensorTypeNames;
import com.norratra.ad.sensor.OrientationDegreeDetector;
import com.norratra.ad.sensor.SensorDegreeDetector;
import com.norratra.ad.sensor.SimpleDegreeDetector;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passed as the listener to each detector it creates; the surface callbacks registered in initView
 * start and stop the scroll thread and the detector.
 */
public class ShakeScrollView extends SurfaceView implements SurfaceHolder.Callback, DegreeDetector.Listener {

    /**
     * A sensorType of NONE keeps the default 3, both in the constructor and in initView.
     */
    public static final int NONE = 0;
    /**
     * Pixels moved per frame; recomputed from the view width in surfaceCreated.
     */
    public int scrollStep = 10;
    /**
     * Turn in degrees from the first angle that makes a sample count toward a direction change;
     * copied into the detector's threshold once in initView, so later changes here do not reach
     * the detector.
     */
    public volatile int degreeA = 30;
    /**
     * Degrees the angle must pull back from the furthest swing (rightBound or leftPeak) for a
     * sample to count.
     */
    public volatile int degreeB = 20;

    public volatile int scrollTotalTime = 1000; // ms of fixed to fixed

    public int sensorType = 3;
    public volatile ScrollState scrollState = ScrollState.FIXED_LEFT;
    /**
     * When set, the scroll thread and onDegreeChanged keep going after running turns false, until
     * scrollState equals it.
     */
    public volatile ScrollState endState = null;
    /**
     * Largest wrapped angle below 180 seen in the FIXED_RIGHT/MOVE_LEFT branch; every sample in
     * the other branch resets it to 0.
     */
    public double leftPeak = 0;
    /**
     * Smallest wrapped angle between 180 and 360 seen in the FIXED_LEFT/MOVE_RIGHT branch; 360
     * means none yet, and the other branch resets it to that.
     */
    public double rightBound = 360d;
    /**
     * Qualifying-sample counts keyed by ScrollState with Integer values; a missing key reads as 0.
     */
    public final HashMap changeCounts = new HashMap<>();
    /**
     * False until the first frame draws the icon at its start; reset in surfaceCreated after the
     * surface was destroyed, so the icon is drawn again.
     */
    public final AtomicBoolean drawing = new AtomicBoolean(false);


    public SurfaceHolder holder;
    public Paint paint;
    // 滚动icon
    public Bitmap scrollIconCache = null;
    /**
     * Filled on each moving frame with the icon's current square in view pixels.
     */
    public final Rect iconBounds = new Rect();
    public Bitmap scrollIcon = null;
    /**
     * Icon centre and half of the view height, set in surfaceCreated so the icon starts touching
     * the left edge.
     */
    public float circleX, circleY, circleR;
    public int totalWidth; // 整个 view 的总长
    /**
     * Set by surfaceDestroyed and cleared by surfaceCreated; while set, updateUI only clears the
     * canvas.
     */
    public volatile boolean destroyed = false;
    public ScrollThread scrollThread;
    /**
     * Read only in surfaceCreated: false draws a single static frame instead of starting the
     * thread.
     */
    public boolean needScroll = true;
    public DegreeDetector detector;
    public MainThreadListener listener;
    public double lastDegree = 0d;
    /**
     * Stays -1 until onDegreeChanged captures the first accepted angle.
     */
    public double initDegree = -1; // 初始化角度，用于让 state 向上反应
    public volatile double maxRightRelativeDegree;// 正向划时，角度可能越界（大于 360），这里算一个相对度数来做比较
    public volatile double maxRightAbsDegree;// 用于计算 maxRightRelativeDegree
    public double oppositeDegree = 0;// 对向角度，当角度处于其附近时，使用相对角度计算，而不是绝对角度
    /**
     * Once set true it stays true; nothing here resets it.
     */
    public volatile boolean nearOpposite = false;// 判断当前角度是否在对向角附近
    /**
     * Becomes true the first time the state is set to MOVE_RIGHT and stays true; only then do
     * pullbacks from rightBound count.
     */
    public boolean movedRight = false;
    /**
     * With this on, a relative degree of exactly 0 never lowers rightBound.
     */
    public boolean initDegreeProtect = true;
    /**
     * The two min flags are handed to the detectors built in initView.
     */
    public boolean minXProtect = true;
    public boolean minYProtect = true;


    /**
     * Fields are assigned before initView runs, because initView reads sensorType and the protect
     * flags to build the detector.
     */
    public ShakeScrollView(Context context, Bitmap scrollIcon, int sensorType, boolean enableOrientationInitDegreeProtect, boolean enableOrientationMinXProtect, boolean enableOrientationMinYProtect) {
        super(context);
        this.scrollIcon = scrollIcon;
        if (sensorType !=NONE) {
            this.sensorType = sensorType;
        }
        this.initDegreeProtect = enableOrientationInitDegreeProtect;
        this.minXProtect = enableOrientationMinXProtect;
        this.minYProtect = enableOrientationMinYProtect;
        Log.i("ShakeScrollView", "enableOrientationInitDegreeProtect:" + enableOrientationInitDegreeProtect +
                ", enableOrientationMinXProtect:" + enableOrientationMinXProtect +
                ", enableOrientationMinYProtect:" + enableOrientationMinYProtect);
        initView();
    }

    /**
     * Keeps sensorType 3 and all three protections on.
     */
    public ShakeScrollView(Context context) {
        super(context);
        initView();
    }

    /**
     * The view height is used for both sides of the icon bitmap, so the icon is a square as tall
     * as the view.
     */
    private int getRadius() {
        return getHeight(); // 正方形
    }


    /**
     * 释放
     */
    public final void release() {
        // Tears down in order: detector first (listener cleared and paused), then the thread flag,
        // then the surface; an error releasing the surface is only logged.
        if (detector != null) {
            detector.destroy();
        }
        if (scrollThread != null) {
            scrollThread.running = false;
        }
        if (holder != null) {
            clearCanvas();
            holder.removeCallback(this);
            try {
                if (holder.getSurface() != null) {
                    holder.getSurface().release();
                }
            } catch (Exception e) {
                Log.d("ShakeScrollView", "release error");
            }

        }
    }

    /**
     * Locks the whole surface, paints it fully transparent and posts it; any failure while locking
     * or posting is logged and ignored.
     */
    public final void clearCanvas() {
        try {
            if (getHolder() != null && getHolder().getSurface() != null) {
                Log.d("ShakeScrollView", "clearCanvas");
                Canvas canvas = getHolder().getSurface().lockCanvas(null);
                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    getHolder().getSurface().unlockCanvasAndPost(canvas);
                }

                Log.d("ShakeScrollView", "clearCanvas success");
            }
        } catch (Throwable e) {
            Log.e("ShakeScrollView", "clearCanvas error");
        }

    }

    /**
     * A failure during setup is logged and can leave detector null, which is why every use of
     * detector checks for null.
     */
    public final void initView(){
        try {
            holder = getHolder();
            holder.addCallback(this);
            // Translucent pixels together with setZOrderOnTop let the cleared areas of the surface
            // show the window beneath it.
            holder.setFormat(PixelFormat.TRANSLUCENT);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            setZOrderOnTop(true);
            setFocusable(true);
            Log.i("ShakeScrollView", "sensorType:".concat(SensorTypeNames.nameOf(sensorType)));
            // 实例陀螺仪
            if(sensorType==NONE){
                sensorType = 3;
            }
            // A mapped value of 0 selects the simple detector; the other detectors built here
            // receive minXProtect, and the orientation detector also minYProtect.
            switch(SensorTypeMapper.map(sensorType)){
                case 0:
                    detector = new SimpleDegreeDetector(getContext(), this);
                    break;
                case 1:
                    detector = new SensorDegreeDetector(getContext(), this, minXProtect);
                default:
                    detector = new OrientationDegreeDetector(getContext(), minXProtect, minYProtect, this);
            }
            detector.threshold = degreeA;
        } catch (Throwable e){
            Log.e("ShakeScrollView", "init error", e);
        }
    }



    /**
     * Only stops the current thread; the new flag takes effect at the next surfaceCreated.
     */
    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
        if (scrollThread != null) {
            scrollThread.running = false;
        }
    }


    /**
     * Each call makes a new wrapper whose one-shot onDegree flag is clear, so an already captured
     * initDegree is replayed to the new listener.
     */
    public void setShakeScrollListener(ScrollListener listener) {
        this.listener = new MainThreadListener(listener);
        //角度可能在listener初始化之前已经设置，补发一次角度拿到
        if (this.initDegree != -1) {
            this.listener.onDegree(this.initDegree);
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Surface创建的时候，恢复前后台切换的回调监听，因为会销毁掉
        Log.d("ShakeScrollView", "surfaceCreated");

        // Marks any earlier thread as stopped before geometry is measured and a new thread is
        // started.
        if (scrollThread != null) {
            scrollThread.running = false;
        }
        this.totalWidth = getWidth();
        this.circleR = getHeight() / 2f;
        this.circleY = circleR;
        this.circleX = circleR;
        // Spreads the width over scrollTotalTime at one step per 16 ms frame: width 600 and 1000
        // ms give 1000/16 = 62.5 frames and 600/62.5 = 9.6, truncated to 9 px.
        scrollStep = (int) (totalWidth / (scrollTotalTime / 16.0f));
        // 正式绘制之前，启动滚动探测流程
        if (detector != null) {
            detector.resume();
        }
        // After the surface was torn down, clear drawing so the first frame redraws the icon at
        // its start position.
        if (destroyed) {
            drawing.set(false);
        }
        destroyed = false;
        if (needScroll) {
            scrollThread = new ScrollThread();
            scrollThread.setName("TMA-ScrollCard");
            scrollThread.running = true;
            scrollThread.start();
        } else {
            // No thread: draw one frame, which puts the icon at its start.
            updateUI();
        }
    }


    /**
     * Adds only logging to the framework call.
     */
    @Override
    public final boolean isAttachedToWindow() {
        Log.d("ShakeScrollView", "isAttachedToWindow:");
        return super.isAttachedToWindow();
    }

    /**
     * Attach and detach resume and pause the detector, and detach also stops the thread;
     * surfaceCreated resumes the detector again.
     */
    @Override
    public final void onAttachedToWindow() {
        Log.d("ShakeScrollView", "onAttachedToWindow");
        super.onAttachedToWindow();
        Log.i("ShakeScrollView", "resume");
        if (detector != null) {
            detector.resume();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        Log.d("ShakeScrollView", "onDetachedFromWindow");
        super.onDetachedFromWindow();
        Log.i("ShakeScrollView", "pause");
        if (detector != null) {
            detector.pause();
        }
        if (scrollThread != null) {
            scrollThread.running = false;
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Log.d("ShakeScrollView", "onWindowVisibilityChanged:" + visibility);
    }

    /**
     * Size changes are only logged; circleR, totalWidth and scrollStep keep the values measured in
     * surfaceCreated.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        Log.d("ShakeScrollView", "surfaceChanged");
    }

    /**
     * Flags destroyed so updateUI only clears, stops the thread, clears the surface once more and
     * pauses the detector.
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        destroyed = true;
        if (scrollThread != null) {
            scrollThread.running = false;
        }
        clearCanvas();
        if (detector != null) {
            detector.pause();
        }
    }


    /**
     * Draws one frame; synchronized so the thread and the direct call from surfaceCreated never
     * run it at once. Stop checks come first, then the one-time first frame, then movement, and
     * every locked canvas is posted in finally.
     */
    public final synchronized void updateUI() {
        // 停止后，不再更新
        if (drawing.get() && scrollState.isFixed()) {
            return;
        }
        //绘制画面
        Canvas canvas = holder.lockCanvas();
        // lockCanvas gives null when the surface is not ready, and then there is nothing to post.
        if (canvas == null) {
            return;
        }

        try {
            //绘制移动
            if (destroyed || (scrollThread != null && !scrollThread.running)) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                return;
            }
            // 首次绘制，在初始位置画出图标
            if (drawing.compareAndSet(false, true)) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                drawRotatedBitmap(canvas, paint, getScrollIcon(), 360, (int) circleX - (int) circleR, (int) circleY - (int) circleR);
                return;
            }
            // 已经停止了
            if (scrollState.isFixed()) {
                Log.i("ShakeScrollView", "updateUI, already fixed, break." + scrollState);
                return;
            }
            // 清空
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // 位置变化
            if (scrollState.isRightward()) {
                // Whole scrollStep pixels per frame, so the last step can overshoot; the
                // right-edge case below draws at totalWidth - 2*circleR whatever the overshoot.
                this.circleX += scrollStep;
            } else {
                this.circleX -= scrollStep;
            }
            // 更新bounds
            if (iconBounds != null) {
                iconBounds.left = (int) circleX - (int) circleR;
                iconBounds.top = 0;
                iconBounds.right = (int) circleX + (int) circleR;
                iconBounds.bottom = (int) (circleY + (int) circleR);
                // Progress runs from circleR at the start to totalWidth - circleR at the right
                // edge: width 600 and height 100 give circleR 50, so onProgress goes from 50 up to
                // 550.
                float allDistance = totalWidth - circleR;// 总长度
                // Rotation follows position so the icon appears to roll: circleX 300 of width 600
                // gives 300/600*360 = 180 degrees.
                int degree = (int) ((double) circleX / totalWidth * 360d);
                Log.i("ShakeScrollView", "updateUI," + scrollState + ",circleX:" + this.circleX + ",circleY:" + this.circleY + ",circleR:" + this.circleR + ",degree:" + degree + ",totalWidth:" + totalWidth + ",allDistance:" + allDistance);
                int currentDistance = (int) circleX;
                int allDistance1 = (int) allDistance;
                if (listener != null) {
                    listener.onProgress(currentDistance, allDistance1);
                }
                // Reaching either edge sets a fixed state through setScrollState, which also
                // notifies the listener.
                if (circleX >= allDistance) {// 已经走到头了，不再动画
                    setScrollState(ScrollState.FIXED_RIGHT);
                    drawRotatedBitmap(canvas, paint, getScrollIcon(), 360, totalWidth - ((int)circleR*2), (int) circleY - (int) circleR);
                } else if (circleX <= circleR) { // 已经走到头了，不再动画
                    setScrollState(ScrollState.FIXED_LEFT);
                    drawRotatedBitmap(canvas, paint, getScrollIcon(), 0, (int) circleX - (int) circleR, (int) circleY - (int) circleR);
                } else {
                    drawRotatedBitmap(canvas, paint, getScrollIcon(), degree, (int) circleX - (int) circleR, (int) circleY - (int) circleR);
                }
            }
        } catch (Exception e) {
            Log.e("ShakeScrollView", "updateUI, error:" + e.getMessage());
        } finally {
            if (holder != null && canvas != null) {
                try {
                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    Log.e("ShakeScrollView", "updateUI unlock, error:" + e.getMessage());
                }
            }

        }
    }


    /**
     * Rotates the bitmap about its own centre: shift the centre to the origin, rotate, then move
     * it so the unrotated top-left lands at (left, top).
     */
    public static void drawRotatedBitmap(Canvas canvas, Paint paint, Bitmap bitmap, float angle, float left, float top) {
        Matrix matrix = new Matrix();
        int dx = bitmap.getWidth() / 2;
        int dy = bitmap.getHeight() / 2;
        matrix.postTranslate(-dx, -dy);
        matrix.postRotate(angle);
        matrix.postTranslate(left + dx, top + dy);
        canvas.drawBitmap(bitmap, matrix, paint);
    }


    /**
     * With no icon given, a default bitmap as tall as the view is made once and cached. A given
     * icon of another size is cut to a circle, scaled to height by height and stored back in
     * scrollIcon, so the conversion is not repeated while the sizes match.
     */
    public Bitmap getScrollIcon() {
        if (scrollIcon == null) {
            if (scrollIconCache == null) {
                scrollIconCache = ImageUtils.createScaledDefaultBitmap(getRadius(), getRadius()); // 默认图标
            }
            return scrollIconCache;
        }
        if (scrollIcon.getWidth() != getRadius() || scrollIcon.getHeight() != getRadius()) {
            Bitmap source = scrollIcon;
            Bitmap scaled = null;
            Bitmap rounded;
            if (source == null) {
                rounded = null;
            } else {
                // 裁剪为圆形
                try {
                    rounded = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(rounded);
                    int width = source.getWidth();
                    int height = source.getHeight();
                    Paint circlePaint = new Paint();
                    Rect rect = new Rect(0, 0, width, height);
                    circlePaint.setAntiAlias(true);
                    // Draws a white circle of diameter min(width, height) centred in a transparent
                    // ARGB_8888 copy; SRC_IN then keeps source pixels only inside that circle,
                    // leaving the corners transparent.
                    canvas.drawARGB(0, 0, 0, 0);
                    circlePaint.setColor(Color.WHITE);
                    canvas.drawCircle(width / 2, height / 2, Math.min(width, height) / 2, circlePaint);
                    circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(source, rect, rect, circlePaint);
                } catch (Exception e) {
                    Log.d("ImageUtils", "error:" + e.getMessage());
                    // If cropping fails, the uncropped source is scaled instead.
                    rounded = source;
                }
            }
            scrollIcon = rounded;
            int newWidth = getRadius();
            int newHeight = getRadius();
            // 缩放到目标尺寸
            if (rounded != null) {
                int width = rounded.getWidth();
                int height = rounded.getHeight();
                Matrix matrix = new Matrix();
                // Separate x and y factors force an exact square even from a non-square source:
                // 200x100 to 80x80 scales by 0.4 and 0.8.
                matrix.postScale((float) newWidth / width, (float) newHeight / height);
                scaled = Bitmap.createBitmap(rounded, 0, 0, width, height, matrix, true);
            }
            scrollIcon = scaled;
        }
        return scrollIcon;
    }

    /**
     * Events the view reports; the view calls them only through its MainThreadListener field.
     */
    public interface ScrollListener {
        void onStateChanged(ScrollState state);

        void onReset();

        void onDegree(double degree);

        void onDegreeDelta(double absDegree, double degreeDelta);

        void onProgress(int currentDistance, int allDistance);
    }

    public int getDegreeA() {
        return degreeA;
    }


    public int getDegreeB() {
        return degreeB;
    }

    /**
     * Returns -1 until the first angle is captured.
     */
    public double getInitDegree() {
        return initDegree;
    }

    public double getMaxRightRelativeDegree() {
        return maxRightRelativeDegree;
    }


    /**
     * With a state set, the thread and angle handling keep going until scrollState reaches it;
     * null restores control by the running flag alone.
     */
    public void setEndState(ScrollState state) {
        endState = state;
    }

    /**
     * Frame loop that polls the clock instead of sleeping, calling updateUI when more than 16 ms
     * have passed since the last frame or on the first pass.
     */
    public final class ScrollThread extends Thread {

        public volatile boolean running = false;

        public long lastFrameTime = 0;

        @Override
        public final void run() {
            super.run();
            boolean isRun = false;
            // The condition reads the view's scrollThread field rather than this instance, and
            // matches the gate in onDegreeChanged: run while that thread is marked running, or,
            // with endState set, until scrollState reaches it.
            if (scrollThread != null) {
                if (endState != null) {
                    isRun = scrollThread.running || (scrollState != endState);
                } else {
                    isRun = scrollThread.running;
                }
            }
            while (isRun) {
                if (System.currentTimeMillis() - lastFrameTime > 16 || lastFrameTime ==0) {
                    lastFrameTime = System.currentTimeMillis();
                    updateUI();
                }
                isRun = false;
                if (scrollThread != null) {
                    if (endState != null) {
                        isRun = scrollThread.running || (scrollState != endState);
                    } else {
                        isRun = scrollThread.running;
                    }
                }
            }
            // A surface torn down during the loop is cleared once more on exit.
            if (destroyed) {
                clearCanvas();
            }
        }
    }


    /**
     * MOVE_RIGHT sets movedRight and the detector's enabled flag before the listener check, so
     * both happen even with no listener.
     */
    public final void setScrollState(ScrollState state) {
        scrollState = state;
        if (scrollState == ScrollState.MOVE_RIGHT) {
            movedRight = true;
            if (detector != null) {
                detector.enabled = true;
            }
        }
        if (listener == null) {
            return;
        }
        listener.onStateChanged(state);
        // Reaching the right edge also sends onReset and stops the thread, so no further frames
        // are drawn or angles handled unless endState keeps them going.
        if (scrollState == ScrollState.FIXED_RIGHT) {
            listener.onReset();
            if(scrollThread != null){
                scrollThread.running = false;
            }
        }
    }


    // 接收来自陀螺仪的角度回调
    public final void onDegreeChanged(double degreeComputeAbs) {
        Log.i("ShakeScrollView", "onDegreeChanged,"+degreeComputeAbs);
        // Same condition as the thread's loop: angles are ignored unless a scroll thread is
        // running or still heading for endState.
        if (!(scrollThread != null && (endState == null ? scrollThread.running : (scrollThread.running || scrollState != endState)))) {
            return;
        }
        try {
            // The first accepted angle becomes the reference, and the opposite angle lies 180
            // away: 250 gives 250 % 180 = 70, and 100 gives 280.
            if(initDegree == -1) {
                initDegree = degreeComputeAbs;
                oppositeDegree = degreeComputeAbs > 180 ? (degreeComputeAbs % 180) : (degreeComputeAbs + 180);
                // 角度可能在 listener 初始化之前就已经设置，补发一次
                if (listener != null) {
                    listener.onDegree(degreeComputeAbs);
                }
            }
            // Tested only while false; a rightward state looks within 10 degrees above the
            // opposite angle, other non-fixed states within 10 below, e.g. opposite 280 and angle
            // 285 while rightward sets it.
            if (!nearOpposite) {
                if(scrollState.isFixed()) {
                    //已到头 不再对向更换
                } else if (scrollState.isRightward()) {
                    nearOpposite = (oppositeDegree < degreeComputeAbs && degreeComputeAbs < oppositeDegree + 10);
                } else {
                    nearOpposite = (oppositeDegree - 10 < degreeComputeAbs && degreeComputeAbs < oppositeDegree);
                }
            }

            // Relative turn reported to the listener; states where isFixed() holds report 0.
            double degree = scrollState.isFixed() ? 0d : degreeComputeAbs - initDegree;
            if (!scrollState.isFixed()) {
                if (scrollState.isRightward()) { // 向右滑
                    // Rightward: turn since initDegree wrapped into 0..360, then folded to its
                    // distance from 0 unless near the opposite angle: initDegree 100 and angle 90
                    // give -10, then 350, then 10.
                    if (degree < 0) {
                        degree += 360d;
                    }
                    if (!nearOpposite && degree > 180.0d) {
                        degree = 360.0d - degree;
                    }
                } else {
                    // Otherwise the turn is measured from the angle where the rightward turn
                    // peaked, shifted to 0 or below, and mirrored past -180 unless near the
                    // opposite angle: peak 140 and angle 150 give 10, then -350, then -10.
                    degree = degreeComputeAbs - maxRightAbsDegree;
                    if (degree > 0) {
                        degree = degree - 360;
                    }
                    if (!nearOpposite && degree < -180.0d) {
                        degree = -1 * (degree + 360);
                    }

                }
            }

            // While rightward, remember the largest relative turn and the absolute angle that
            // produced it; the leftward case measures from that angle.
            if (scrollState.isRightward()) {
                if (degree > maxRightRelativeDegree) {
                    maxRightRelativeDegree = degree;
                    maxRightAbsDegree = degreeComputeAbs;
                }
            }
            if (listener != null) {
                listener.onDegreeDelta(degreeComputeAbs, degree);
            }

            //重新设置为相对角度
            double restDegreeABS = degreeComputeAbs - initDegree;
            if (restDegreeABS < 0) {
                restDegreeABS = restDegreeABS + 360d;
            }

            Log.i("ShakeScrollView", "onDegreeChanged reset :" + restDegreeABS);
            // Count stored for the current state before this sample; the switch tests below use
            // this old value.
            Integer changeCount = (Integer) changeCounts.get(scrollState);
            if (changeCount == null) {
                changeCount = 0;
            }
            // States other than the four listed leave counts and bounds untouched.
            switch (scrollState) {
                // Left-fixed or moving right: reset the other side's counts and leftPeak, track
                // rightBound, and count samples toward MOVE_RIGHT.
                case FIXED_LEFT:
                case MOVE_RIGHT:
                    changeCounts.put(ScrollState.FIXED_RIGHT, 0);
                    changeCounts.put(ScrollState.MOVE_RIGHT, 0);
                    leftPeak = 0d;// 左侧数据重置
                    // With protection on, a relative degree of exactly 0, which every state where
                    // isFixed() holds reports, does not move rightBound.
                    boolean firstTimeRight = initDegreeProtect && degree == 0.00d;
                    // rightBound keeps the smallest wrapped angle above 180, the furthest swing to
                    // that side: 330 then 300 leave 300.
                    if (restDegreeABS > 180d && restDegreeABS < rightBound && !firstTimeRight) {
                        rightBound = restDegreeABS;
                    }

                    // Counts when the turn is at least degreeA and under 180: with degreeA 30, 45
                    // counts and 20 does not.
                    if (degreeA <= restDegreeABS && restDegreeABS < 180) {// 达到足够右滑距离
                        int count = changeCount + 1;
                        changeCounts.put(scrollState, count);
                        Log.i("ShakeScrollView", "scrollState 1:" + scrollState + ", changeCount:" + count);
                    } else {// 右滑后回撤一定角度视为有效
                        // After a first move right, coming back more than degreeB from rightBound
                        // also counts: rightBound 300 and angle 325 give 25 > 20.
                        if (movedRight && restDegreeABS - rightBound > degreeB) {
                            int count = changeCount + 1;
                            changeCounts.put(scrollState, count);
                            Log.i("ShakeScrollView", "scrollState 2:" + scrollState + ", changeCount:" + count);
                        }
                    }

                    // Switches once the stored count has reached 3: from 0, three qualifying
                    // samples store 1, 2 and 3, and the next call switches whether or not it
                    // qualifies.
                    if (changeCount + 1 > 3) {
                        setScrollState(ScrollState.MOVE_RIGHT);
                    }
                    if (lastDegree < restDegreeABS && scrollState == ScrollState.MOVE_LEFT) {// 向左移动到向右走
                        if (listener != null) {
                            listener.onStateChanged(ScrollState.MOVE_LEFT_RIGHT_SHAKE);
                        }
                    }
                    break;
                // Right-fixed or moving left: the mirror of the branch above, with rightBound
                // reset, leftPeak tracked and samples counted toward MOVE_LEFT.
                case FIXED_RIGHT:
                case MOVE_LEFT:
                    changeCounts.put(ScrollState.FIXED_LEFT, 0);
                    changeCounts.put(ScrollState.MOVE_LEFT, 0);
                    rightBound = 360d;
                    // leftPeak keeps the largest wrapped angle below 180, the furthest swing to
                    // that side.
                    if (restDegreeABS < 180d && restDegreeABS > leftPeak) {// 左滑周期未结束，左峰设置
                        leftPeak = restDegreeABS;
                    }
                    // 达到足够左滑距离
                    if (180 <= restDegreeABS && restDegreeABS <= 360 - degreeA) {
                        int count = changeCount + 1;
                        changeCounts.put(scrollState, count);
                        Log.i("ShakeScrollView", "scrollState 1:" + scrollState + ", changeCount:" + count);
                    } else {// 左滑后回撤一定角度视为有效
                        // Coming back more than degreeB from leftPeak also counts: peak 50 and
                        // angle 25 give 25 > 20.
                        if (leftPeak - restDegreeABS > degreeB) {
                            int count = changeCount + 1;
                            changeCounts.put(scrollState, count);
                            Log.i("ShakeScrollView", "scrollState 2:" + scrollState + ", changeCount:" + count);
                        }
                    }
                    if (changeCount + 1 > 3) {
                        setScrollState(ScrollState.MOVE_LEFT);
                    }
                    if (lastDegree > restDegreeABS && scrollState == ScrollState.MOVE_RIGHT) {// 向右移动到向左移动
                        if (listener != null) {
                            listener.onStateChanged(ScrollState.MOVE_RIGHT_LEFT_SHAKE);
                        }
                    }
                    break;
            }
            // Kept as the previous wrapped angle for the next call's comparisons.
            lastDegree = restDegreeABS;
        } catch (Throwable e){
            Log.e("ShakeScrollView", "onDegreeChanged error", e);
        }
    }


    /**
     * Each method except onDegree posts a new Handler task on the main Looper, so those events
     * arrive later and in posting order, while onDegree runs on the caller's thread.
     */
    public static final class MainThreadListener implements ScrollListener {

        /**
         * Set by the first onDegree call, so later calls on this wrapper are dropped.
         */
        public final AtomicBoolean degreeSent = new AtomicBoolean(false);

        public MainThreadListener(ScrollListener toWrap) {
            this.target = toWrap;
        }

        public final ScrollListener target;

        @Override
        public final void onStateChanged(ScrollState state) {
            if (target != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            target.onStateChanged(state);
                        }
                    }
                });
            }
        }

        @Override
        public final void onReset() {
            if (target != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            target.onReset();
                        }
                    }
                });
            }
        }

        @Override
        public final void onDegree(double degree) {
            // Forwards only the first degree, synchronously, on whatever thread calls it.
            if (target != null && !degreeSent.get()) {
                degreeSent.set(true);
                target.onDegree(degree);
            }
        }

        @Override
        public final void onDegreeDelta(double absDegree, double degreeDelta) {
            if (target != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            target.onDegreeDelta(absDegree, degreeDelta);
                        }
                    }
                });
            }
        }

        @Override
        public final void onProgress(int currentDistance, int allDistance) {
            if (target != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            target.onProgress(currentDistance, allDistance);
                        }
                    }
                });
            }
        }

    }

    public int getScrollTotalTime() {
        return scrollTotalTime;
    }


    /**
     * Half of 60 dp in pixels, independent of the view's own size and of getRadius.
     */
    public int getScrollBallRadius() {
        return ImageUtils.dpToPx(getContext(), 60) / 2;
    }

}
