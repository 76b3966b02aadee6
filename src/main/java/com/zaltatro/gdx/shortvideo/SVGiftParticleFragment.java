/*
 * Hosts a libGDX particle effect view as a translucent overlay inside an Android fragment.
 * onCreateView inflates a FrameLayout container, and onViewCreated calls initEffectView.
 * initEffectView builds the effect view, wraps it in a GL view stacked above other surfaces, and
 * installs the key input processor. Start, stop and pause hide the effect. preDestroy unhooks the
 * listener and input, and onDetach clears global Gdx references still pointing at this fragment
 * before releasing graphics resources.
 */
package com.zaltatro.gdx.shortvideo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.e_2;
import com.badlogic.gdx.graphics.f_2;
import com.badlogic.gdx.graphics.glutils.c_2;
import com.badlogic.gdx.graphics.glutils.j_2;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;

import resources.ResourceRegistry;

public class SVGiftParticleFragment extends PatchedAndroidFragmentApplication implements WeakInputProcessor.KeyEventLisenter {

    private FrameLayout container = null;
    private SVGiftParticleEffectView effectView;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:  // 停止播放
                    stopAnimation(false);
                    break;
            }
        }
    };
    /**
     * onEffectEnded fires when the effect view reports it is empty, and onKeyBack fires when the
     * back key reaches this fragment.
     */
    public interface KeyEventLisenter {
        void onEffectEnded();
        void onKeyBack();
    }

    /**
     * Requires the container from onCreateView. It runs again on configuration changes, so it
     * replaces any earlier GL view rather than stacking a second one.
     */
    public void initEffectView() {
        effectView = new SVGiftParticleEffectView();
        effectView.setStateListener(new SVGiftParticleEffectView.OnStateListener() {
            @Override
            public void onEffectAdded(SVGiftParticleEffectView.AnimationType type) {

            }

            @Override
            public void onEffectRemoved(SVGiftParticleEffectView.AnimationType type) {

                // Only the removal of an ANIMATION_TYPE_NONE effect resets animationType, which
                // makes later stopAnimation calls return early.
                if (type == SVGiftParticleEffectView.AnimationType.ANIMATION_TYPE_NONE)
                    animationType = 0;
            }

            @Override
            public void onEmpty() {
                if (listener != null)
                    listener.onEffectEnded();
            }
        });
        final View gdxview = createGdxView(effectView);
        container.removeAllViews();
        container.addView(gdxview);
        // Catching the back key sends it to inputProcessor and then onKeyBack, instead of the
        // activity's default back handling.
        input.setInputProcessor(inputProcessor);
        input.setCatchBackKey(true);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private View createGdxView(ApplicationListener l){
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();

        cfg.a = 8;
        cfg.b = 8;
        cfg.g = 8;
        cfg.r = 8;

	    final View view = initializeForView(l, cfg);

	    // Only a SurfaceView result gets the format and z-order changes; any other view is
	    // returned unchanged.
	    if (view instanceof SurfaceView) {
		    final GLSurfaceView glView = (GLSurfaceView) graphics.getView();
		    // force alpha channel
		    glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		    // Media-overlay and on-top ordering let the particles draw above other surfaces in the
		    // window, with transparent pixels showing what lies beneath.
		    glView.setZOrderMediaOverlay(true);
		    glView.setZOrderOnTop(true);
	    }
        return view;
    }

    /**
     * Passes this fragment to each release call; it runs from the finally block of onDetach.
     */
    public void releaseGdxResources() {
        ResourceRegistry.clearAll(this);
        e_2.t(this);
        com.badlogic.gdx.graphics.a_2.s(this);
        f_2.s(this);
        j_2.l(this);
        c_2.g(this);
    }

    public void preDestroy() {
        DebugLog.e("svdev", "preDestory: ");
        // Marks the fragment destroyed and stopped and detaches the listener, so no end or
        // back-key events reach the host afterwards.
        destroyed = true;
        stopped = true;
        setListener(null);
        // input may already be null here once onDetach has run.
        if (input != null) {
            input.cancelVibrate();
            input.setInputProcessor(null);
            input.setCatchBackKey(false);
        }
        DebugLog.e("svlibgdx", "fragment onDetach: ");
    }

    private KeyEventLisenter listener;
    private boolean destroyed = false;
    private boolean stopped = false;
    private boolean active = true;
    /**
     * Zero means there is nothing to stop, and stopAnimation checks for it.
     */
    private int animationType = 0;

    public void stopAnimation(boolean isTimeout) {

        if (effectView == null)
            return;

        if (animationType == 0) {
            return;
        }
        animationType = 0;

        effectView.setVisible(false);
    }

    public void setListener(KeyEventLisenter listener) {
        this.listener = listener;
    }

    /**
     * Built with this fragment as its key callback, so back presses arrive in onKeyBack.
     */
    private WeakInputProcessor inputProcessor = new WeakInputProcessor(this);

    @Override
    public void onKeyBack() {
        if (listener != null) {
            listener.onKeyBack();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (DebugLog.isDebug)
            DebugLog.e("SVGiftParticleFragment", "onAttach: activity=" + activity + " this.getParentFragment()=" + getParentFragment() + " this.getTargetFragment()=" + getTargetFragment());
        super.onAttach(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The GL view is rebuilt for the new configuration; initEffectView also clears the
        // container itself.
        container.removeAllViews();
        initEffectView();
        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so the root's XML layout parameters are not applied. The
        // fragment system attaches the returned view.
        this.container =
                (FrameLayout) inflater.inflate(
                        R.layout.comm_libgdx_anim_frag, null);
        return this.container;
    }

    @Override
    public void onDestroy() {
        // Unhooks the listener and input before the base class tears the application down.
        preDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Each global is cleared only if it still holds this fragment's own instance, so another
        // application that has already replaced it keeps its references.
        try {
            if (Gdx.app == this)
                Gdx.app = null;
            DebugLog.e("svdev", "SVGiftParticleFragment onDetach: Gdx.input = " + Gdx.input);
            if (Gdx.input == getInput()) {
                DebugLog.e("svdev", "SVGiftParticleFragment onDetach: Gdx.input == getInput()");
                Gdx.input = null;
            }
            if (Gdx.audio == getAudio())
                Gdx.audio = null;
            if (Gdx.files == getFiles())
                Gdx.files = null;
            if (Gdx.graphics == getGraphics())
                Gdx.graphics = null;
            if (Gdx.net == getNet())
                Gdx.net = null;
        } finally {
            // Sits in finally, so resources are released and fields are nulled even if clearing a
            // global throws.
            releaseGdxResources();
            DebugLog.e("svdev", "SVGiftParticleFragment onDetach: input = " + input);
            input = null;
            audio = null;
            files = null;
            graphics = null;
            net = null;
        }
    }

    @Override
    public void onPause() {
        // Pausing ends the animation through the same path as handler message 0.
        stopAnimation(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        stopped = false;
        super.onStart();
        // A local copy keeps the null check and the call on the same reference.
        SVGiftParticleEffectView effectView = this.effectView;
        if (effectView != null) {
            effectView.setVisible(false);
        }
    }

    @Override
    public void onStop() {
        stopped = true;
        SVGiftParticleEffectView effectView = this.effectView;
        if (effectView != null) {
            effectView.setVisible(false);
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEffectView();
    }

}
