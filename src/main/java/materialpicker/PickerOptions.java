/*
 * Holds the picker's settings, callbacks and filter rules in static state: addInstance pushes a
 * fresh object onto a list used as a stack, getInstance returns the top one or, when the list is
 * empty, one lazily created fallback object, and reset restores defaults and takes the object off
 * the list. PickerBuilder's three-argument constructor pushes an instance, and every builder
 * method then writes into getInstance(), so all setters must run before another push or reset.
 * MaterialFilter.checkFilters reads the filter rules, and the helpers here reach the first
 * DurationFilter or SelectionFilter among them.
 */
package materialpicker;

import android.net.Uri;
import android.provider.MediaStore;

import com.zaltatro.welvanix.materialselection.callbacks.OnCustomLayoutListener;
import com.zaltatro.welvanix.materialselection.callbacks.OnPickerActionListener;
import com.zaltatro.welvanix.materialselection.callbacks.OnSelectedMaterialListener;
import com.zaltatro.welvanix.materialselection.callbacks.OverLimitCallback;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pickerfilter.DurationFilter;
import pickerfilter.FilterRule;
import pickerfilter.SelectionFilter;
import material.selection.hint.OverLimitToast;

public class PickerOptions {
    public static final Uri filesUri = MediaStore.Files.getContentUri("external");

    /**
     * The last element is the current option set. Entries leave only through reset, so each push
     * needs a matching reset or getInstance keeps returning it.
     */
    private static final List<PickerOptions> instances = new ArrayList<>();

    public static void addInstance() {
        instances.add(new PickerOptions());
    }

    /**
     * Example: after two addInstance calls this returns the second; after its reset, the first;
     * after both resets, the holder's fallback.
     */
    public static PickerOptions getInstance() {
        if (instances.isEmpty()) {
            return OptionsHolder.instance;
        }
        return instances.get(instances.size() - 1);
    }

    /**
     * The fallback object is built when this nested class is first used, which getInstance does
     * only on an empty stack.
     */
    private static final class OptionsHolder {
        private static final PickerOptions instance = new PickerOptions();
    }

    private boolean hasInit = false;
    /**
     * Defaults for the selection limits; reset restores these same values, and the same title and
     * confirm text literals below.
     */
    private int maxSelectCount = 100;
    private int minSelectCount = 1;
    private boolean autoReturn = false;
    private String title = "图片";
    private List<String> previousSelected = new ArrayList<String>();
    private boolean singleSelection = false;
    private boolean keepSelection = false;
    private String confirmText = "确定";
    /**
     * Default 0; reset leaves spanCount and cellWidth, like selectionMode, unchanged.
     */
    private int spanCount;
    private int cellWidth;
    private OnCustomLayoutListener customLayoutListener;

    /**
     * Null at construction, but reset replaces it with an OverLimitToast, so a reset object has a
     * non-null callback until one is set.
     */
    private OverLimitCallback overLimitCallback = null;

    private OnSelectedMaterialListener selectedListener = null;
    /**
     * Kept in insertion order and free of duplicates by equals when filled through addFilter;
     * order decides which rule rejects first in MaterialFilter.checkFilters and which
     * DurationFilter or SelectionFilter the helpers pick.
     */
    private List<FilterRule> filterRules = new ArrayList<>();
    private int selectionMode;
    private int gridSpan = 4;
    private boolean showPreview = true;
    private boolean hideBottomBar = false;
    private boolean enableZoom = false;

    private Class<?> targetClass;

    private OnPickerActionListener pickerActionListener;

    /**
     * Holds the collection passed in, not a copy, so reset's clear empties the collection
     * PickerBuilder was given.
     */
    private Collection<MediaType2> mediaTypes;

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCustomLayoutListener(OnCustomLayoutListener customLayoutListener) {
        this.customLayoutListener = customLayoutListener;
    }

    public void setAutoReturn(boolean autoReturn) {
        this.autoReturn = autoReturn;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setMinSelectCount(int minSelectCount) {
        this.minSelectCount = minSelectCount;
    }

    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }

    public void setGridSpan(int gridSpan) {
        this.gridSpan = gridSpan;
    }

    public void setPickerActionListener(OnPickerActionListener pickerActionListener) {
        this.pickerActionListener = pickerActionListener;
    }

    void setMediaTypes(Collection<MediaType2> mediaTypes) {
        this.mediaTypes = mediaTypes;
    }

    public void setOverLimitCallback(OverLimitCallback overLimitCallback) {
        this.overLimitCallback = overLimitCallback;
    }

    public void setShowPreview(boolean showPreview) {
        this.showPreview = showPreview;
    }

    public void setSelectedListener(OnSelectedMaterialListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setSelectionMode(int selection) {
        // Without media types the call does nothing and the mode keeps its previous value (0 on a
        // new object), so PickerBuilder's setSelectionMode(4) calls change nothing on an instance
        // whose types were never set.
        if (null == mediaTypes) {
            return;
        }

        // 4 derives the mode from the media types: 2 video only, 1 image only, 3 mixed
        if (selection == 4) {
            // Checks run in this order, so an empty collection gives 2, since any set contains all
            // of an empty one. Examples: {JPEG, GIF} fails the video check and passes the image
            // check, giving 1; {MP4, QUICKTIME} passes neither because videoTypes holds only MP4,
            // giving 3.
            if (MediaType2.videoTypes().containsAll(mediaTypes)) {
                selection = 2;
            } else if (MediaType2.imageTypes().containsAll(mediaTypes)) {
                selection = 1;
            } else {
                selection = 3;
            }
        }
        this.selectionMode = selection;
    }

    /**
     * Stores the value as given, with no media-type derivation and no null check; a later
     * setSelectionMode(4) overwrites it.
     */
    public void setSelectionModeDirect(int selection) {
        this.selectionMode = selection;
    }

    public void setHideBottomBar(boolean hideBottomBar) {
        this.hideBottomBar = hideBottomBar;
    }

    public void setSingleSelection(boolean singleSelection) {
        this.singleSelection = singleSelection;
    }

    public void setKeepSelection(boolean keepSelection) {
        this.keepSelection = keepSelection;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    /**
     * Restores the defaults and removes this instance from the stack.
     */
    public void reset() {
        hasInit = true;

        maxSelectCount = 100;
        minSelectCount = 1;
        title = "图片";
        previousSelected = new ArrayList<String>();
        singleSelection = false;
        keepSelection = false;
        confirmText = "确定";
        overLimitCallback = new OverLimitToast();
        // The same list object is emptied, so a list obtained earlier from getFilters is emptied
        // too.
        if (filterRules != null) {
            filterRules.clear();
        }
        if (mediaTypes != null) {
            mediaTypes.clear();
        }
        selectedListener = null;
        // Removes by identity, since equals is not overridden here; when this object is the
        // fallback and not on the list, nothing is removed and getInstance keeps returning it.
        instances.remove(this);
        customLayoutListener = null;
        pickerActionListener = null;
        gridSpan = 4;
        showPreview = true;
        hideBottomBar = false;
        enableZoom = false;
        targetClass = null;
        autoReturn = false;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null and rules equal to one already present are skipped, so adding the same rule twice
     * leaves one copy.
     */
    public void addFilter(FilterRule filter) {
        if (filter != null) {
            if (filterRules != null && !filterRules.contains(filter)) {
                filterRules.add(filter);
            }
        }
    }

    /**
     * Unlike addFilter, null elements are not skipped; a null list throws NullPointerException at
     * size().
     */
    public void addFilters(List<FilterRule> filterList) {
        if (filterRules == null) {
            return;
        }
        FilterRule filter;
        for (int i = 0; i < filterList.size(); i++) {
            filter = filterList.get(i);

            if (!filterRules.contains(filter)) {
                filterRules.add(filter);
            }
        }
    }

    /**
     * Passes the length to the first DurationFilter, if any.
     */
    public void updateDurationFilter(boolean isInput, long length) {
        FilterRule filter;
        for (int i = 0; i < filterRules.size(); i++) {
            filter = filterRules.get(i);
            if (!(filter instanceof DurationFilter)) {
                continue;
            } else {
                // isInput chooses setInputLength, otherwise setDefaultLength receives the length;
                // with no DurationFilter the call has no effect.
                if (isInput) {
                    ((DurationFilter) filter).setInputLength(length);
                } else {
                    ((DurationFilter) filter).setDefaultLength(length);
                }
                break;
            }
        }
    }

    /**
     * Checks the item against the first DurationFilter; true if there is none.
     */
    public boolean checkFilter(MaterialItem item) {
        FilterRule filter;
        for (int i = 0; i < filterRules.size(); i++) {
            filter = filterRules.get(i);
            if (filter instanceof DurationFilter) {
                // Only this rule decides: other rule types and later DurationFilters are not
                // consulted, unlike MaterialFilter.checkFilters, which runs every applicable rule.
                return ((DurationFilter) filter).isWithinLimit(item);
            }
        }
        return true;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public OnCustomLayoutListener getCustomLayoutListener() {
        return customLayoutListener;
    }

    public List<FilterRule> getFilters() {
        return filterRules;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getMinSelectCount() {
        return minSelectCount;
    }

    public int getGridSpan() {
        return gridSpan;
    }

    public OnPickerActionListener getPickerActionListener() {
        return pickerActionListener;
    }

    public OverLimitCallback getOverLimitCallback() {
        return overLimitCallback;
    }

    public OnSelectedMaterialListener getSelectedListener() {
        return selectedListener;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Forwards to the action listener when one is set; otherwise the action is dropped without
     * notice.
     */
    public void notifyAction(int actionCode, Object extra) {
        if (pickerActionListener != null) {
            pickerActionListener.onAction(actionCode, extra);
        }
    }

    /**
     * Tells only the first SelectionFilter in the list about an added or removed item, passing
     * reduce on as is; nothing happens without one.
     */
    public void updateSelection(boolean reduce, MaterialItem data) {
        FilterRule filter;
        for (int i = 0; i < filterRules.size(); i++) {
            filter = filterRules.get(i);
            if (filter instanceof SelectionFilter) {
                ((SelectionFilter) filter).onSelectionChanged(reduce, data);
                break;
            }
        }
    }

    @Override
    public String toString() {
        // Reports a subset of the fields under other key names; PickerBuilder logs this when
        // starting.
        return "Options{" +
                "mHasInit=" + hasInit +
                ", mMaxSelectImageCnt=" + maxSelectCount +
                ", mMinSelectImageCnt=" + minSelectCount +
                ", mTitle='" + title + '\'' +
                ", mPrevSelectedList=" + previousSelected +
                ", mSingleSelection=" + singleSelection +
                ", mConfirmText='" + confirmText + '\'' +
                ", mOverLimitCallback=" + overLimitCallback +
                ", mFilterList=" + filterRules +
                ", mSelectionMode=" + selectionMode +
                '}';
    }

    public boolean isAutoReturn() {
        return this.autoReturn;
    }

    public boolean isShowPreview() {
        return showPreview;
    }

    public boolean isEnableZoom() {
        return enableZoom;
    }

    public boolean isHideBottomBar() {
        return hideBottomBar;
    }

    public boolean isSingleSelection() {
        return singleSelection;
    }

    public boolean isKeepSelection() {
        return keepSelection;
    }
}
