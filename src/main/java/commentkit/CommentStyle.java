package commentkit;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.modulecmt.impl.sdk.model.Cmt;

import app.util8.H5PageLauncher;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/** How comment text looks: its link colour, the room of the "more" label, its content and links. */
public class CommentStyle {

    /** The skin's comment-name colour, which linked user names take. */
    public static int getLinkColor() {
        return SkinManager.getInstance().getColor(SkinColorKey.COMMENT_NAME);
    }

    /** The extra width a larger system font needs: the font scale above 1, else 0. */
    public static float getExtraWidthRatio() {
        return Math.max(0f, Resources.getSystem().getConfiguration().fontScale - 1f);
    }

    /**
     * The comment's text. A reply with its replied-to comment gets the " //@name: " prefix and that
     * comment after its own, as ExpandableTextViewReplyLayout links it.
     */
    public static CharSequence buildContent(DelegateFragment fragment, Cmt cmt, TextView textView) {
        String content = cmt.getContent() == null ? "" : cmt.getContent();
        if (cmt.isReply() && !TextUtils.isEmpty(cmt.getPuser()) && !TextUtils.isEmpty(cmt.getPcontent())) {
            return content + " //@" + cmt.getPuser() + ": " + cmt.getPcontent();
        }
        return content;
    }

    /** A link tapped in a comment opens in the web page. */
    public static void handleSpanClick(DelegateFragment fragment, String text) {
        H5PageLauncher.openWebPageDefault(text);
    }
}
