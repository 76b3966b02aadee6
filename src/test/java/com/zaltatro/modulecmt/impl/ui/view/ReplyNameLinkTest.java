package com.zaltatro.modulecmt.impl.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.zaltatro.modulecmt.impl.sdk.model.Cmt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.res2.ViewRes;

/**
 * A comment's reply prefix " //@name: " links the name (only "@name") when the replied-to user is
 * known, and a tap on it reports that user's id and bare name.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyNameLinkTest {

    @Test
    public void aReplysNameIsLinkedAndATapReportsItsUser() {
        Context context = RuntimeEnvironment.getApplication();
        ExpandableTextViewReplyLayout layout = new ExpandableTextViewReplyLayout(context, null);
        CommentExpandableTextView text = new CommentExpandableTextView(context, null);
        text.setId(ViewRes.panel_tab);
        layout.addView(text);
        layout.onFinishInflate();
        final List<String> clicks = new ArrayList<>();
        text.userNameClickListener = new CommentExpandableTextView.OnUserNameClickListener() {
            @Override
            public void onUserNameClick(long userId, String userName) {
                clicks.add(userId + ":" + userName);
            }
        };
        Cmt cmt = new Gson().fromJson("{\"puser_id\":\"42\"}", Cmt.class);

        layout.setUserText("nice //@Ann: hello", " //@Ann: ", cmt);

        Spanned shown = (Spanned) layout.getContentView().getText();
        ActionClickableSpan[] links = shown.getSpans(0, shown.length(), ActionClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("@Ann", shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());
        links[0].onActivated();
        assertEquals("[42:Ann]", clicks.toString());

        // A reply to user "0" gets no link.
        layout.setUserText("nice //@Ann: hello", " //@Ann: ", new Gson().fromJson("{\"puser_id\":\"0\"}", Cmt.class));
        shown = (Spanned) layout.getContentView().getText();
        assertEquals(0, shown.getSpans(0, shown.length(), ActionClickableSpan.class).length);
    }
}
