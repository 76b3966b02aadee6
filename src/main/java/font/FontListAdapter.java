/*
 * Backs a RecyclerView of font choices in which row 0 is a fixed default entry and each later row
 * shows one font from the list given at construction. A font row is drawn from three inputs held
 * in fields: whether the font is already downloaded, its entry in the download task map, and the
 * list of ids flagged as new; the current font id, read from the environment, picks the
 * highlighted background. Callers push changes through setDownloadTasks, refreshNewFontIds and
 * refreshCurrentFontId, and each of them rebinds every row. A click on row 0 calls the listener's
 * dismiss hook, while a click on a font row first records the selection and only then may pass the
 * font to the listener.
 */
package font;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.player.domain.menu.font.CustomProgressBar;
import com.zaltatro.android.app.player.domain.menu.font.OnFontItemClickListener;
import com.zaltatro.android.app.player.domain.menu.font.api.FontRequestResult;
import com.zaltatro.android.app.player.domain.menu.font.utils.CheckNewFontUtils;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.download5.FontDownloadInfo;
import app.download5.FontDownloadManager;
import app.user.CommonEnvManager;
import app.trace2.VipIconHelper;
import widget.text.TruncatedTextDrawable;

public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.FontViewHolder> {

    private Context context;
    /**
     * Rows come from this adapter-owned ArrayList, filled by addAll in the constructor, so adding
     * or removing items in the caller's list afterwards does not change the rows; a null
     * constructor argument throws there.
     */
    private List<FontRequestResult.DataBean.FontsBean> fonts = new ArrayList<>();
    private OnFontItemClickListener clickListener;
    /**
     * Stays null until setDownloadTasks is called; lookups scan only the values and match on font
     * id, so the map keys are never read.
     */
    private HashMap<Long, FontDownloadInfo> downloadTasks;
    /**
     * -1 means no current font, and every bind check tests for -1 before comparing ids.
     */
    private int currentFontId = -1;
    /**
     * Ids of fonts that get a red dot; may be null, which the bind code checks before calling
     * contains.
     */
    private List<Integer> newFontIds;

    public FontListAdapter(Context context, List<FontRequestResult.DataBean.FontsBean> fonts) {
        this.context = context;
        this.fonts.clear();
        this.fonts.addAll(fonts);
        this.currentFontId = CommonEnvManager.getStartupMode();
        this.newFontIds = CheckNewFontUtils.getFontIds();
    }

    /**
     * Only ever sets currentFontId, to the startup mode value, when some task for that same id has
     * status 2; it never clears it, and a null map leaves it unchanged.
     */
    private void updateCurrentFromTasks(HashMap<Long, FontDownloadInfo> newDownloadTasks) {
        // When the proxy switches are set and the proxy reports the call as handled, the body is
        // skipped; every method below opens with the same guard.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(newDownloadTasks, this, 94923073623052L).isSupported) {
            return;
        }
        if (newDownloadTasks != null) {
            for (FontDownloadInfo task : newDownloadTasks.values()) {
                if (task.getFontId() == CommonEnvManager.getStartupMode() && task.getStatus() == 2) {
                    currentFontId = CommonEnvManager.getStartupMode();
                }
            }
        }
    }

    /**
     * Linear scan that returns the first task whose font id equals the font's id, or null when no
     * map has been set or nothing matches; with tasks for ids 4 and 7, font 7 gets the second task
     * and font 9 gets null.
     */
    private FontDownloadInfo findTaskForFont(FontRequestResult.DataBean.FontsBean fontData) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result1 = SwordProxy.proxy1Arg(fontData, this, 94914483688458L);
            if (result1.isSupported) {
                // When the proxy handles the call, its result is used as the found task.
                return (FontDownloadInfo) result1.result;
            }
        }
        if (downloadTasks != null) {
            for (FontDownloadInfo task : downloadTasks.values()) {
                if (task.getFontId() == fontData.getId()) {
                    return task;
                }
            }
        }
        return null;
    }

    private void applyFontSelection(int fontId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fontId, this, 94935958524943L).isSupported) {
            return;
        }
        // Records the click and then reloads the new-id list, so the red dot for this font follows
        // whatever the refreshed list holds after every row is rebound.
        CheckNewFontUtils.updateClickFont(fontId);
        newFontIds = CheckNewFontUtils.getFontIds();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the default entry: three fonts give four rows, and row 2 shows
        // fonts.get(1).
        return fonts == null ? 0 : 1 + fonts.size();
    }

    @Override
    public void onBindViewHolder(final FontViewHolder holder, final int position) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(holder, position, this, 94910188721161L).isSupported) {
            return;
        }
        if (position == 0) {
            // The default row gets the selected background unless a current font id is set and
            // that font is downloaded.
            if (currentFontId != -1 && FontDownloadManager.isFontDownloaded(currentFontId)) {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_custom_font_share_local);
            } else {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_share_font_selected);
            }
            holder.nameText.setVisibility(View.VISIBLE);
            // Default row shows only its fixed text label; every other child view is hidden so a
            // recycled holder carries no font state.
            holder.nameText.setText("默认");
            holder.nameText.setAlpha(1.0f);
            holder.progressBar.setVisibility(View.GONE);
            holder.previewImage.setVisibility(View.GONE);
            holder.downloadLayout.setVisibility(View.GONE);
            holder.svipImage.setVisibility(View.GONE);
            holder.redDotImage.setVisibility(View.GONE);
        } else {
            FontRequestResult.DataBean.FontsBean fontData = fonts.get(position - 1);
            // Downloaded fonts show a full-opacity preview, no download controls and no red dot;
            // the background marks whether this font is the current one.
            if (FontDownloadManager.isFontDownloaded(fontData.getId())) {
                if (currentFontId != -1 && currentFontId == fontData.getId()) {
                    holder.rootLayout.setBackgroundResource(R.drawable.bg_share_font_selected);
                } else {
                    holder.rootLayout.setBackgroundResource(R.drawable.bg_custom_font_share_local);
                }
                holder.nameText.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.previewImage.setVisibility(View.VISIBLE);
                holder.previewImage.setAlpha(1.0f);
                holder.downloadLayout.setVisibility(View.GONE);
                holder.redDotImage.setVisibility(View.GONE);
                // A payment value of 1 shows the badge; any other value hides it.
                if (fontData.getPayment() == 1) {
                    holder.svipImage.setVisibility(View.VISIBLE);
                } else {
                    holder.svipImage.setVisibility(View.GONE);
                }
                // Glide shows the small loading drawable while the image loads and, if loading
                // fails, a text drawable built from the font's name at 13dp and 8dp.
                Glide.with(context).load(fontData.getImg()).placeholder(R.drawable.ic_font_default_loading_small).error(new TruncatedTextDrawable(fontData.getName(), -1, DeviceInfoUtils.dpToPx(context, 13.0F), DeviceInfoUtils.dpToPx(context, 8.0F))).into(holder.previewImage);
            } else {
                // Fonts not yet downloaded get the server background and a half-transparent
                // preview.
                holder.rootLayout.setBackgroundResource(R.drawable.bg_custom_font_share_server);
                holder.nameText.setVisibility(View.GONE);
                holder.previewImage.setVisibility(View.VISIBLE);
                holder.previewImage.setAlpha(0.5f);
                // The red dot appears only on fonts that are not downloaded and whose id is in the
                // new-id list.
                if (newFontIds != null && newFontIds.contains(fontData.getId())) {
                    holder.redDotImage.setVisibility(View.VISIBLE);
                } else {
                    holder.redDotImage.setVisibility(View.GONE);
                }
                Glide.with(context).load(fontData.getImg()).placeholder(R.drawable.ic_font_default_loading_small).error(new TruncatedTextDrawable(fontData.getName(), -1, DeviceInfoUtils.dpToPx(context, 13.0F), DeviceInfoUtils.dpToPx(context, 8.0F))).into(holder.previewImage);
                FontDownloadInfo task = findTaskForFont(fontData);
                if (task != null) {
                    // Status 1 shows the progress bar in place of the download control and badge;
                    // any other status falls through to the same view as having no task.
                    if (task.getStatus() == 1) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.downloadLayout.setVisibility(View.GONE);
                        holder.svipImage.setVisibility(View.GONE);
                        // Percentage in float: 512 of 2048 bytes gives 25; with both counts 0 the
                        // division yields NaN, which the int cast turns into 0.
                        holder.progressBar.setCurrentProgress((int) (task.getDownloadedBytes() * 100.0f / task.getTotalBytes()));
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.downloadLayout.setVisibility(View.VISIBLE);
                        if (fontData.getPayment() == 1) {
                            holder.svipImage.setVisibility(View.VISIBLE);
                        } else {
                            holder.svipImage.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                    if (fontData.getPayment() == 1) {
                        holder.svipImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.svipImage.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The listener is set again on each bind and captures the position it was bound at,
        // relying on notifyDataSetChanged to rebind rows after any change.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default row never selects a font; it only calls onDismiss when a listener is
                // set.
                if (position == 0) {
                    if (clickListener != null) {
                        clickListener.onDismiss();
                        return;
                    }
                    return;
                }
                FontRequestResult.DataBean.FontsBean fontData = (FontRequestResult.DataBean.FontsBean) fonts.get(position - 1);
                // Selection is recorded before the task check, so the font's click is recorded and
                // every row rebound even when the listener is then skipped.
                FontListAdapter.this.applyFontSelection(fontData.getId());
                FontDownloadInfo task = FontListAdapter.this.findTaskForFont(fontData);
                // A font that is still downloading ignores the click
                if (task == null || task.getStatus() != 1) {
                    if (clickListener != null) {
                        clickListener.onItemClick(fontData);
                    }
                }
            }
        });
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result2 = SwordProxy.proxy2Arg(parent, viewType, this, 94905893753864L);
            if (result2.isSupported) {
                return (FontViewHolder) result2.result;
            }
        }
        // Inflated with attachToRoot false so the parent's layout params apply while RecyclerView
        // does the attaching itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_share_font, parent, false);
        return new FontViewHolder(itemView);
    }

    public void setClickListener(OnFontItemClickListener listener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 94901598786063L).isSupported) {
            return;
        }
        this.clickListener = listener;
    }

    public void setDownloadTasks(HashMap<Long, FontDownloadInfo> downloadTasks) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(downloadTasks, this, 94918778655755L).isSupported) {
            return;
        }
        // Uses the incoming map before it replaces the field, so the current id can change in the
        // same rebind.
        updateCurrentFromTasks(downloadTasks);
        this.downloadTasks = downloadTasks;
        notifyDataSetChanged();
    }

    public void refreshNewFontIds() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94931663557646L).isSupported) {
            return;
        }
        // Reloads the new-id list and rebinds all rows so red dots match it.
        this.newFontIds = CheckNewFontUtils.getFontIds();
        notifyDataSetChanged();
    }

    public void refreshCurrentFontId() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94927368590349L).isSupported) {
            return;
        }
        // Rereads the startup mode as the current font and rebinds so backgrounds match it.
        this.currentFontId = CommonEnvManager.getStartupMode();
        notifyDataSetChanged();
    }

    /**
     * Holds the child views that onBindViewHolder toggles on each bind.
     */
    class FontViewHolder extends RecyclerView.ViewHolder {
        private View rootLayout;
        private TextView nameText;
        private ImageView previewImage;
        private CustomProgressBar progressBar;
        private View downloadLayout;
        private ImageView svipImage;
        private ImageView redDotImage;

        public FontViewHolder(View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.ViewIdResources.frame_layout_font_root);
            this.nameText = (TextView) itemView.findViewById(R.ViewIdResources.text_view_default_font_name);
            this.progressBar = (CustomProgressBar) itemView.findViewById(R.ViewIdResources.custom_progress_bar);
            this.previewImage = (ImageView) itemView.findViewById(R.ViewIdResources.image_view_font_preview);
            this.downloadLayout = itemView.findViewById(R.ViewIdResources.frame_layout_font_download);
            this.svipImage = (ImageView) itemView.findViewById(R.ViewIdResources.image_view_svip);
            this.redDotImage = (ImageView) itemView.findViewById(R.ViewIdResources.image_view_red_dot);
            // With V2 icons the badge becomes a 13dp square with 6dp and 4dp as the first two
            // margins, -1 for the other two, and the V2 icon image.
            if (VipIconHelper.useV2Icons()) {
                int mIconSize = SystemUtils.dipToPx(13.0f);
                ViewUtils.setMarginsIgnoreDefault(this.svipImage, SystemUtils.dipToPx(6.0f), SystemUtils.dipToPx(4.0f), -1, -1);
                ViewUtils.setSize(this.svipImage, mIconSize, mIconSize);
                this.svipImage.setImageResource(VipIconHelper.getSignVipV2Icon());
            }
        }
    }
}
