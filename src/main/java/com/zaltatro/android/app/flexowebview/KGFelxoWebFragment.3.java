package com.zaltatro.android.app.flexowebview;

import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaltatro.android.app.AdaptiveFragmentHelper;
import com.zaltatro.android.app.IMediaActivity;
import com.zaltatro.android.app.flexowebview.input.KeyboardHeightAdjuster;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.delegate.TitleOnlyBackDelegate;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.datacollect.util.DataCollectState;
import com.zaltatro.common.skinpro.widget.SkinCommonProgressBar;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.zaltatro.common.widget.BaseWebView;
import com.zaltatro.common.widget.KGLoadFailureCommonViewForWeb;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.fanxing.base.IWebDialogCallBack;
import com.zaltatro.page.framework.persistable.FragmentPersistableEx;
import com.zaltatro.galnovel.web.IKGXSonicSessionWrapper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.floatball.FloatBallManager;
import netmode.NetModeState;

/**
 * Flexo 动态化 Webview
 */
@PageInfoAnnotation(id = 939954335)
@AnimationAccelerate(viewType = 15)
public class KGFelxoWebFragment extends AbsFlexoLogicFragment implements FragmentPersistableEx,
        KGWebAdaptiveListener, WebUrlHeader.WebHeaderAction {

    private ImageView closeView;
    private TitleOnlyBackDelegate.class_placeholder_unused_do_not_use_marker_never_declared_marker_ignore_marker_marker_marker_marker_marker marker;
}
