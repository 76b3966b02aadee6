/*
 * Shows message-center entries as RecyclerView rows of icon, title, tappable content and relative
 * date. setItems swaps in a list and triggers a full rebind, and onBindViewHolder fills each row
 * from getItem. bindContent turns every occurrence of two fixed phrases in the message text into
 * clickable spans. A tap on the first phrase opens a song page through the launcher with the
 * entry's objectId as songid. A tap on the second opens the creation page through the player
 * router with objectId parsed as a long.
 */
package app.msgcenter.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.utils.PlayerRouter;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.zaltatro.uilib.widget.textview.KGUITextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.msgcenter4.MsgCenterEntity;

import app.evvivo.launcher.EvvivoPageLauncher;

public class TrafficInspireAdapter extends RecyclerView.Adapter<TrafficInspireAdapter.TrafficInspireViewHolder> {
    /**
     * Starts empty so counts and lookups work before setItems; later replaced by reference, not
     * copied.
     */
    private List<MsgCenterEntity> items = new ArrayList<>();
    private Context context;

    public TrafficInspireAdapter(Context context) {
        this.context = context;
    }

    /**
     * Scans the text left to right and adds one clickable span per non-overlapping match,
     * returning true if any was added. For text "ab ab" and word "ab", spans cover 0-2 and 3-5.
     * The empty-word check also matters because indexOf with an empty word would match at
     * startIndex forever.
     */
    private boolean linkifySpans(SpannableString spannableString, String text, String clickWord, Runnable clickAction) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(clickWord)) {
            return false;
        }
        boolean hasLink = false;
        int startIndex = 0;
        while (startIndex < text.length()) {
            int index = text.indexOf(clickWord, startIndex);
            if (index < 0) {
                break;
            }
            int endIndex = index + clickWord.length();
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    clickAction.run();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Link text is drawn in a fixed blue without underline.
                    ds.setColor(0xFF4A75F5);
                    ds.setUnderlineText(false);
                }
            }, index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Resuming after the match keeps spans from overlapping.
            startIndex = endIndex;
            hasLink = true;
        }
        return hasLink;
    }

    private void bindContent(KGUITextView view, MsgCenterEntity data) {
        // A null entity or empty text clears the view, so a recycled row never keeps old content.
        String text = data == null ? "" : data.firstMsg;
        if (TextUtils.isEmpty(text)) {
            view.setText("");
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        boolean hasLink = linkifySpans(spannableString, text, "母带发行", () -> onSongClick(data));
        // The non-short-circuit |= makes the second phrase get its spans even when the first
        // already matched.
        hasLink |= linkifySpans(spannableString, text, "去创作", () -> onCreationClick(data));
        view.setText(spannableString);
        if (hasLink) {
            // ClickableSpan only receives taps with LinkMovementMethod; a highlight colour of 0
            // hides the press highlight.
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setHighlightColor(0);
        } else {
            // Reset on rows without links, since a recycled view may still carry the movement
            // method from a previous bind.
            view.setMovementMethod(null);
        }
    }

    private void onSongClick(MsgCenterEntity data) {
        openSongPage(data);
    }

    private void onCreationClick(MsgCenterEntity data) {
        openCreationPage(data);
    }

    private void openCreationPage(MsgCenterEntity data) {
        // Long.parseLong throws NumberFormatException if objectId is null or not a decimal long.
        PlayerRouter.openPage(Long.parseLong(data.objectId), PlayerRouter.PageType.MAIN_CREATION_PAGE, false, 2, null, null);
    }

    private void openSongPage(MsgCenterEntity data) {
        EvvivoPageLauncher.INSTANCE.openRefine(Collections.singletonMap("songid", data.objectId));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null rather than throwing for a null list or an index outside 0..size-1.
     */
    public MsgCenterEntity getItem(int pos) {
        if (items == null) {
            return null;
        }
        if (pos < 0 || pos >= items.size()) {
            return null;
        }
        return items.get(pos);
    }

    @Override
    public void onBindViewHolder(@NonNull TrafficInspireViewHolder holder, int position) {
        MsgCenterEntity data = getItem(position);
        if (data == null || holder == null) {
            return;
        }
        // A zero resource leaves the icon as inflated or as last bound.
        if (data.resource != 0) {
            holder.icon.setImageResource(data.resource);
        }
        holder.title.setText(data.title);
        bindContent(holder.content, data);
        // A time of zero or below shows an empty date.
        if (data.time <= 0) {
            holder.date.setText("");
        } else {
            holder.date.setText(MsgTimeUtils.formatRelativeTime(data.time));
        }
    }

    @NonNull
    @Override
    public TrafficInspireViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_traffic_inspire_list, viewGroup, false);
        return new TrafficInspireViewHolder(view);
    }

    public void setItems(List<MsgCenterEntity> entityList) {
        // A null list is ignored and the current items stay shown.
        if (entityList == null) {
            return;
        }
        items = entityList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the four row views once per inflated row so binding avoids repeated findViewById
     * calls.
     */
    static class TrafficInspireViewHolder extends RecyclerView.ViewHolder {

        KGUIImageView icon;
        KGUITextView title;
        KGUITextView content;
        KGUITextView date;

        public TrafficInspireViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.ViewIdResources.iv_notice_icon);
            title = itemView.findViewById(R.ViewIdResources.tv_notice_title);
            content = itemView.findViewById(R.ViewIdResources.tv_notice_content);
            date = itemView.findViewById(R.ViewIdResources.tv_notice_date);
        }
    }

}
