package font;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.process3.ProcessType;
import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.player.domain.menu.font.api.FontRequestResult;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lyric-share font strip (FontListAdapter, as CalroVioShareFontView builds it from the font
 * list JSON): a font still in the "new fonts" setting shows its red dot, and the default row bound
 * into the same recycled holder afterwards does not carry that dot over.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFontListRedDotTest {

    @Test
    public void theDefaultRowDropsTheNewFontDotOfARecycledHolder() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        // Font 7 is listed as new and is not downloaded.
        SettingPrefs.getInstance().setNewFontJsonString("{\"id\":[7],\"v\":1}");
        FontRequestResult.DataBean data = new Gson().fromJson(
                "{\"fonts\":[{\"id\":7,\"name\":\"A\",\"img\":\"\",\"payment\":0}]}", FontRequestResult.DataBean.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        FontListAdapter adapter = new FontListAdapter(activity, data.getFonts());
        list.setAdapter(adapter);

        FontListAdapter.FontViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(1));
        View dot = holder.itemView.findViewById(R.ViewIdResources.image_view_red_dot);
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, dot.getVisibility());

        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, dot.getVisibility());
    }
}
