package pickerfilter;

import android.content.Context;
import android.widget.Toast;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import materialpicker.MediaType2;

/**
 * Builds the picker's standard filter rules.
 */
public final class FilterFactory {

    private FilterFactory() {
    }

    /**
     * The rule that lets only the given media types be picked (PickerBuilder adds it for the types
     * chosen). Null for no types, which PickerBuilder.addFilter ignores.
     */
    public static FilterRule forMediaTypes(Collection<MediaType2> mediaTypes) {
        if (mediaTypes == null || mediaTypes.isEmpty()) {
            return null;
        }
        return new MediaTypeRule(mediaTypes);
    }

    /**
     * Passes an item that one of the types matches (MediaType2.matches: extension or MIME type).
     */
    private static final class MediaTypeRule extends FilterRule {
        private final List<MediaType2> types;

        MediaTypeRule(Collection<MediaType2> types) {
            // A copy: PickerOptions.reset clears the collection the builder was given.
            this.types = new ArrayList<>(types);
        }

        @Override
        public boolean isPassed(MaterialItem item) {
            if (item == null || item.getPath() == null) {
                return false;
            }
            for (MediaType2 type : types) {
                if (type.matches(item)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onRejected(Context context, MaterialItem item) {
            if (context != null) {
                // Same message the picker's other filters give for an unsupported type.
                Toast.makeText(context, "\u6682\u65f6\u4e0d\u652f\u6301\u8be5\u5a92\u4f53\u7c7b\u578b", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof MediaTypeRule && types.equals(((MediaTypeRule) o).types);
        }

        @Override
        public int hashCode() {
            return types.hashCode();
        }

        @Override
        public String toString() {
            return "MediaTypeRule" + types;
        }
    }
}
