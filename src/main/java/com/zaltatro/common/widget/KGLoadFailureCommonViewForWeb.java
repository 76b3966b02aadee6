/*
 * A load-failure view for web pages that shows a title and a left-aligned list of hint lines
 * beneath it. The constructor binds child views, loads the hint text once per process into static
 * fields, centres the hint block and fills it. Text comes from the h5FailHints config JSON, with
 * built-in defaults when the config gives none. refreshHints reapplies the cached title and lines,
 * and setDescs can replace the lines with any list.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import skin.custom.SkinManager;

public class KGLoadFailureCommonViewForWeb extends KGLoadFailureCommonView1 {

    private LinearLayout refreshBarContent;
    private LinearLayout textContent;
    private TextView resolveText;
    private Context context;

    /**
     * Static, so the parsed hints are shared by every instance and parsed only once. hintTitle
     * doubles as the "already loaded" flag.
     */
    private static List<String> hints;
    private static String hintTitle;

    public KGLoadFailureCommonViewForWeb(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor so initViews runs on both
        // construction paths.
        this(context, attrs, -1);
    }

    public KGLoadFailureCommonViewForWeb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The findViewById calls in initViews only find children if the parent constructor has
        // already added them to this view.
        initViews(context);
    }

    /**
     * Expects JSON such as {"title":"T","hints":["a","","b"]}, which yields the title T and hints
     * [a, b], since empty entries are dropped. Nothing runs once hintTitle is non-null.
     */
    private void getHintConfig() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 548170971443766L).isSupported) {
            return;
        }
        if(hintTitle == null) {
            String hintStr = ConfigManager2.getInstance().getConfig(KGConfigKeysBase.h5FailHints);
            if(!TextUtils.isEmpty(hintStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(hintStr);
                    hintTitle = jsonObject.optString("title", "");
                    if (jsonObject.has("hints")) {
                        JSONArray hintArray = jsonObject.optJSONArray("hints");
                        if(hintArray != null && hintArray.length() > 0) {
                            // A hints array whose entries are all empty leaves an empty, non-null
                            // list. The defaults below are then skipped and setDescs clears the
                            // lines.
                            hints = new ArrayList<>();
                            for(int i = 0; i < hintArray.length(); i++) {
                                String str = hintArray.optString(i, "");
                                if(!TextUtils.isEmpty(str)) {
                                    hints.add(str);
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            // Always leaves hintTitle non-null, which is what stops later instances from reparsing
            // the config.
            if(TextUtils.isEmpty(hintTitle)) {
                hintTitle = "网络异常";
            }

            if(hints == null) {
                hints = new ArrayList<>();
                hints.add("建议您进行以下尝试后点击屏幕重新访问");
                hints.add("1、检查是否已经连接网络");
                hints.add("2、切换网络类型（如wifi、手机网络等）");
                hints.add("3、检查乐享设置>网络>仅Wi-Fi联网");
            }

        }
    }

    private void initViews(Context context) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(context, this, 548175266411063L).isSupported) {
            return;
        }
        this.context = context;
        refreshBarContent = findViewById(R.id.refresh_bar_content);
        textContent = findViewById(R.id.tv_content);
        resolveText = findViewById(R.id.load_failure_common_view_1_resolve);
        getHintConfig();
        // Runs before refreshHints so the container is already wrap-width and centred when the
        // lines are added.
        adjustLayoutParams();
        refreshHints();
    }

    /**
     * The hint lines are left-aligned (setDescs); their block wraps its widest line and sits
     * centred under the title.
     */
    private void adjustLayoutParams() {
        if (textContent == null || !(textContent.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textContent.getLayoutParams();
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        textContent.setLayoutParams(params);
    }

    public void refreshHints() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 548179561378864L).isSupported) {
            return;
        }
        // Shows the cached title and hints, so it only displays config text if getHintConfig has
        // already run.
        setText(hintTitle);
        setDescs(hints);
    }

    public void setHintText(String hint) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(hint, this, 548183856346161L).isSupported) {
            return;
        }
        setText(hint);
    }

    /**
     * Replaces all lines in textContent with one 12sp TextView per entry, coloured with the skin's
     * SECONDARY_TEXT. Does nothing if either container is missing, and a null or empty list just
     * clears the lines.
     */
    public void setDescs(List<String> descs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(descs, this, 548188151313458L).isSupported) {
            return;
        }
        if (textContent == null) return;
        if (refreshBarContent == null) return;
        if (descs == null || descs.size() <= 0) {
            textContent.removeAllViews();
            return;
        }
        textContent.removeAllViews();
        int color = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);

        // -2 is WRAP_CONTENT. Each line is fixed at 18 dp high, and this first set adds a 12 dp
        // top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.START;
        params.height = SystemUtils.dipToPx(18);
        params.topMargin = SystemUtils.dipToPx(12f);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-2, -2);
        params2.gravity = Gravity.START;
        params2.height = SystemUtils.dipToPx(18);

        for (int i = 0; i < descs.size(); i++) {
            String str = descs.get(i);
            TextView tv = new TextView(context);
            tv.setText(str);
            tv.setTextSize(12);
            tv.setTextColor(color);
            tv.setLayoutParams(i < 2 ? params : params2);
            textContent.addView(tv);
        }
        refreshBarContent.invalidate();
    }
}
