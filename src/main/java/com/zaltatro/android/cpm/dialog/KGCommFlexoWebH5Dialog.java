/*
 * Hosts a web page fragment inside a full-screen, transparent dialog fragment, and keeps the
 * dialog window hidden until the page reports through setDialogShown that it can be seen. onCreate
 * reads the animation and late-background flags from the arguments. onCreateDialog builds the
 * borderless window. onCreateView builds the wrapper layout, gives it the container id and commits
 * the web fragment into it; that fragment gets this object as its dialog callback and this
 * dialog's arguments Bundle. show, dismiss, dismissAllowingStateLoss and destory manage a
 * showRequested flag, so repeated show calls are ignored until a dismissal. setDialogShown,
 * destory and finish are also forwarded to an optional h5Call delegate. Most methods first ask
 * SwordProxy whether an override is supported and, if it is, return its result instead of running
 * their body.
 */
package com.zaltatro.android.cpm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.AbsBaseFlexoWebFragment;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.dialog.control.DialogRegulator;
import com.zaltatro.common.dialog.control.DocileInterface;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.valrenix.h5dailog.H5DailogCall;
import com.zaltatro.framework.valrenix.h5dailog.KGFelxoWebDailogFragment;
import com.zaltatro.framework.valrenix.h5dailog.view.FrameWrapperLayout;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import dialog.exposure.ExposedDialog;

import java.util.Objects;

/**
 * Implements DocileInterface and H5DailogCall so that a dialog regulator and the hosted web
 * fragment can drive showing, hiding and teardown through the same object.
 */
public class KGCommFlexoWebH5Dialog extends DialogFragment implements DocileInterface, H5DailogCall {

    /**
     * show uses parentFragment's child fragment manager when it is set, and otherwise this
     * activity's support fragment manager.
     */
    protected FragmentActivity parentActivity;
    private  AbsFrameworkFragment parentFragment;

    /**
     * Created in onCreateView; its background is applied there, or later in setDialogShown(true)
     * when lateShowBg is set.
     */
    private FrameWrapperLayout wrapperLayout;

    /**
     * Optional delegate that receives setDialogShown, destory and finish after this dialog has
     * handled them; when null, nothing is forwarded.
     */
    protected H5DailogCall h5Call;
    /**
     * Set by attachWebFragment; onKeyDown hands key events to it and returns false while it is
     * null.
     */
    private AbsBaseFlexoWebFragment webFragment;
    /**
     * Stays 0 (no window animation) unless readArguments chooses the platform dialog animation;
     * onCreateDialog copies it into the window attributes, so readArguments must run first, which
     * onCreate ensures.
     */
    private int animStyle;
    /**
     * onStart hides the decor view only while this is true and the page has not loaded.
     */
    protected boolean ready;
    /**
     * Reset to false in onCreateDialog and set to true by setDialogShown(true); onStart reads it
     * through isLoaded.
     */
    private boolean loaded;
    /**
     * Set by show and cleared by dismiss, dismissAllowingStateLoss, destory and a failed show, so
     * a second show before any of these returns early.
     */
    private boolean showRequested;
    /**
     * When true, the wrapper starts transparent and the activity shows a progress dialog until
     * setDialogShown(true) dismisses it and applies the background.
     */
    private boolean lateShowBg;
    /**
     * Returned by getDocileMember and stopped by releaseDocileMember when the view is destroyed.
     */
    private DialogRegulator.DocileMember docileMember;

    private boolean isLoaded(){
        if (SwordSwitches.switches2!=null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this,110664127461397L);
            if (result.isSupported) {
                return((Boolean)result.result).booleanValue();
            }
        }
        return loaded;
    }

    /**
     * Clears the translucent status and navigation flags and lets the window draw the system bar
     * backgrounds itself, with a transparent status bar. The layout flags let content extend under
     * both bars, so the page fills the screen. A null window is ignored.
     */
    private void setupWindow(Window win) {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy1Arg(win,this,110702782167574L).isSupported) {
            return;
        }
        if (win == null) {
            return;
        }
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(Color.TRANSPARENT);
        win.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Returns the dialog window's decor view, or null when there is no dialog or window yet;
     * callers pass the result straight to the ViewUtils visibility helpers.
     */
    public View getDialogDecorView2(){
        if (SwordSwitches.switches2!=null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this,110629767722517L);
            if (result.isSupported) {
                return(android.view.View)result.result;
            }
        }
        Dialog dialog = getDialog();
        if (dialog!=null) {
            Window window = getDialog().getWindow();
            if (window!=null) {
                return window.getDecorView();
            }
        }
        return null;
    }

    public boolean isReady(){
        if (SwordSwitches.switches2!=null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this,110651242559506L);
            if (result.isSupported) {
                return((Boolean)result.result).booleanValue();
            }
        }
        return ready;
    }

    /**
     * Reached from onDestroyView, and so also from destory, which calls onDestroyView directly.
     */
    public void releaseDocileMember() {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy0Arg(this,110711372102672L).isSupported) {
            return;
        }
        docileMember.stop();
    }

    /**
     * Hiding dismisses first and then forwards the flag; showing forwards first, then marks the
     * page loaded and makes the window visible.
     */
    @Override
    public void setDialogShown(boolean shown){
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy1Arg(shown,this,110677012363792L).isSupported) {
            return;
        }
        // Any failure while dismissing is swallowed, so the flag still reaches h5Call.
        if(!shown){
            try {
                dismissAllowingStateLoss();
            }catch (Throwable e){

            }
        }
        if(h5Call != null){
            h5Call.setDialogShown(shown);
        }
        if(shown) {
            // Marked loaded before the visibility work runs, so a later onStart sees loaded and
            // does not hide the window again. Example: ready true and loaded false makes onStart
            // set the decor view gone; after this call loaded is true, and the next onStart leaves
            // it visible.
            setLoaded(true);
            ThreadUtils2.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    // Undoes the setGone that onStart applied while the page was still loading.
                    ViewUtils.setVisible(getDialogDecorView2());
                    // With lateShowBg, the progress dialog opened in onActivityCreated is
                    // dismissed, and the background left transparent in onCreateView is applied
                    // now.
                    if (lateShowBg) {
                        if (getActivity() instanceof AbsFrameworkActivity){
                            ((AbsFrameworkActivity) getActivity()).dismissProgressDialog();
                        }
                        wrapperLayout.updateBackground();
                    }
                    if (DebugLog.getReportLogEnabled()){
                        DebugLog.logDebug( ": loadStatus"+" , mRootView isViewShown = " + ViewUtils.isShowing(getDialogDecorView2()));
                    }
                }
            });
        }
    }

    /**
     * Reuses a child fragment already registered under the container tag, such as one restored
     * after recreation, and creates one only when none exists. Either way this dialog becomes its
     * dialog call, so the page's callbacks land here. The cast expects the tagged fragment to be a
     * KGFelxoWebDailogFragment.
     */
    public AbsBaseFlexoWebFragment createWebFragment() {
        if (SwordSwitches.switches2!=null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this,110634062689814L);
            if (result.isSupported) {
                return(com.zaltatro.android.app.flexowebview.AbsBaseFlexoWebFragment)result.result;
            }
        }
        KGFelxoWebDailogFragment fragment = (KGFelxoWebDailogFragment) getChildFragmentManager().findFragmentByTag("KGCommH5Dialog_h5_tag");
        if (fragment == null) {
            fragment = new KGFelxoWebDailogFragment();
        }
        fragment.setDialogCall(this);
        return fragment;
    }

    /**
     * Null arguments leave animStyle at 0 and lateShowBg false. A non-null Bundle without the
     * animate key defaults to animating. Example: animate false and late-show true gives animStyle
     * 0 and lateShowBg true.
     */
    public void readArguments(Bundle arguments) {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy1Arg(arguments,this,110642652624912L).isSupported) {
            return;
        }
        if (arguments != null) {
            boolean animate = arguments.getBoolean("KGCommH5Dialog_animate", true);
            if (animate) {
                animStyle = android.R.style.Animation_Dialog;
            }
            lateShowBg = arguments.getBoolean("KGCommH5Dialog_is_late_show_bg", false);
        }
    }

    /**
     * Calls onDestroyView directly, so the docile member is stopped before h5Call is told.
     * Clearing showRequested lets a later show run again.
     */
    @Override
    public void destory() {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy0Arg(this,110672717395991L).isSupported) {
            return;
        }
        onDestroyView();
        if (h5Call != null)
            h5Call.destory();
        showRequested = false;
    }

    /**
     * An IllegalStateException from the fragment manager is printed and swallowed; showRequested
     * is cleared in every case, so show can be called again.
     */
    @Override
    public void dismiss() {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy0Arg(this,110754321776146L).isSupported) {
            return;
        }
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        showRequested = false;
    }

    /**
     * Same handling as dismiss; setDialogShown(false) and finish go through this variant.
     */
    @Override
    public void dismissAllowingStateLoss() {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy0Arg(this,110758616743443L).isSupported) {
            return;
        }
        try {
            super.dismissAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        showRequested = false;
    }

    /**
     * Does nothing when the fragment or this dialog's arguments are null, so the web fragment then
     * keeps any arguments it already had.
     */
    public void passArguments(AbsBaseFlexoWebFragment fragment) {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy1Arg(fragment,this,110638357657111L).isSupported) {
            return;
        }
        if (fragment == null) return;
        Bundle arguments = getArguments();
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
    }

    public void setLoaded(boolean loaded) {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy1Arg(loaded,this,110659832494100L).isSupported) {
            return;
        }
        this.loaded = loaded;
    }

    /**
     * Dismisses first, swallowing any failure, and then forwards finish to h5Call.
     */
    @Override
    public void finish() {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy0Arg(this,110668422428694L).isSupported) {
            return;
        }
        try {
            dismissAllowingStateLoss();
        }catch (Throwable e){

        }
        if(h5Call != null)
            h5Call.finish();
    }

    @Override
    public Context getDialogContext() {
        if (SwordSwitches.switches2!=null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this,110616882820626L);
            if (result.isSupported) {
                return(android.content.Context)result.result;
            }
        }
        return getContext();
    }
    /**
     * No info bean is supplied here; the body always returns null.
     */
    @Override
    public DialogInfoBean getDialogInfoBean() {
        if (SwordSwitches.switches2!=null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this,110771501645334L);
            if (result.isSupported) {
                return(com.zaltatro.framework.unifydialog.DialogInfoBean)result.result;
            }
        }
        return null;
    }
    @Override
    public DialogRegulator.DocileMember getDocileMember() {
        if (SwordSwitches.switches2!=null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this,110767206678037L);
            if (result.isSupported) {
                return(com.zaltatro.common.dialog.control.DialogRegulator.DocileMember)result.result;
            }
        }
        return docileMember;
    }

    /**
     * Order matters: the fragment is created or reused, given the arguments, then placed in the
     * container under the same tag that createWebFragment looks up. commitAllowingStateLoss avoids
     * throwing after state has been saved. Any other failure is only printed and logged, which
     * leaves the dialog without web content.
     */
    public void attachWebFragment() {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy0Arg(this,110625472755220L).isSupported) {
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        webFragment = createWebFragment();
        passArguments(webFragment);
        try {
            childFragmentManager.beginTransaction()
                    .replace(R.ViewIdResources.webview_comtainer, webFragment, "KGCommH5Dialog_h5_tag")
                    .commitAllowingStateLoss();
        } catch (Throwable e) {
            e.printStackTrace();
            if (DebugLog.getReportLogEnabled()){
                DebugLog.logDebug("AdsCommH5Dialog: makeBodyViews = " + e);
            }
        }
    }
    /**
     * Reflects the Dialog's own state, not showRequested, so it is false between a show request
     * and the dialog actually appearing.
     */
    @Override
    public boolean isShowing() {
        if (SwordSwitches.switches2!=null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this,110762911710740L);
            if (result.isSupported) {
                return((Boolean)result.result).booleanValue();
            }
        }
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * With lateShowBg, and only when hosted in an AbsFrameworkActivity, a progress dialog covers
     * the wait; setDialogShown(true) dismisses it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug( "KGCommFlexoWebH5Dialog: onActivityCreated");
        }
        if (lateShowBg) {
            if (getActivity() instanceof AbsFrameworkActivity){
                ((AbsFrameworkActivity) getActivity()).showProgressDefaultDialog();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy1Arg(context,this,110685602298386L).isSupported) {
            return;
        }
        super.onAttach(context);
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug( "KGCommFlexoWebH5Dialog: onAttach");
        }
    }

    /**
     * Has no behaviour beyond the proxy check.
     */
    @Override
    public void onBlocked() {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy0Arg(this,110775796612631L).isSupported) {
            return;
        }
    }

    /**
     * readArguments runs before setStyle so that animStyle is ready when onCreateDialog builds the
     * window. setShowsDialog(true) puts the view from onCreateView inside that dialog.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy1Arg(savedInstanceState,this,110612587853329L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
        int bgStyle = com.zaltatro.common.R.style.FullDialogTheme;
        setStyle(DialogFragment.STYLE_NORMAL,bgStyle);
        setShowsDialog(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (SwordSwitches.switches2!=null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(savedInstanceState,this,110698487200277L);
            if (result.isSupported) {
                return (android.app.Dialog)result.result;
            }
        }
        // Uses the theme chosen in onCreate through setStyle.
        Dialog dialog = new ExposedDialog(requireContext(),getTheme());
        Window window = dialog.getWindow();
        if (window != null) {
            // Zero decor padding plus MATCH_PARENT width and height make the window cover the
            // whole screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                com.huawei.hms.activity.a_2.a(lp, 1);
            }
            lp.windowAnimations = animStyle;
            window.setAttributes(lp);
            // A dim amount of 0 keeps the screen behind the dialog from being darkened.
            window.setDimAmount(0);
            setupWindow(window);
        }
        // A key is consumed only when it comes from this dialog and the web fragment handles it;
        // returning false lets the dialog apply its default handling, such as back dismissing it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog1, @NonNull int keyCode, KeyEvent event) {
                if (SwordSwitches.switches2!=null) {
                    SwordProxyResult result1 = SwordProxy.proxy3Arg(dialog1,keyCode,event,this,110608292886032L);
                    if (result1.isSupported) {
                        return((Boolean)result1.result).booleanValue();
                    }
                }
                return dialog1 == dialog && onKeyDown(keyCode, event);
            }
        });

        // Each newly built dialog starts not loaded, so onStart can hide it until the page reports
        // in.
        setLoaded(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (SwordSwitches.switches2!=null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(layoutInflater,viewGroup,bundle,this,110621177787923L);
            if (result.isSupported) {
                return(android.view.View)result.result;
            }
        }

        // The wrapper fills its parent (-1 is MATCH_PARENT) and becomes the view the dialog shows.
        wrapperLayout = new FrameWrapperLayout(getContext(),com.zaltatro.common.R.id.kg_comm_h5_dialog_view);
        wrapperLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        // The id must be set before attachWebFragment, because the child transaction replaces into
        // R.ViewIdResources.webview_comtainer. The commit runs later, after this view has been returned and
        // attached.
        wrapperLayout.setId(R.ViewIdResources.webview_comtainer);
        attachWebFragment();
        // With lateShowBg the wrapper stays transparent until setDialogShown(true) calls
        // updateBackground.
        if (lateShowBg) {
            wrapperLayout.setBackgroundColor(Color.TRANSPARENT);
        }else{
            wrapperLayout.updateBackground();
        }
        return wrapperLayout;
    }

    /**
     * Stops the docile member after the view is torn down; destory also reaches this path.
     */
    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy0Arg(this,110724257004563L).isSupported) {
            return;
        }
        super.onDestroyView();
        releaseDocileMember();
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug( "AdsCommH5FragmentDialog: onDestroyView");
        }
    }

    @Override
    public void onDetach() {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy0Arg(this,110689897265683L).isSupported) {
            return;
        }
        super.onDetach();
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug( "KGCommFlexoWebH5Dialog: onDetach");
        }
    }

    /**
     * Delegates to the web fragment, for example so it can act on back presses; returns false
     * while no web fragment is attached.
     */
    public boolean onKeyDown(@NonNull int keyCode, KeyEvent event) {
        if (webFragment != null) {
            return webFragment.onKeyDown(keyCode,event);
        }
        return false;
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy0Arg(this,110694192232980L).isSupported) {
            return;
        }
        super.onPause();
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug( "KGCommFlexoWebH5Dialog: onPause");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug("KGCommFlexoWebH5Dialog: onResume");
        }
    }

    /**
     * DialogFragment.onStart shows the dialog, so hiding must come after the super call.
     */
    @Override
    public void onStart() {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy0Arg(this,110681307331089L).isSupported) {
            return;
        }
        super.onStart();
        // keep the dialog hidden until the page reports that it has loaded
        if (isReady() && !isLoaded()) {
            ViewUtils.setGone(getDialogDecorView2());
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug( ": onStart"+",getDialogDecorView() = "+ getDialogDecorView2()+" , mRootView isViewShown = " + ViewUtils.isShowing(getDialogDecorView2()));
            }
        }
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug("KGCommFlexoWebH5Dialog: onStart");
        }
    }

    @Override
    public void onStop() {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy0Arg(this,110719962037266L).isSupported) {
            return;
        }
        super.onStop();
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug( "AdsCommH5FragmentDialog: onStop");
        }
    }
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug("KGCommFlexoWebH5Dialog: onViewCreated");
        }
    }
    /**
     * Ignores the call while a show is already pending. Example: two calls before any dismissal,
     * and the second returns at the showRequested check.
     */
    @Override
    public void show() {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("KGCommFlexoWebH5Dialog: show");
        }
        if (showRequested){
            DebugLog.logDebug("KGCommFlexoWebH5Dialog: isShowing");
            return;
        }
        try{
            showRequested = true;
            // The tag is unique per instance: Objects.hash(this) gives 31 plus the hash code, so a
            // hash code of 5 yields a tag ending in 36.
            String tag = "KGCommH5Dialog_h5_tag_show"+ Objects.hash(this);
            FragmentTransaction ft = null;
            if (parentFragment != null) {
                ft = parentFragment.getChildFragmentManager().beginTransaction();
            }else if (parentActivity != null){
                ft = parentActivity.getSupportFragmentManager().beginTransaction();
            }
            if (ft != null) {
                // Removes this fragment in the same transaction before show adds it again under
                // the new tag.
                ft.remove(this);
                show(ft, tag);
            }
        }catch (Throwable e){
            showRequested = false;
            e.printStackTrace();
            dismissAllowingStateLoss();
        }
    }
}
