/*
 * Shows a scrolling debug log of voice recognition events and lets the user copy it or clear it.
 * The fragment registers with the default EventBus when it is attached and unregisters when it is
 * detached. Each VoiceTextEvent it receives is formatted into one string and appended to logItems.
 * LogAdapter shows that same list by reference, so appends and clears show up once
 * notifyDataSetChanged runs. Each lifecycle method and adapter callback first asks SwordProxy, and
 * returns early without running its own body when the proxy reports the call as supported.
 */
package com.zaltatro.android.app.voicehelper.debug;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import voiceevent.VoiceTextEvent;

@PageInfoAnnotation(id = 547735225)
public class DebugFragment extends AbsFrameworkFragment {
    private Button copyButton;
    private Button clearButton;
    private RecyclerView logList;

    private LogAdapter logAdapter;
    /**
     * The log belongs to the fragment, not to its view, so entries added before onCreateView
     * appear once an adapter is attached.
     */
    private final List<String> logItems = new ArrayList<>();

    /**
     * Set in onAttach; both the copy-all button and each row's copy button use it.
     */
    private ClipboardManager clipboardManager;
    @Override
    public void onAttach(Activity activity) {
        // If switches1 is set and the proxy reports the call as supported, the method returns
        // before the super call, the clipboard lookup and the EventBus registration.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity, this, 102087079179784L).isSupported) {
            return;
        }
        super.onAttach(activity);
        clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        // Registering before the view exists means events can arrive while logAdapter is still
        // null; onEvent then only stores the text, and onCreateView later shows it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 102082784211983L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A supported proxy result supplies the view to return, and the layout is not inflated.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 102091374147081L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }

        View view = inflater.inflate(R.layout.voicehelper_debugfragment, container, false);
        logList = (RecyclerView) view.findViewById(R.ViewIdResources.rvLog);

        logList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets logItems itself, not a copy, so later changes to the list reach it
        // directly.
        logAdapter = new LogAdapter(logItems);
        logList.setAdapter(logAdapter);

        copyButton = (Button) view.findViewById(R.ViewIdResources.btncopy);
        clearButton = (Button) view.findViewById(R.ViewIdResources.btnclear);

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entries are joined in list order with no separator between them; an empty list
                // copies an empty string.
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < logItems.size(); i++) {
                    stringBuilder.append(logItems.get(i));
                }
                ClipData clip = ClipData.newPlainText("text", stringBuilder.toString());
                clipboardManager.setPrimaryClip(clip);
                ToastUtil.show(getContext(), "已复制到剪切板");
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (logItems != null) {
                    logItems.clear();
                }

                if (logAdapter != null) {
                    logAdapter.notifyDataSetChanged();
                }
            }
        });

        return view;
    }


    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 102099964081675L).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 102108554016269L).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 102104259048972L).isSupported) {
            return;
        }
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * Adapter over the fragment's log list that renders one row per entry, each with its own copy
     * button.
     */
    private class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogViewHolder> {

        private List<String> items;

        /**
         * Keeps the passed reference, so getItemCount and onBindViewHolder read the caller's
         * current contents.
         */
        public LogAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(parent, viewType, this, 102052719440904L);
                if (result.isSupported) {
                    return (LogViewHolder) result.result;
                }
            }
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.voicehelper_debugfragment_rv_item, parent, false);
            LogViewHolder viewHolder = new LogViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(LogViewHolder holder, int position) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(holder, position, this, 102057014408201L).isSupported) {
                return;
            }
            holder.logText.setText(items.get(position));
            // The listener captures the bound position and reads that entry at click time; any
            // exception while building or setting the clip is caught and ignored, and no toast is
            // shown in that case.
            holder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ClipData clip = ClipData.newPlainText("text", items.get(position));
                        clipboardManager.setPrimaryClip(clip);
                        ToastUtil.show(getContext(), "已复制到剪切板");
                    } catch (Exception e){

                    }

                }
            });
        }

        /**
         * Caches the row's log TextView and the row's own copy button, both looked up in the row
         * layout.
         */
        public class LogViewHolder extends RecyclerView.ViewHolder{
            TextView logText;
            Button copyButton;

            LogViewHolder(View itemView) {
                super(itemView);
                logText = (TextView) itemView.findViewById(R.ViewIdResources.tvlog);
                copyButton = (Button) itemView.findViewById(R.ViewIdResources.btncopy);
            }
        }
    }

    /**
     * Called by EventBus for each posted VoiceTextEvent while the fragment is registered;
     * greenrobot EventBus runs onEvent on the posting thread, which is why the adapter refresh
     * below goes through runOnUiThread.
     */
    public void onEvent(VoiceTextEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 102095669114378L).isSupported) {
            return;
        }
        if (logItems != null) {
            StringBuilder stringBuilder = new StringBuilder();
            // Type 1 becomes a multi-line block with one labelled line per field, and the last
            // line has no trailing newline; any other type logs just event.text.
            if (event.type == 1) {
                stringBuilder.append("typeResult : ")
                        .append(event.typeResult).append("\n")
                        .append("query : ").append(event.query).append("\n")
                        .append("intent : ").append(event.intent).append("\n")
                        .append("domain : ").append(event.domain).append("\n")
                        .append("slots : ").append(event.slots).append("\n")
                        .append("slots2 : ").append(event.slots2).append("\n")
                        .append("sourceName : ").append(event.sourceName).append("\n")
                        .append("total : ").append(event.total).append("\n")
                        .append("semanticResult : ").append(event.semanticResult);
            } else {
                stringBuilder.append(event.text);
            }

            logItems.add(stringBuilder.toString());
            // With no activity, no refresh is posted, but the entry stays in logItems and appears
            // the next time the list is redrawn.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (logAdapter != null) {
                            logAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }

    }
}
