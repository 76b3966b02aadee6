/*
 * Configures the shared PickerOptions singleton through a chain of with-methods, then launches the
 * album activity for a result. The constructor resets the singleton and stores the media types,
 * which also adds their matcher filter. Only after that does it ask for selection mode 4, which is
 * resolved from those media types. Each with-method writes one setting into the singleton and
 * returns this, so calls chain before start or startForResult. Because the state is global,
 * building a second OptionsCreator wipes what the first one set.
 */
package app.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.zaltatro.android.gallery.callbacks.Filter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collection;
import java.util.List;

public class OptionsCreator {
    private final Activity activity;
    /**
     * Host that launches the album screen; fragment is null when built for an activity, and then
     * the activity launches instead.
     */
    private final Fragment fragment;

    public OptionsCreator(Activity activity, Fragment fragment, Collection<ChooserItem> items) {
        this.activity = activity;
        this.fragment = fragment;
        // Reset must come first: it clears the filter list and restores defaults, so settings from
        // an earlier picker do not leak into this one.
        PickerOptions.getInstance().reset();
        PickerOptions.getInstance().setMediaTypes(items);
        // Mode 4 is resolved inside setSelectionMode from the stored media types, so this call
        // must follow setMediaTypes.
        PickerOptions.getInstance().setSelectionMode(4);
    }

    public OptionsCreator withFilter(Filter filter) {
        // When switches6 is non-null the call is first offered to SwordProxy with a fixed id; if
        // the result reports isSupported, its value is returned and the body below is skipped. The
        // other methods of this class open with the same guard.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(filter, this, 583282329611829L);
            if (result.isSupported) {
                return (OptionsCreator) result.result;
            }
        }
        // Appended after the media-type filter the constructor already added; each call adds one
        // more entry, duplicates included.
        PickerOptions.getInstance().addFilter(filter);
        return this;
    }

    public OptionsCreator withConfirmText(String confirmText) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(confirmText, this, 583273739677235L);
            if (result.isSupported) {
                return (OptionsCreator) result.result;
            }
        }
        PickerOptions.getInstance().setConfirmText(confirmText);
        return this;
    }

    /**
     * Passes null parameters, so the launched intent carries no extra bundle.
     */
    public void start(int requestCode) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(requestCode, this, 583303804448818L).isSupported) {
            startForResult(requestCode, null);
        }
    }

    public void startForResult(int requestCode, Bundle parameters) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(requestCode, parameters, this, 583308099416115L).isSupported) {
            // Without an activity nothing is launched; the call only logs an error.
            if (activity == null) {
                Log.e("OptionsCreator", "start error, activity is null");
            } else {
                Log.i("OptionsCreator", String.format("Options: %s", PickerOptions.getInstance().toString()));
                Intent intent = null;
                try {
                    // The album activity class is looked up by name at run time; when lookup fails
                    // the stack trace is printed and intent stays null.
                    intent = new Intent(activity, Class.forName("com.zaltatro.android.gallery.albums.KGImagePickerAlbumActivity"));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                if (parameters != null && intent != null) {
                    intent.putExtra("parameters", parameters);
                }

                // Launching from the fragment routes the result to the fragment's onActivityResult
                // rather than the activity's.
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        }
    }

    public OptionsCreator withMaxCount(int maxCount) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(maxCount, this, 583252264840246L);
            if (result.isSupported) {
                return (OptionsCreator) result.result;
            }
        }
        // setMaxCount also marks the count as set, which setMinCount does not do.
        PickerOptions.getInstance().setMaxCount(maxCount);
        Log.i("devTestOptionsCreator", "devTestOptionsCreator");
        return this;
    }

    public OptionsCreator withMinCount(int minCount) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(minCount, this, 583256559807543L);
            if (result.isSupported) {
                return (OptionsCreator) result.result;
            }
        }
        PickerOptions.getInstance().setMinCount(minCount);
        return this;
    }

    public OptionsCreator withSelectedPaths(List<String> selectedPaths) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(selectedPaths, this, 583265149742641L);
            if (result.isSupported) {
                return (OptionsCreator) result.result;
            }
        }
        // The caller's list object itself is kept, not a copy.
        PickerOptions.getInstance().setSelectedPaths(selectedPaths);
        return this;
    }

    public OptionsCreator withShowProgress(boolean showProgress) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(showProgress, this, 583299509481521L);
            if (result.isSupported) {
                return (OptionsCreator) result.result;
            }
        }
        PickerOptions.getInstance().setShowProgress(showProgress);
        return this;
    }

    public OptionsCreator withSingleChoice() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583269444709938L);
            if (result.isSupported) {
                return (OptionsCreator) result.result;
            }
        }
        // Only turns single choice on; it returns to false when the next OptionsCreator resets the
        // options.
        PickerOptions.getInstance().setSingleChoice(true);
        return this;
    }

    public OptionsCreator withTitle(String title) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(title, this, 583260854775344L);
            if (result.isSupported) {
                return (OptionsCreator) result.result;
            }
        }
        PickerOptions.getInstance().setTitle(title);
        return this;
    }
}
