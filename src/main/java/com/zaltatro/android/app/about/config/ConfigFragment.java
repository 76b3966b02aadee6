/*
 * Shows a debug screen that lists config entries parsed from a JSON array string supplied by
 * MonitorConfigImpl. From it the user can search the entries, edit a value by tapping a row, and
 * add new key/value pairs through two styles of dialog. Every write goes through
 * configManager.checkPermission(key, value), and a true result rebuilds the list adapter and
 * resets the search cursor. Searches step through matches one at a time using lastSearchKey and
 * searchIndex. Each searched term is pushed onto a five-entry history that is persisted in
 * SharedPreferences and shown in a horizontal list whose taps rerun the search.
 */
package com.zaltatro.android.app.about.config;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.app.monitor.MonitorConfigImpl;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.base.KugouEditText;
import com.zaltatro.common.widget.scrollview.MaxHeightScrollView;

import java.util.ArrayList;
import java.util.Arrays;

import util.LogFileUtil;

import org.json.JSONArray;
import org.json.JSONException;

@PageInfoAnnotation(id = 619232918)
public class ConfigFragment extends DelegateFragment implements View.OnClickListener {

    /**
     * Created in onViewCreated; supplies the JSON array string that backs the list and receives
     * each key/value write through checkPermission.
     */
    private MonitorConfigImpl configManager;

    private EditText searchEdit;
    private RecyclerView configRecyclerView;

    /**
     * Search cursor: lastSearchKey is the previous search term and searchIndex the adapter
     * position of its last hit, or -1 when the next search should start from position 0. Both are
     * reset after any successful write because the list adapter is rebuilt then.
     */
    private String lastSearchKey = "";
    private int searchIndex = -1;
    private RecyclerView historyRecycler;

    /**
     * Replaced wholesale by reloadConfigList; null until the posted initial load succeeds, and
     * search skips the lookup while it is null.
     */
    @Nullable
    private JsonAdapter jsonAdapter;
    @Nullable
    private HistoryAdapter adapter;
    /**
     * History terms, newest first, at most five; loadHistory may replace this instance, but only
     * before HistoryAdapter receives it, so afterwards the adapter and saveHistory share the same
     * list.
     */
    private ArrayList<String> list = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // Four buttons share this listener; config_add_btn opens the one-line key:value dialog and
        // config_add2_btn the two-field dialog from showAddDialog.
        int viewId = v.getId();
        if (viewId == R.ViewIdResources.config_refresh_btn) {
            try {
                // Rebuilds the adapter from a fresh read, which drops any search highlight; a
                // JSONException here skips the success toast.
                reloadConfigList();
                // 刷新 JSON 视图
                ToastUtil.show("刷新成功");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (viewId == R.ViewIdResources.config_add_btn) {
            EditText editText = new KugouEditText(getActivity());
            editText.setHint("新增Config配置");
            editText.setTextSize(12);
            editText.setText("");
            new AlertDialog.Builder(getActivity())
                    .setTitle("新增config")
                    .setMessage("输入config, 格式： \"key:value\"")
                    .setView(editText)
                    .setPositiveButton("修改", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String strConfig = editText.getText().toString().trim();
                            // The input must contain at least one colon, otherwise nothing is
                            // written.
                            if (TextUtils.isEmpty(strConfig) || !strConfig.contains(":")) {
                                ToastUtil.show("config值格式错误1 " + strConfig);
                            } else {
                                // Splits at the first colon only, so "a:b:c" gives key "a" and
                                // value "b:c", and ":x" gives an empty key.
                                String key = strConfig.substring(0, strConfig.indexOf(":"));
                                String value = strConfig.substring(strConfig.indexOf(":") + 1);

                                // A true result from checkPermission is treated as a successful
                                // write.
                                if (configManager.checkPermission(key, value)) {
                                    ToastUtil.show("修改成功");
                                    try {
                                        reloadConfigList();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // The rebuilt adapter makes the old hit position meaningless,
                                    // so the next search starts over from position 0.
                                    lastSearchKey = "";
                                    searchIndex = -1;
                                } else {
                                    ToastUtil.show("config值格式错误2 网络错误 ？"  + strConfig);
                                }
                            }
                        }
                    }).setNegativeButton("关闭", null).create().show();
        }else if (viewId == R.ViewIdResources.config_add2_btn) {
            showAddDialog();
        } else if (viewId == R.ViewIdResources.config_search_btn) {
            search();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_config, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        enableTitleDelegate();
        initDelegates();

        getTitleDelegate().setTitleBarVisible(true);
        getTitleDelegate().setTitle("Config");
        getTitleDelegate().centerTitle();
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setBackClickCallback(new TitleDelegate.OnBackClickCallback() {
            @Override
            public void onBackClick(View v) {
                // Back closes the whole hosting activity, not just this fragment; the null check
                // covers a fragment that is no longer attached.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        configManager = new MonitorConfigImpl();

        // 初始化UI组件
        searchEdit = view.findViewById(R.ViewIdResources.config_search_edit);
        Button searchBtn = view.findViewById(R.ViewIdResources.config_search_btn);
        Button refreshBtn = view.findViewById(R.ViewIdResources.config_refresh_btn);
        Button addBtn = view.findViewById(R.ViewIdResources.config_add_btn);
        Button addBtn2 = view.findViewById(R.ViewIdResources.config_add2_btn);

        configRecyclerView = view.findViewById(R.ViewIdResources.config_view);
        configRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        configRecyclerView.setHasFixedSize(true);
        historyRecycler = view.findViewById(R.ViewIdResources.history_recycler);
        // Needs historyRecycler assigned first; it also restores the persisted history.
        initHistoryView();

        searchBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        addBtn2.setOnClickListener(this);

        // 初始加载数据
        view.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the view's message queue, so the first read and adapter setup run
                // after onViewCreated has returned rather than inside it.
                try {
                    reloadConfigList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; other actions return false
                // so their default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 调用搜索函数
                    search();
                    return true; // 已处理事件
                }
                return false; // 未处理事件
            }
        });
    }

    /**
     * Reads the config as a JSON array string and wraps it in a new JsonAdapter on every call; a
     * string that does not parse as a JSON array throws JSONException before the old adapter is
     * replaced. Tapping a row opens showEditConfigDialog with that row's key and value.
     */
    private void reloadConfigList() throws JSONException {
        String orignal = configManager.getOsVersion();
        jsonAdapter = new JsonAdapter(getActivity(), new JSONArray(orignal), new JsonAdapter.JsonListener() {
            @Override
            public void onItemClick(@NonNull String key, @NonNull String val) {
                showEditConfigDialog(key, val);
            }
        });

        configRecyclerView.setAdapter(jsonAdapter);
    }

    private void showEditConfigDialog(final String key, String val) {
        // 创建自定义布局容器
        LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.config_dialog_view, null);
        final KugouEditText editText = dialogLayout.findViewById(R.ViewIdResources.edit_text);
        final MaxHeightScrollView msv = dialogLayout.findViewById(R.ViewIdResources.message_scroll);
        final TextView tv = dialogLayout.findViewById(R.ViewIdResources.message_text);

        // Caps the key/value text at 200dp of scroll height, so a long value scrolls instead of
        // growing the dialog.
        msv.setMaxHeight(SystemUtils.dipToPx(200));
        tv.setTextSize(14);
        tv.setText("[key]: " + key + "\n\n[value]: " + val);
        editText.setTextSize(12);
        editText.setHint("输入新的value值");
        // Prefilled with the current value, so confirming without edits writes the same value
        // back.
        editText.setText(val);

        new AlertDialog.Builder(getActivity())
                .setTitle("config修改").setView(dialogLayout)
                .setPositiveButton("修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newValue = editText.getText().toString().trim();
                        // For this one key the typed text is discarded and replaced by
                        // SystemUtils.versionCode, and the appid, appkey and apprsa keys are
                        // written from SystemUtils values; those three results are not checked,
                        // only the final write's result decides the toast and reload.
                        if("listen.usersdkparam.tuned.appid".equals(key)){
                            newValue = String.valueOf(SystemUtils.versionCode);
                            configManager.checkPermission("listen.usersdkparam.tuned.appid", String.valueOf(SystemUtils.versionCode));
                            configManager.checkPermission("listen.usersdkparam.tuned.appkey", SystemUtils.defaultKey);
                            configManager.checkPermission("listen.usersdkparam.tuned.apprsa", SystemUtils.rsaPublicKey);
                        }
                        // On a false result the dialog closes with no toast.
                        if (configManager.checkPermission(key, newValue)) {
                            ToastUtil.show("修改成功");
                            try {
                                reloadConfigList();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            lastSearchKey = "";
                            searchIndex = -1;
                        }
                    }
                }).setNegativeButton("关闭", null).create().show();
    }

    private void initHistoryView() {
        // Horizontal strip; the decoration adds a 6dp gap to the right of every item.
        historyRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        historyRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = SystemUtils.dipToPx(6);
            }
        });
        // Must run before the adapter is built, because loadHistory may swap list for a new
        // instance and the adapter keeps the reference it is given.
        loadHistory();
        adapter = new HistoryAdapter(getActivity(), list, new HistoryAdapter.HistoryListener() {
            @Override
            public void onHistoryItemClick(@NonNull String item) {
                onHistorySelected(item);
            }
        });

        historyRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Moves item to the front of the history, evicting the last entry when five are stored, then
     * persists the list joined with slashes. Example: [a, b, c, d, e] plus f gives [f, a, b, c,
     * d], stored as "f/a/b/c/d/"; searching b next gives [b, f, a, c, d].
     */
    private void saveHistory(String item) {
        SharedPreferences sp = getActivity().getSharedPreferences("search_history", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        StringBuilder sb = new StringBuilder();

        // Removing first means a repeated term is moved instead of duplicated, and the size check
        // then only evicts when the term was new.
        list.remove(item);
        if (list.size() == 5) {
            list.remove(4);
        }
        list.add(0, item);
        // The adapter holds this same list, so notifying is enough to redraw it.
        adapter.notifyDataSetChanged();
        for (String history : list) {
            sb.append(history);
            sb.append("/");
        }
        editor.putString("configList", sb.toString());
        editor.apply();
    }

    /**
     * Builds the two-field add dialog in code. The positive button gets a null listener at build
     * time and its real handler is attached in the OnShowListener, since getButton returns the
     * buttons only once the dialog is shown; a listener set directly on the button replaces the
     * default dismiss-on-click, so an empty key or a failed write keeps the dialog open.
     */
    private void showAddDialog() {
        // 创建自定义布局
        int padding = SystemUtils.dipToPx(20);
        // Despite their names, width (12dp) becomes the gap above the Value label and height
        // (16dp) the top and bottom padding.
        int width = SystemUtils.dipToPx(12);
        int height = SystemUtils.dipToPx(16);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.rgb(247, 248, 250));
        layout.setPadding(padding, height, padding, height);

        // === Key 标签 ===
        TextView keyLabel = createLabelView("Key");

        // === Key 输入框 ===
        final KugouEditText keyEdit = createStyledEditText("请输入 config key");
        keyEdit.setSingleLine(true);

        // === Value 标签（与 Key 输入框之间留出间距） ===
        View valueLabel = createLabelView("Value");
        LinearLayout.LayoutParams lpSpace = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lpSpace.topMargin = width;
        valueLabel.setLayoutParams(lpSpace);

        // === Value 输入框 ===
        final KugouEditText valueEdit = createStyledEditText("请输入 config value");
        valueEdit.setGravity(Gravity.TOP | Gravity.START);
        valueEdit.setMinLines(3);
        valueEdit.setMaxLines(6);
        // Multi-line text input with suggestions off, showing between 3 and 6 lines.
        valueEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        layout.addView(keyLabel);
        layout.addView(keyEdit);
        layout.addView(valueLabel);
        layout.addView(valueEdit);

        // 创建对话框
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("新增 config")
                .setView(layout)
                .setPositiveButton("确认", null)
                .setNegativeButton("取消", null)
                .create();

        // 设置对话框背景与按钮逻辑
        dialog.setOnShowListener(d -> {
            // 设置对话框圆角背景
            GradientDrawable dialogBg = new GradientDrawable();
            dialogBg.setColor(Color.rgb(247, 248, 250));
            dialogBg.setCornerRadius(SystemUtils.dipToPx(12));
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(dialogBg);
            }

            // 设置自定义按钮颜色
            Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negativeBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            positiveBtn.setTextColor(Color.rgb(0x1A, 0x73, 0xE8)); // 谷歌蓝
            negativeBtn.setTextColor(Color.rgb(0x5F, 0x63, 0x68)); // 灰黑

            // 确认按钮逻辑：key 为空时不关闭对话框
            positiveBtn.setOnClickListener(view -> {
                String key = keyEdit.getText().toString().trim();
                String value = valueEdit.getText().toString().trim();

                // An empty key shows an inline error and leaves the dialog open; an empty value is
                // allowed.
                if (TextUtils.isEmpty(key)) {
                    keyEdit.setError("请输入 key");
                    keyEdit.requestFocus();
                    return;
                }
                // A failed write also leaves the dialog open so the input can be retried.
                if (addConfig(key, value)) {
                    dialog.dismiss();
                }
            });
        });

        dialog.show();

        // Key 输入框获取焦点
        keyEdit.requestFocus();
    }

    // ======= 工具方法：创建样式化 EditText =======
    private KugouEditText createStyledEditText(String hint) {
        // Each call builds a new white rounded background with a 1dp grey border and 12dp inner
        // padding, so fields do not share a drawable.
        KugouEditText editText = new KugouEditText(getActivity());
        editText.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(SystemUtils.dipToPx(6));
        bg.setStroke(SystemUtils.dipToPx(1), Color.rgb(218, 220, 224));
        editText.setBackground(bg);

        editText.setHint(hint);
        editText.setHintTextColor(Color.rgb(0x75, 0x75, 0x75));
        editText.setTextColor(Color.rgb(32, 33, 36));
        editText.setTextSize(14);
        int p = SystemUtils.dipToPx(12);
        editText.setPadding(p, p, p, p);
        return editText;
    }

    // ======= 工具方法：创建标签 TextView =======
    private TextView createLabelView(String text) {
        TextView label = new TextView(getActivity());
        label.setText(text);
        label.setTextColor(Color.rgb(32, 33, 36));
        label.setTextSize(14);
        return label;
    }

    /**
     * Writes one pair through checkPermission; on success it reloads the list and resets the
     * search cursor, and the boolean tells showAddDialog whether to dismiss.
     */
    private boolean addConfig(String key, String value) {
        if (!configManager.checkPermission(key, value)) {
            ToastUtil.show("新增失败，请检查 config 文件状态");
            return false;
        }

        ToastUtil.show("新增成功");
        try {
            reloadConfigList();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        lastSearchKey = "";
        searchIndex = -1;
        return true;
    }

    /**
     * Steps through matches for the typed term: repeating the previous term resumes after the last
     * hit, while a new term starts at 0. Example: if findPosition returns 3, the next search of
     * the same term asks from 4; when it then returns -1, the end-reached toast shows and the
     * cursor resets, so the following search starts at 0 again.
     */
    private void search() {
        String key = searchEdit.getText().toString().trim();
        if (key.isEmpty()) {
            return;
        }
        // History is saved even when no adapter is loaded yet.
        saveHistory(key);
        LogFileUtil.save(getActivity());
        if (jsonAdapter != null) {
            int startPos = 0;
            // 同一关键字再次搜索时从上次命中位置之后继续查找
            if (TextUtils.equals(lastSearchKey, key)) {
                startPos = searchIndex + 1;
            } else {
                searchIndex = -1;
                lastSearchKey = key;
            }
            int pos = jsonAdapter.findPosition(key, startPos);
            if (pos == -1) {
                // searchIndex still holds the previous hit here, so 0 or more means this term
                // matched before and the toast says the end was reached; for a new term it was set
                // to -1 above, giving the not-found toast.
                ToastUtil.show(searchIndex >= 0 ? "找到最后了" : "没有找到");
                searchIndex = -1;
                jsonAdapter.setSelectedPosition(-1);
            } else {
                searchIndex = pos;
                jsonAdapter.setSelectedPosition(pos);// 单独标记搜索到项目
                configRecyclerView.scrollToPosition(pos);
            }
            // Redraws all rows, which also clears the previous highlight.
            jsonAdapter.notifyDataSetChanged(); // 更新视图
        }
    }

    /**
     * Restores the slash-joined history; String.split drops the trailing empty piece left by the
     * final slash, so "b/a/" becomes [b, a]. An empty stored string keeps the initial empty list.
     */
    private void loadHistory() {
        SharedPreferences sp = getActivity().getSharedPreferences("search_history", Context.MODE_PRIVATE);
        String history = sp.getString("configList", "");
        if (history != null && !history.equals("")) {
            list = new ArrayList<>(Arrays.asList(history.split("/")));
        }
    }

    /**
     * Puts the chosen term in the box and searches it, which also moves it to the front of the
     * history; picking the same term again continues to its next match.
     */
    private void onHistorySelected(String item) {
        searchEdit.setText(item);
        search();
    }
}
