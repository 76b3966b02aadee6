/*
 * Debug screen for the Sword patch tooling: onViewCreated wires buttons that call local test
 * methods, ask GetSwordPatch for a patch, or parse an underscore-separated method description from
 * an edit box and hand it to LibART for method replacement. It then fills a text view with command
 * version info through showData. The views are looked up once in onViewCreated, and showData must
 * run after mSwordInfoTxt is assigned there.
 */
package com.zaltatro.android.sword.patch.debug;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.sword.patch.GetSwordPatch;
import com.zaltatro.android.sword.patch.SwordEnv;
import com.zaltatro.art.LibART;
import com.zaltatro.art.ReplaceMethod;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.cmd.CmdManager;

import java.util.HashMap;

@PageInfoAnnotation(id = 910039169)
public class SwordTestFragment extends DelegateFragment {

    private static final String TAG = "SwordTestFragment";

    private EditText mSwordEdit;

    private TextView mSwordInfoTxt;

    /**
     * Puts the delimiter only between tokens, using firstTime to skip it before the first one; for
     * example ", " over "a", "b", "c" gives "a, b, c", a single token comes back unchanged and an
     * empty iterable gives an empty string.
     */
    public static String join(CharSequence delimiter, Iterable<? extends CharSequence> tokens) {
        final StringBuilder sb = new StringBuilder();
        boolean firstTime = true;
        for (CharSequence token : tokens) {
            if (firstTime) {
                firstTime = false;
            } else {
                sb.append(delimiter);
            }
            sb.append(token);
        }
        return sb.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.test_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created once per view, so every test3 click reuses the same GetSwordPatch bound to this
        // view's context.
        final GetSwordPatch getSwordPatch = new GetSwordPatch(view.getContext());

        findViewById(R.id.test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestBean testBean = new TestBean();
                testBean.test = "test01";
                testBean.id = 123;
                testSwordMethod(testBean, "yes");
            }
        });

        findViewById(R.id.test2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testSwordMethod2("marco");
            }
        });

        findViewById(R.id.test3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSwordPatch.requestPatch();
            }
        });

        findViewById(R.id.testDebug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mSwordEdit = (EditText) findViewById(R.id.sword_edit);
        findViewById(R.id.sword_edit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceMethod replaceMethod = new ReplaceMethod();
                final String replaceContent = mSwordEdit.getText().toString();
                // expected input: className_methodName_signature_static(1/0)_extraId
                String[] methods = replaceContent.split("_");
                DebugLog.logInfoWithStack(TAG, " methods " + methods.length);
                // Only input with exactly five fields builds a replacement; any other count skips
                // it but still installs the callback below.
                if (methods.length == 5) {
                    // Each name field is written both to its plain field and to its noneMinify
                    // counterpart.
                    replaceMethod.noneMinifyClassName = replaceMethod.className = methods[0];
                    replaceMethod.noneMinifyMethodName = replaceMethod.methodName = methods[1];
                    replaceMethod.methodSignature = methods[2];
                    // Only the exact text "1" marks the method static; "0" or anything else leaves
                    // it non-static.
                    replaceMethod.staticMethod = TextUtils.equals(methods[3], "1");
                    // Integer.parseInt throws NumberFormatException when the fifth field is not a
                    // decimal integer, which ends this click handler before the callback is set.
                    replaceMethod.mExtraID = Integer.parseInt(methods[4]);
                    ReplaceMethod[] replaceMethods = new ReplaceMethod[1];
                    replaceMethods[0] = replaceMethod;
                    // replaceJavaMethods takes an array, so the single parsed method is wrapped in
                    // a one-element array; the boolean result is only logged.
                    boolean replaceResult = LibART.getInstance().replaceJavaMethods(replaceMethods);
                    DebugLog.logInfoWithStack(TAG, " replaceJavaMethods " + replaceResult);
                }
                // The callback is replaced on every click, whether or not a replacement was made;
                // it logs the receiver, the params array reference and the method ID, and returns
                // null.
                LibART.getInstance().setCallback(new LibART.Callback() {
                    @Override
                    public Object onJavaMethodEntry(LibART libART, Object o, Object[] params, int methodID, int userData) {
                        DebugLog.logInfoWithStack(TAG, " o " + o + " params " + params + " index " + methodID);
                        return null;
                    }
                });
            }
        });
        mSwordInfoTxt = (TextView) findViewById(R.id.sword_info);
        showData();
    }

    /**
     * Collects the current install command and both command version lists, each joined with ", ",
     * into a map and shows the map's toString; HashMap keeps no fixed key order, so the three
     * entries may appear in any order.
     */
    public void showData() {
        HashMap<String, String> allInfo = new HashMap<>();
        String allCmdVersion = join(", ", CmdManager.getInstance().getAllCmdVersion());
        String allInstalledCmdVersion = join(", ", CmdManager.getInstance().getAllInstalledCmdVersion());
        String installCmd = SwordEnv.getInstance().getInstallCmd();

        allInfo.put("curinstallCmd", installCmd);
        allInfo.put("allCmdVersion", allCmdVersion);
        allInfo.put("allInstalledCmdVersion", allInstalledCmdVersion);
        mSwordInfoTxt.setText(allInfo.toString());
    }

    public void testSwordMethod(TestBean testBean, String name) {

    }

    /**
     * Logs the given name together with stack info, which gives the test2 button a visible effect.
     */
    public void testSwordMethod2(String name) {
        DebugLog.logInfoWithStack(TAG, "hello cmdDemo " + name);
    }
}
