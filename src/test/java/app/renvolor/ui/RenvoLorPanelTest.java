package app.renvolor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.comment.event.PlainEvent;
import app.event2.EventBus2;
import app.res2.ViewRes;
import com.zaltatro.modulecmt.impl.ui.fragment.IRenvoLorContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The comment float panel registers on the page's event bus when its view is created: a close event
 * (PlainEvent) with nothing typed dismisses it through its container, and so does a tap on the mask.
 */
@RunWith(RobolectricTestRunner.class)
public class RenvoLorPanelTest {

    public static class Container extends Fragment implements IRenvoLorContainer {
        int dismissed;

        @Override
        public void removeContentFragment() {
        }

        @Override
        public void onDismiss() {
            dismissed++;
        }
    }

    public static class Content extends Fragment {
        final EventBus2 bus = new EventBus2();
        final RenvoLorPanel panel = new RenvoLorPanel(this, bus, null);

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
            FrameLayout root = new FrameLayout(getContext());
            FrameLayout mask = new FrameLayout(getContext());
            mask.setId(ViewRes.mask_view);
            LinearLayout panelView = new LinearLayout(getContext());
            panelView.setId(ViewRes.panel_view);
            ImageView close = new ImageView(getContext());
            close.setId(ViewRes.close_button);
            TextView text = new TextView(getContext());
            text.setId(ViewRes.panel_text);
            panelView.addView(close);
            panelView.addView(text);
            root.addView(mask);
            root.addView(panelView, new FrameLayout.LayoutParams(-1, 100));
            return root;
        }

        @Override
        public void onViewCreated(View view, Bundle state) {
            panel.onViewCreated(view, state);
        }
    }

    @Test
    public void aCloseEventOrAMaskTapDismissesAnEmptyPanel() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Container container = new Container();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();
        Content content = new Content();
        container.getChildFragmentManager().beginTransaction().add(content, "panel").commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        content.bus.dispatch(new PlainEvent());
        assertEquals(1, container.dismissed);

        content.getView().findViewById(ViewRes.mask_view).performClick();
        assertEquals(2, container.dismissed);
    }
}
