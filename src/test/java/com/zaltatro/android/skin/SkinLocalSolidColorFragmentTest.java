/*
 * Hosts the app's main activity and opens the solid-colour page through the fragment provider. It
 * taps the third preset and walks the page's view tree, expecting every colour layer's bar colour
 * to equal the third preset hex parsed to a colour int.
 */
package com.zaltatro.android.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.skin.widget.SkinColorLayerView;
import com.zaltatro.common.base.TopFragmentProvider;
import skincommon.SkinColors;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The solid-colour skin page, opened as its route opens it: a tapped preset colours the preview's layers. */
@RunWith(RobolectricTestRunner.class)
public class SkinLocalSolidColorFragmentTest {

    @Test
    public void aTappedPresetColoursThePreview() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        // Opened through the provider rather than a direct transaction, so the page is found
        // afterwards by its type.
        TopFragmentProvider.openFragment(SkinLocalSolidColorFragment.class, null);
        // A page opened within the framework's continuous-open interval of the last one is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View page = null;
        // If several instances are present, the last one's view is kept; with none, page stays
        // null and the findViewById call below throws.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SkinLocalSolidColorFragment) {
                page = f.getView();
            }
        }
        RecyclerView colors = page.findViewById(R.ViewIdResources.colors_recyclerview);
        // Position 2 may be off screen; scrolling and letting a second pass lays out its view
        // holder before it is fetched.
        colors.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        colors.findViewHolderForAdapterPosition(2).itemView.performClick();
        List<SkinColorLayerView> layers = new ArrayList<>();
        collect(page, layers);
        // Guards the loop: with no layers, the per-layer check would pass without checking
        // anything.
        assertTrue(!layers.isEmpty());
        for (SkinColorLayerView layer : layers) {
            assertEquals(Color.parseColor(SkinColors.colorHexes[2]), layer.getBarColor());
        }
        controller.destroy();
    }

    /**
     * Depth-first walk: a matching view is added without looking inside it, other groups are
     * searched child by child, and plain views are skipped.
     */
    private static void collect(View view, List<SkinColorLayerView> out) {
        if (view instanceof SkinColorLayerView) {
            out.add((SkinColorLayerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
