package commentkit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.dialog8.ListMenuDialog;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.modulecmt.impl.sdk.model.Cmt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.dialog.DualTextMenuDialog;
import app.evvivo.launcher.EvvivoPageLauncher;
import rx.functions.Action1;

/** The comment list's actions: a song made from a comment, a user's page, a comment's time, its menu. */
public class CommentUtils {
    private static final int MENU_REPLY = 1;
    private static final int MENU_COPY = 2;

    /** Opens the song-making page with the song's mix id and the comment's text. */
    public static void generateSong(String mixid, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("mixid", mixid);
        params.put("content", content);
        EvvivoPageLauncher.INSTANCE.openMainPage(params);
    }

    public static void openUserPage(long userId, String source) {
        EvvivoPageLauncher.INSTANCE.openUserPage(String.valueOf(userId), null, source);
    }

    /** The comment's time ("yyyy-MM-dd HH:mm:ss" from the server) as the message list shows times; as given when unparsable. */
    public static String formatCmtInfo(Cmt cmt, boolean showTime) {
        String addTime = cmt.getAddtime();
        if (TextUtils.isEmpty(addTime)) {
            return "";
        }
        try {
            long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(addTime).getTime();
            return MsgTimeUtils.formatTime(time, showTime, false);
        } catch (ParseException e) {
            return addTime;
        }
    }

    /** The comment's menu: reply hands the comment to onReply, copy puts its text on the clipboard. */
    public static void showMenu(DelegateFragment fragment, final Cmt cmt, String mixId, String targetId,
                                final Action1<Cmt> onReply) {
        final Context context = fragment.getActivity();
        if (context == null) {
            return;
        }
        DualTextMenuDialog dialog = new DualTextMenuDialog(context);
        Menu menu = MusicFileQualityUtils.createMenu(context);
        if (menu != null) {
            menu.add(0, MENU_REPLY, 0, "回复");
            menu.add(0, MENU_COPY, 0, "复制");
            dialog.setMenu(menu);
        }
        dialog.setTitleText(cmt.getUserName());
        dialog.setMessage(cmt.getContent());
        dialog.setOnMenuItemSelectListener(new ListMenuDialog.OnMenuItemSelectListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View view) {
                if (item.getItemId() == MENU_REPLY) {
                    onReply.call(cmt);
                } else if (item.getItemId() == MENU_COPY) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("comment", cmt.getContent()));
                }
            }
        });
        dialog.show();
    }
}
