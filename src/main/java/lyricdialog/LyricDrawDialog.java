package lyricdialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import app.stats.EasyTraceReporter;

/**
 * Tells the user that sharing the activity poster earned a draw chance. "Go" opens the activity's
 * page (directUrl) in the web activity, as the poster page's entrance icon does, with the same
 * click tracking; close only dismisses.
 */
public class LyricDrawDialog extends ControlDialog {
    private final String directUrl;
    private String hash = "";
    private String bgId = "";
    private String moduleId = "";

    public LyricDrawDialog(Context context, String directUrl) {
        super(context);
        this.directUrl = directUrl;
        setContentView(com.zaltatro.common.R.layout.lyric_draw_dialog);
        findViewById(com.zaltatro.common.R.id.lyric_draw_dialog_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawPage();
                dismiss();
            }
        });
        findViewById(com.zaltatro.common.R.id.lyric_draw_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** The song hash, poster background id and module id the click is tracked with. */
    public void setTraceInfo(String hash, String bgId, String moduleId) {
        this.hash = hash;
        this.bgId = bgId;
        this.moduleId = moduleId;
    }

    private void openDrawPage() {
        FunctionTraceTask task = new WidgetTraceTask(Function2Part1.POSTER_ENTRANCE_CLICK);
        task.setSh(hash);
        task.setIvar1(bgId);
        task.setIvar3(moduleId);
        EasyTraceReporter.report(task);
        if (TextUtils.isEmpty(directUrl)) {
            return;
        }
        Intent intent = new Intent(getContext(), KGFlexoWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_url", directUrl);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }
}
