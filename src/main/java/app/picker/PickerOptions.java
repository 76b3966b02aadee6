/*
 * Holds the image picker's settings as one process-wide instance, created lazily through a holder
 * class on the first getInstance call. OptionsCreator writes into it and the getters expose the
 * values. Every method first offers the call to SwordProxy and runs its own body only when no
 * supported result comes back. reset restores defaults before each new picker but leaves
 * mediaTypes and selectionMode as they were, so those two must be set again after it, mediaTypes
 * first because setSelectionMode reads it.
 */
package app.picker;

import android.net.Uri;
import android.provider.MediaStore;

import app.gallery.filter.LimitToastCallback;
import app.gallery.filter.MatcherGroupFilter;

import com.zaltatro.android.gallery.CustomedViewBundle;
import com.zaltatro.android.gallery.callbacks.Filter;
import com.zaltatro.android.gallery.callbacks.OverLimitCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PickerOptions {
    /**
     * Content URI of MediaStore's files table on the external volume, built once when the class
     * loads.
     */
    public static final Uri externalUri = MediaStore.Files.getContentUri("external");

    /**
     * False on a fresh instance; reset sets it to true, so isEnabled reports true only after a
     * reset has run.
     */
    private boolean enabled = false;
    private int maxCount = 100;
    private int minCount = 1;
    /**
     * Turns true only through setMaxCount and back to false in reset; setMinCount leaves it alone.
     */
    private boolean countSet = false;
    private String title = "图片";
    /**
     * Replaced by a new list on reset and by the caller's own list in setSelectedPaths.
     */
    private List<String> selectedPaths = new ArrayList<>();
    private boolean singleChoice = false;
    private String confirmText = "确定";
    /**
     * Null until the first reset, which installs a new LimitToastCallback each time.
     */
    private OverLimitCallback overLimitCallback = null;
    /**
     * The same list object for the instance's whole life: reset clears it in place, so a list
     * obtained earlier from getFilters sees later additions and the clearing.
     */
    private List<Filter> filters = new ArrayList<>();
    private boolean previewEnabled = false;
    /**
     * Null by default, and reset sets it back to null.
     */
    private Counts range;
    private boolean showProgress = false;
    private CustomedViewBundle viewBundle;
    /**
     * Read by setSelectionMode when mode 4 is asked for; reset does not clear it.
     */
    private Collection<ChooserItem> mediaTypes;
    /**
     * Holds 1, 2 or 3 after mode 4 is resolved, otherwise the value passed in unchanged.
     */
    private int selectionMode;

    public static PickerOptions getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 583127710787121L);
            if (result.isSupported) {
                return (PickerOptions) result.result;
            }
        }
        return InstanceHolder.instance;
    }

    public void addFilter(Filter filter) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(filter, this, 583209315166772L).isSupported) {
            // Appended without checks, so duplicates and nulls are kept in order.
            filters.add(filter);
        }
    }

    public String getConfirmText() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583183545362486L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return confirmText;
    }

    public CustomedViewBundle getViewBundle() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583110530917429L);
            if (result.isSupported) {
                return (CustomedViewBundle) result.result;
            }
        }
        return viewBundle;
    }

    public List<Filter> getFilters() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583213610134069L);
            if (result.isSupported) {
                return (List<Filter>) result.result;
            }
        }
        // Returns the live list, not a copy; changes made through it change the options.
        return filters;
    }

    public Counts getRange() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583243674905652L);
            if (result.isSupported) {
                return (Counts) result.result;
            }
        }
        return range;
    }

    public int getMaxCount() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583140595689012L);
            if (result.isSupported) {
                // The proxy value is cast to Integer and unboxed, so it must be a non-null
                // Integer.
                return (Integer) result.result;
            }
        }
        return maxCount;
    }

    public int getMinCount() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583149185623606L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return minCount;
    }

    public OverLimitCallback getOverLimitCallback() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583200725232178L);
            if (result.isSupported) {
                return (OverLimitCallback) result.result;
            }
        }
        return overLimitCallback;
    }

    public List<String> getSelectedPaths() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583166365493298L);
            if (result.isSupported) {
                return (List<String>) result.result;
            }
        }
        return selectedPaths;
    }

    public int getSelectionMode() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583217905101366L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return selectionMode;
    }

    public boolean isEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583192135297584L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return enabled;
    }

    public boolean isPreviewEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583235084971058L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return previewEnabled;
    }

    public boolean isCountSet() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583226495036464L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return countSet;
    }

    public boolean isSingleChoice() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583174955427892L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return singleChoice;
    }

    public boolean isShowProgress() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583119120852023L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return showProgress;
    }

    public void reset() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 583132005754418L).isSupported) {
            enabled = true;
            maxCount = 100;
            minCount = 1;
            countSet = false;
            title = "图片";
            // A new list rather than clear, so a list handed in through setSelectedPaths is not
            // emptied.
            selectedPaths = new ArrayList<>();
            singleChoice = false;
            confirmText = "确定";
            overLimitCallback = new LimitToastCallback();
            // Cleared in place, which also empties any list a caller got from getFilters; the
            // media-type filter comes back when OptionsCreator calls setMediaTypes next.
            filters.clear();
            previewEnabled = false;
            range = null;
            showProgress = false;
            viewBundle = null;
        }
    }

    public void setConfirmText(String confirmText) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(confirmText, this, 583187840329783L).isSupported) {
            this.confirmText = confirmText;
        }
    }

    public void setMaxCount(int maxCount) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(maxCount, this, 583144890656309L).isSupported) {
            this.maxCount = maxCount;
            // Only the max count flags countSet; no check against minCount is made.
            countSet = true;
        }
    }

    public void setMinCount(int minCount) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(minCount, this, 583153480590903L).isSupported) {
            this.minCount = minCount;
        }
    }

    public void setSelectedPaths(List<String> selectedPaths) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(selectedPaths, this, 583170660460595L).isSupported) {
            // The list reference is stored as is, so later changes by the caller show through
            // getSelectedPaths.
            this.selectedPaths = selectedPaths;
        }
    }

    public void setSelectionMode(int selectionMode) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(selectionMode, this, 583222200068663L).isSupported) {
            // mode 4 picks the mode from the media types that were set
            if (selectionMode == 4) {
                // Order matters: if every media type is among modeTwoItems the result is 2 even
                // when they all fit modeOneItems too; a mix fitting neither list becomes 3.
                if (ChooserItem.modeTwoItems().containsAll(mediaTypes)) {
                    selectionMode = 2;
                } else if (ChooserItem.modeOneItems().containsAll(mediaTypes)) {
                    selectionMode = 1;
                } else {
                    selectionMode = 3;
                }
            }
            // Values other than 4 are stored as given, with no range check.
            this.selectionMode = selectionMode;
        }
    }

    public void setSingleChoice(boolean singleChoice) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(singleChoice, this, 583179250395189L).isSupported) {
            this.singleChoice = singleChoice;
        }
    }

    public void setMediaTypes(Collection<ChooserItem> mediaTypes) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(mediaTypes, this, 583136300721715L).isSupported) {
            this.mediaTypes = mediaTypes;
            // Each call appends one more matcher filter for these types, and only reset removes
            // it, so calling this twice without a reset leaves two.
            addFilter(MatcherGroupFilter.create(mediaTypes));
        }
    }

    public void setTitle(String title) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(title, this, 583162070526001L).isSupported) {
            this.title = title;
        }
    }

    public void setShowProgress(boolean showProgress) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(showProgress, this, 583123415819824L).isSupported) {
            this.showProgress = showProgress;
        }
    }

    /**
     * The holder class is initialized on its first access from getInstance, so the single instance
     * is created once even when several threads race there.
     */
    private static final class InstanceHolder {
        private static final PickerOptions instance = new PickerOptions();
    }
}
