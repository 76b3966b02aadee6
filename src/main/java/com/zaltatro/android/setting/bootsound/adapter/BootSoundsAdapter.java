/*
 * Backs a boot-sound list view whose rows come from three lists held in the adapter: local sounds
 * first, then online, then built-in. The host fills the lists through the setters, sets a
 * ListItemListener, and handles row and delete clicks by the position stored in each clicked
 * view's tag. The preferred sound's path is read from DefaultPrefs in the constructor and again on
 * each loadPreferredPath call. While binding the last row, the adapter posts a BootSoundSetEvent
 * on the default EventBus. deleteSound acts on the position last passed to setSelectedPosition,
 * not on its argument's row.
 */
package com.zaltatro.android.setting.bootsound.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.setting.bootsound.entity.BootSound;
import com.zaltatro.android.setting.bootsound.event.BootSoundSetEvent;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.LoadingImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BootSoundsAdapter extends BaseAdapter {
    /**
     * Only stored and returned for callers; no method here reads it.
     */
    private String currentPath;
    /**
     * Path of the sound saved in DefaultPrefs; isPreferred compares each row's file path against
     * it.
     */
    private String preferredPath;

    private ArrayList<BootSound> onlineSounds = new ArrayList<>();
    private ArrayList<BootSound> localSounds = new ArrayList<>();
    private ArrayList<BootSound> builtinSounds = new ArrayList<>();

    private Context context;
    private ListItemListener listItemListener;
    private int itemMaxWidth;
    /**
     * Row index used by deleteSound; stays -1 until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    /**
     * Shared by every row: the row position comes from the clicked view's tag, which getView
     * resets on each bind, so recycled rows report their current position.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listItemListener.onDeleteClick((Integer) v.getTag());
        }
    };
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listItemListener.onPlayClick((Integer) v.getTag());
        }
    };

    public BootSoundsAdapter(Context context) {
        this.context = context;

        loadPreferredPath();

        // Width left for a title: screen width minus 137 dp converted by SystemUtils. For example,
        // if the screen is 1080 px wide and the conversion gives 411 px, itemMaxWidth is 669.
        itemMaxWidth = SystemUtils.getScreenResolution(this.context)[0] - SystemUtils.dipToPxWith(this.context, 137.0F);
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public BootSound getSoundAt(int index) {
        return (BootSound) getItem(index);
    }

    /**
     * Has a side effect: each time the last row is bound, it posts SHOW_LIST_VIEW_FOOTER_VIEW with
     * false, so the event can repeat whenever that row is rebound.
     */
    private boolean isLastPosition(int pos) {
        boolean isLastPosition = pos + 1 == getCount();
        if (isLastPosition) {
            EventBus.getDefault().post(new BootSoundSetEvent(BootSoundSetEvent.SHOW_LIST_VIEW_FOOTER_VIEW, false));
        }
        return isLastPosition;
    }

    private boolean isPreferred(BootSound sound) {
        // A row is preferred only if both paths are non-empty and equal, so a sound without a file
        // path never matches.
        return !TextUtils.isEmpty(preferredPath) &&
                !TextUtils.isEmpty(sound.getFilePath()) &&
                sound.getFilePath().equals(preferredPath);
    }

    // mark: 1 = new, 2 = hot, anything else hides the badge
    private void setBadgeImage(KGImageView imageView, int mark) {
        if (mark == 2) {
            imageView.setImageResource(R.drawable.kg_eq_viper_mask_hot);
            imageView.setVisibility(View.VISIBLE);
        } else if (mark == 1) {
            imageView.setImageResource(R.drawable.kg_eq_viper_mask_new);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void updateTitleWidth(ViewHolder holder) {
        int newWidth = computeTitleWidth(holder);

        // TextView.getMaxWidth only exists from API 16, so older versions always set the width,
        // while newer ones skip the call when the width is unchanged.
        if (SystemUtils.getSdkVersion() < 16) {
            holder.titleView.setMaxWidth(newWidth);
        } else {
            if (holder.titleView.getMaxWidth() != newWidth) {
                holder.titleView.setMaxWidth(newWidth);
            }
        }
    }

    /**
     * Starts from itemMaxWidth and subtracts room for each visible extra: 40 dp for the delete
     * button, 28 dp for the loading view, 44 dp for the badge. It reads visibility, so it must run
     * after getView has set those views.
     */
    public int computeTitleWidth(ViewHolder holder) {
        int title_width = itemMaxWidth;
        if (holder.deleteButton.getVisibility() == View.VISIBLE) {
            title_width -= SystemUtils.dipToPxWith(context, 40.0F);
        }
        if (holder.loadingView.getVisibility() == View.VISIBLE) {
            title_width -= SystemUtils.dipToPxWith(context, 28.0F);
        }
        if (holder.badgeView.getVisibility() == View.VISIBLE) {
            title_width -= SystemUtils.dipToPxWith(context, 44.0F);
        }
        return title_width;
    }

    @Override
    public int getCount() {
        return onlineSounds.size() + localSounds.size() + builtinSounds.size();
    }

    @Override
    public Object getItem(int i) {
        // Maps a flat index onto local, then online, then built-in. With 2 local, 3 online and 1
        // built-in sound: index 3 gives onlineSounds[1], index 5 gives builtinSounds[0], and index
        // 6 or any negative index gives null.
        if (i >= 0 && i < localSounds.size()) {
            return localSounds.get(i);
        } else if (i >= localSounds.size() && i < localSounds.size() + onlineSounds.size()) {
            return onlineSounds.get(i - localSounds.size());
        } else if (i >= localSounds.size() + onlineSounds.size() && i < getCount()) {
            return builtinSounds.get(i - localSounds.size() - onlineSounds.size());
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up and listeners attached only when a row is inflated; recycled rows
        // reuse the ViewHolder kept in the view's tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.kg_boot_sound_list_item_layout, null, false);
            holder.mainLayout = convertView.findViewById(R.ViewIdResources.boot_sound_list_item_main_layout);
            holder.playButton = (ImageButton) convertView.findViewById(R.ViewIdResources.boot_sounds_play_icon);
            holder.titleView = (TextView) convertView.findViewById(R.ViewIdResources.boot_sounds_title);
            holder.badgeView = (KGImageView) convertView.findViewById(R.ViewIdResources.sounds_hot_new);
            holder.loadingView = (LoadingImageView) convertView.findViewById(R.ViewIdResources.sounds_loading);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.ViewIdResources.boot_sounds_delete);
            holder.useView = (TextView) convertView.findViewById(R.ViewIdResources.boot_sounds_use);
            holder.lineView = convertView.findViewById(R.ViewIdResources.line);

            holder.mainLayout.setOnClickListener(playClickListener);
            holder.playButton.setOnClickListener(playClickListener);
            holder.deleteButton.setOnClickListener(deleteClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        BootSound sound = (BootSound) getItem(position);
        boolean isPreferred = isPreferred(sound);
        // The accessibility description puts a selected marker before the name of the preferred
        // sound.
        convertView.setContentDescription((isPreferred ? "已选中" : "") + sound.getName());

        // Positions are written on every bind because the shared click listeners read them back
        // from the tags.
        holder.deleteButton.setTag(position);
        holder.mainLayout.setTag(position);
        holder.playButton.setTag(position);
        // The delete button shows only for sounds that are both selectable and online.
        holder.deleteButton.setVisibility(sound.isSelectable() && sound.isOnline() ? View.VISIBLE : View.GONE);
        holder.lineView.setVisibility(isLastPosition(position) ? View.GONE : View.VISIBLE);
        setBadgeImage(holder.badgeView, sound.getMark());
        holder.titleView.setText(sound.getName());
        // Runs last, after the delete button and badge visibility are set, because the width
        // depends on which of them are visible.
        updateTitleWidth(holder);

        return convertView;
    }

    /**
     * Each setter copies into the adapter's own list and does not notify observers; call
     * notifyDataSetChanged afterwards to refresh the view.
     */
    public void setOnlineSounds(ArrayList<BootSound> onlineSounds) {
        this.onlineSounds.clear();
        this.onlineSounds.addAll(onlineSounds);
    }

    public void setBuiltinSounds(ArrayList<BootSound> builtinSounds) {
        this.builtinSounds.clear();
        this.builtinSounds.addAll(builtinSounds);
    }

    public void setLocalSounds(ArrayList<BootSound> localSounds) {
        this.localSounds.clear();
        this.localSounds.addAll(localSounds);
    }

    public void loadPreferredPath() {
        preferredPath = DefaultPrefs.getInstance().getBootSoundPath();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setListItemListener(ListItemListener listItemListener) {
        this.listItemListener = listItemListener;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    /**
     * Looks up the sound at selectedPosition and, only if it is in the local list, removes it,
     * deletes its file through FileUtil with the given position, and returns its path. Otherwise
     * it returns an empty string; either way, observers are notified.
     */
    public String deleteSound(int position) {
        BootSound currentSelect = getSoundAt(selectedPosition);
        String selectedFilePath = "";
        if (localSounds.contains(currentSelect)) {
            localSounds.remove(currentSelect);
            FileUtil.deleteFile(currentSelect.getFilePath(), position);
            selectedFilePath = currentSelect.getFilePath();
        }
        notifyDataSetChanged();
        return selectedFilePath;
    }

    class ViewHolder {
        View mainLayout;
        ImageButton playButton;
        TextView titleView;
        KGImageView badgeView;
        LoadingImageView loadingView;
        ImageButton deleteButton;
        TextView useView;
        View lineView;
    }

    public interface ListItemListener {
        void onPlayClick(int position);
        void onDeleteClick(int position);
    }
}
