package materialpicker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zaltatro.welvanix.materialselection.callbacks.OnCustomLayoutListener;
import com.zaltatro.welvanix.materialselection.callbacks.OnPickerActionListener;
import com.zaltatro.welvanix.materialselection.callbacks.OnSelectedMaterialListener;
import com.zaltatro.welvanix.materialselection.callbacks.OverLimitCallback;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pickerfilter.FilterFactory;
import pickerfilter.FilterRule;

/**
 * Fluent API for building a MaterialPicker.
 */
public class PickerBuilder {
    /**
     * Every setter writes to PickerOptions.getInstance() at the moment it is called, not to an
     * instance captured at construction. If another builder is created in between, later calls
     * configure that one.
     */
    private final Activity activity;
    private final Fragment fragment;
    private String businessType;
    private ArrayList<MaterialItem> selectedMaterials;

    public PickerBuilder(Activity activity, Fragment fragment, Collection<MediaType2> mediaTypes) {
        this.activity = activity;
        this.fragment = fragment;

        // Must come first so the getInstance calls below reach the new instance. setMediaTypes
        // must then precede setSelectionMode(4), which does nothing without media types.
        PickerOptions.addInstance();
        PickerOptions.getInstance().setMediaTypes(mediaTypes);
        // The factory's result goes through addFilter, so a null result is ignored.
        addFilter(FilterFactory.forMediaTypes(mediaTypes));
        PickerOptions.getInstance().setSelectionMode(4);
    }

    /**
     * No new instance is pushed, so this configures whatever is on top of the stack, or the shared
     * default. With no media types set there, setSelectionMode(4) leaves the mode unchanged.
     */
    public PickerBuilder(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        PickerOptions.getInstance().setSelectionMode(4);
    }

    /**
     * Add a filters to apply.
     *
     * @param rule The filter to apply.
     * @return Current PickerBuilder instance, for chaining calls.
     */
    public PickerBuilder addFilter(final FilterRule rule) {
        PickerOptions.getInstance().addFilter(rule);

        return this;
    }

    /**
     * Add a filters to apply.
     *
     * @param rules The filter to apply.
     * @return Current PickerBuilder instance, for chaining calls.
     */
    public PickerBuilder addFilters(final List<FilterRule> rules) {
        PickerOptions.getInstance().addFilters(rules);

        return this;
    }

    public PickerBuilder setConfirmText(String text) {
        PickerOptions.getInstance().setConfirmText(text);
        return this;
    }


    public void start(OnSelectedMaterialListener listener) {
        // The listener is stored before the checks, so it stays set even when the start aborts
        // below.
        PickerOptions.getInstance().setSelectedListener(listener);
        if (activity == null) {
            PickerLog.logError("start error, activity is null");
            return;
        }
        Class<?> targetClass = PickerOptions.getInstance().getTargetClass();
        // setTargetClass must be called before starting, or nothing is launched.
        if (targetClass == null) {
            PickerLog.logError("start error, mTargetClass is null,please first set targetClass ");
            return;
        }
        PickerLog.logInfo("Options: %s", PickerOptions.getInstance().toString());

        final Intent intent = new Intent(activity, targetClass);
        // businessType is put even when it was never set, in which case the extra is null.
        intent.putExtra("business_type", businessType);
        if (selectedMaterials != null) {
            intent.putParcelableArrayListExtra("selected_material", selectedMaterials);
        }

        // A non-null fragment takes precedence for launching.
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Start the picker for result.
     *
     * @param requestCode the request code to send with the intent.
     */
    public void startForResult(int requestCode) {
        if (activity == null) {
            PickerLog.logError("start error, activity is null");
            return;
        }
        Class<?> targetClass = PickerOptions.getInstance().getTargetClass();
        if (targetClass == null) {
            PickerLog.logError("start error, mTargetClass is null,please first set targetClass ");
            return;
        }
        PickerLog.logInfo("Options: %s", PickerOptions.getInstance().toString());

        final Intent intent = new Intent(activity, targetClass);
        intent.putExtra("business_type", businessType);
        if (selectedMaterials != null) {
            intent.putParcelableArrayListExtra("selected_material", selectedMaterials);
        }
        // Only the activity path also copies requestCode into the "request_code" extra.
        if (fragment != null) {
            fragment.startActivityForResult(intent,requestCode);
        } else {
            intent.putExtra("request_code", requestCode);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Sets whether the picker returns automatically.
     *
     * @return Current PickerBuilder instance, for chaining calls.
     */
    public PickerBuilder setAutoReturn(boolean autoReturn) {
        PickerOptions.getInstance().setAutoReturn(autoReturn);
        return this;
    }

    /**
     * Set the span count.
     *
     * @return Current PickerBuilder instance, for chaining calls.
     */
    public PickerBuilder setSpanCount(int spanCount) {
        PickerOptions.getInstance().setSpanCount(spanCount);
        return this;
    }

    /**
     * Set the maximum number of images the user can select.
     *
     * @param maxSelectImageCnt maximum number of images the user can select.
     * @return Current PickerBuilder instance, for chaining calls.
     */
    public PickerBuilder setMaxSelectCount(int maxSelectImageCnt) {
        PickerOptions.getInstance().setMaxSelectCount(maxSelectImageCnt);
        return this;
    }

    public PickerBuilder setCellWidth(int cellWidth) {
        PickerOptions.getInstance().setCellWidth(cellWidth);
        return this;
    }

    /**
     * Set the minimum number of images the user can select.
     *
     * @param minSelectImageCnt minimum number of images the user can select.
     * @return Current PickerBuilder instance, for chaining calls.
     */
    public PickerBuilder setMinSelectCount(int minSelectImageCnt) {
        PickerOptions.getInstance().setMinSelectCount(minSelectImageCnt);
        return this;
    }

    /**
     * Set the callback used when the selection limit is exceeded.
     *
     * @param callback the over-limit callback
     */
    public PickerBuilder setOverLimitCallback(OverLimitCallback callback) {
        PickerOptions.getInstance().setOverLimitCallback(callback);
        return this;
    }

    /**
     * Set the selection mode as given.
     *
     * @param selectionMode select type
     * @return Current PickerBuilder instance, for chaining calls.
     */
    public PickerBuilder setSelectionMode(int selectionMode) {
        // Bypasses the derivation in PickerOptions.setSelectionMode, so passing 4 stores 4
        // literally.
        PickerOptions.getInstance().setSelectionModeDirect(selectionMode);
        return this;
    }


    public PickerBuilder setBusinessType2(String businessType) {
        this.businessType = businessType;
        return this;
    }

    public PickerBuilder setGridSpan(int span) {
        PickerOptions.getInstance().setGridSpan(span);
        return this;
    }

    public PickerBuilder setCustomLayoutListener(final OnCustomLayoutListener listener) {
        PickerOptions.getInstance().setCustomLayoutListener(listener);
        return this;
    }

    public PickerBuilder setPickerActionListener(OnPickerActionListener listener) {
        PickerOptions.getInstance().setPickerActionListener(listener);
        return this;
    }

    /**
     * The list is copied, so later changes to the caller's list are not sent. Null keeps any
     * earlier selection.
     */
    public PickerBuilder setSelectedMaterials(List<MaterialItem> selectedMaterials) {
        if (selectedMaterials != null) {
            this.selectedMaterials = new ArrayList<>(selectedMaterials);
        }
        return this;
    }

    public PickerBuilder setShowPreview(boolean showPreview) {
        PickerOptions.getInstance().setShowPreview(showPreview);
        return this;
    }

    public PickerBuilder setHideBottomBar(boolean hideBottomBar) {
        PickerOptions.getInstance().setHideBottomBar(hideBottomBar);
        return this;
    }

    /**
     * Restrict the user to only selecting a single image.
     *
     * @return Current PickerBuilder instance, for chaining calls.
     */
    public PickerBuilder enableSingleSelection() {
        PickerOptions.getInstance().setSingleSelection(true);
        return this;
    }

    public PickerBuilder enableKeepSelection() {
        PickerOptions.getInstance().setKeepSelection(true);
        return this;
    }

    /**
     * Set the activity class to launch.
     *
     * @param targetClass the activity class.
     * @return Current PickerBuilder instance, for chaining calls.
     */
    public PickerBuilder setTargetClass(Class<?> targetClass) {
        PickerOptions.getInstance().setTargetClass(targetClass);
        return this;
    }


    /**
     * Target given as a picker screen class, by callers that launch it once a plugin is loaded:
     * the class must resolve through the app's class loader (ClassNotFoundException otherwise) and
     * be an activity (IllegalArgumentException otherwise, also for null).
     */
    public PickerBuilder setTargetActivity(Class<?> targetClass) throws ClassNotFoundException {
        if (targetClass == null || !Activity.class.isAssignableFrom(targetClass)) {
            throw new IllegalArgumentException("target is not an activity: " + targetClass);
        }
        Class.forName(targetClass.getName(), false, PickerBuilder.class.getClassLoader());
        return setTargetClass(targetClass);
    }

    /**
     * Lists only the kind the chosen media types name: the mode is derived again from them (2 video
     * only, 1 image only, 3 mixed), undoing any mode set directly before.
     */
    public PickerBuilder showSingleMediaType() {
        PickerOptions.getInstance().setSelectionMode(4);
        return this;
    }

    public PickerBuilder setTitle(String title) {
        PickerOptions.getInstance().setTitle(title);
        return this;
    }

}
