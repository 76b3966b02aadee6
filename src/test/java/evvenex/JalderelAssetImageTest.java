package evvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.jalderel.JalderelInitializer;
import app.jalderel.render2.CallbackRegistry;
import app.jalderel.render2.ImageOptions;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A page image named by an assets:// url goes to the image adapter JalderelInitializer installs,
 * which opens the bundled asset and hands its drawable to the renderer's callback. The adapter
 * then also handed null, so the view that had just been given the picture was cleared again.
 */
@RunWith(RobolectricTestRunner.class)
public class JalderelAssetImageTest {

    @Test
    public void anAssetImageReachesTheViewOnceAndStays() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        JalderelInitializer.INSTANCE.init();

        List<Drawable> delivered = new ArrayList<>();
        // An image every app's assets hold (the platform's own); the adapter reads it as it reads
        // the page's.
        CallbackRegistry.INSTANCE.getImageAdapter().b(new ImageOptions("assets://images/android-logo-mask.png", 0, 0), d -> {
            delivered.add(d);
            return kotlin.Unit.INSTANCE;
        });

        assertEquals(1, delivered.size());
        assertNotNull(delivered.get(0));
        assertNotNull(((BitmapDrawable) delivered.get(0)).getBitmap());
    }
}
