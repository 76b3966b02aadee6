/*
 * Entry point for the picker: forActivity or forFragment wraps the host, and createFromItems or
 * createFromArray turns a media-type list into an OptionsCreator bound to that host, which resets
 * the shared picker options.
 */
package app.picker;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;
import java.util.Collection;

public class PickerFactory {
    private Activity activity;
    private Fragment fragment;

    /**
     * Private constructors leave the two static methods as the only way to build a factory.
     */
    private PickerFactory(Activity activity) {
        this.activity = activity;
    }

    private PickerFactory(Fragment fragment) {
        this.fragment = fragment;
        // Taken from the fragment now; Fragment.getActivity returns null if the fragment is not
        // attached, and startForResult then only logs an error.
        activity = fragment.getActivity();
    }

    public static PickerFactory forActivity(Activity activity) {
        // Static methods pass null as the target to SwordProxy because no instance exists yet; a
        // supported result replaces the new factory.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(activity, null, 583028926537778L);
            if (result.isSupported) {
                return (PickerFactory) result.result;
            }
        }
        return new PickerFactory(activity);
    }

    public static PickerFactory forFragment(Fragment fragment) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fragment, null, 583033221505075L);
            if (result.isSupported) {
                return (PickerFactory) result.result;
            }
        }
        return new PickerFactory(fragment);
    }

    public OptionsCreator createFromItems(Collection<ChooserItem> items) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(items, this, 583037516472372L);
            if (result.isSupported) {
                return (OptionsCreator) result.result;
            }
        }
        return new OptionsCreator(activity, fragment, items);
    }

    public OptionsCreator createFromArray(ChooserItem... items) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(items, this, 583041811439669L);
            if (result.isSupported) {
                return (OptionsCreator) result.result;
            }
        }
        // Arrays.asList wraps the varargs array as a fixed-size list view, which becomes the
        // stored media types.
        return new OptionsCreator(activity, fragment, Arrays.asList(items));
    }
}
