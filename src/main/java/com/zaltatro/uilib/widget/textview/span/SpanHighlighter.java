/*
 * Turns a raw string into a SpannableString whose recognised segments carry ClickSpan styling, in
 * four fixed stages. Emoji conversion runs first, then tag parsing, then URL parsing, and last
 * topic detection. Each stage takes the previous stage's output. The tag and URL stages rebuild
 * the text from TextSpanParser's plain text. The topic stage sets its spans on the string it is
 * given and returns that same object. Every method first asks SwordProxy when
 * SwordSwitches.switches7 is non-null, and returns the proxied result instead of running its body
 * when that result reports isSupported.
 */
package com.zaltatro.uilib.widget.textview.span;

import android.text.SpannableString;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.zaltatro.uilib.AppContextHolder;

import emoji.EmojiTextConverter;

import clickable.ClickSpan;

import java.util.ArrayList;

import debugtools.DebugConfig;
import debugtools.LogUtil2;

public class SpanHighlighter {

    /**
     * The color, colorWhenClick, topic and style arguments are passed unchanged to every ClickSpan
     * created by the three span stages.
     */
    public static SpannableString highlight(String content, int color, int colorWhenClick, int topic, int style) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy5Arg = SwordProxy.proxy5Arg(content, Integer.valueOf(color), Integer.valueOf(colorWhenClick), Integer.valueOf(topic), Integer.valueOf(style), null, 640504178213432L);
            if (proxy5Arg.isSupported) {
                return (SpannableString) proxy5Arg.result;
            }
        }
        SpannableString relytSpan = new SpannableString(content);
        // Emoji replacement is done at a fixed size of 50f with the application context from
        // AppContextHolder, before any parsing, so the later stages see the converted text.
        relytSpan = EmojiTextConverter.convert(AppContextHolder.getInstance().getContext(), 50f, relytSpan);
        // Tags are parsed before URLs, and both before topics. Each parser therefore works on text
        // the earlier stage has already rewritten, so reordering these calls can change which
        // offsets the spans land on.
        relytSpan = applyTagSpans(relytSpan, color, colorWhenClick, topic, style);
        relytSpan = applyUrlSpans(relytSpan, color, colorWhenClick, topic, style);
        return applyTopicSpans(relytSpan, color, colorWhenClick, topic, style);
    }

    private static SpannableString applyUrlSpans(CharSequence content, int color, int colorWhenClick, int topic, int style) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy5Arg = SwordProxy.proxy5Arg(content, Integer.valueOf(color), Integer.valueOf(colorWhenClick), Integer.valueOf(topic), Integer.valueOf(style), null, 640517063115323L);
            if (proxy5Arg.isSupported) {
                return (SpannableString) proxy5Arg.result;
            }
        }
        // Same flow as applyTagSpans; only the TextSpanParser constructor argument 1 and the proxy
        // id differ.
        TextSpanParser spanParser = new TextSpanParser(1);
        spanParser.parse(content);

        ArrayList<TextSpanParser.SpanSegment> segments = spanParser.getSegments();
        CharSequence newContent = spanParser.getPlainText();
        // A null plain text yields an empty string. Otherwise the full range is copied from 0 to
        // length into a new SpannableString, so the spans below are attached to this new object.
        SpannableString sSpan = (newContent == null) ? new SpannableString("") : new SpannableString(newContent.subSequence(0, newContent.length()));
        // Null entries in the segment list are skipped. Each remaining segment's start and end
        // must fall inside sSpan's length or setSpan will throw.
        for (final TextSpanParser.SpanSegment segment : segments) {
            if (segment != null) {
                // The click handler does nothing except log the clicked segment's text, and only
                // when DebugConfig.DEBUG is set.
                sSpan.setSpan(new ClickSpan(color, colorWhenClick, topic, style) {
                                  @Override
                                  public void onSpanClick(View view) {
                                      if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(view, this, 640499883245631L).isSupported) {
                                          return;
                                      }
                                      if (DebugConfig.DEBUG) {
                                          LogUtil2.log(AppContextHolder.getInstance().getContext(), "点击" + segment.getText());
                                      }
                                  }
                              },
                        segment.getStart(), segment.getEnd(),
                        33 /*Spanned.SPAN_EXCLUSIVE_EXCLUSIVE*/);
            }
        }
        return sSpan;
    }

    private static SpannableString applyTagSpans(CharSequence content, int color, int colorWhenClick, int topic, int style) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy5Arg = SwordProxy.proxy5Arg(content, Integer.valueOf(color), Integer.valueOf(colorWhenClick), Integer.valueOf(topic), Integer.valueOf(style), null, 640508473180729L);
            if (proxy5Arg.isSupported) {
                return (SpannableString) proxy5Arg.result;
            }
        }
        TextSpanParser spanParser = new TextSpanParser();
        spanParser.parse(content);

        ArrayList<TextSpanParser.SpanSegment> segments = spanParser.getSegments();
        CharSequence newContent = spanParser.getPlainText();
        // A null plain text from the parser gives an empty result, so every segment offset then
        // lies outside the string.
        SpannableString sSpan = (newContent == null) ? new SpannableString("") : new SpannableString(newContent.subSequence(0, newContent.length()));
        for (final TextSpanParser.SpanSegment segment : segments) {
            if (segment != null) {
                sSpan.setSpan(new ClickSpan(color, colorWhenClick, topic, style) {
                                  @Override
                                  public void onSpanClick(View view) {
                                      if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(view, this, 640491293311037L).isSupported) {
                                          return;
                                      }
                                      if (DebugConfig.DEBUG) {
                                          LogUtil2.log(AppContextHolder.getInstance().getContext(), "点击" + segment.getText());
                                      }
                                  }
                              },
                        segment.getStart(), segment.getEnd(),
                        33 /*Spanned.SPAN_EXCLUSIVE_EXCLUSIVE*/);
            }
        }
        return sSpan;
    }

    /**
     * 话题
     */
    private static SpannableString applyTopicSpans(SpannableString relyMsg, int color, int colorWhenClick, int topic, int style) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy5Arg = SwordProxy.proxy5Arg(relyMsg, Integer.valueOf(color), Integer.valueOf(colorWhenClick), Integer.valueOf(topic), Integer.valueOf(style), null, 640512768148026L);
            if (proxy5Arg.isSupported) {
                return (SpannableString) proxy5Arg.result;
            }
        }
        // A null or empty topic list leaves relyMsg untouched. Otherwise spans are added directly
        // to relyMsg, so the caller's object is changed in place as well as returned.
        ArrayList<TopicHighlightHelper.TopicSpanSegment> topicSpanSegments = TopicHighlightHelper.findTopics(relyMsg);
        if (topicSpanSegments != null && topicSpanSegments.size()>0){
            for (final TopicHighlightHelper.TopicSpanSegment segment : topicSpanSegments) {
                relyMsg.setSpan(new ClickSpan(color, colorWhenClick, topic, style) {
                                  @Override
                                  public void onSpanClick(View view) {
                                      if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(view, this, 640495588278334L).isSupported) {
                                          return;
                                      }
                                      if (DebugConfig.DEBUG) {
                                          LogUtil2.log(AppContextHolder.getInstance().getContext(), "点击" + segment.getText());
                                      }
                                  }
                              },
                        segment.getStart(), segment.getEnd(),
                        33 /*Spanned.SPAN_EXCLUSIVE_EXCLUSIVE*/);
            }
        }
        return relyMsg;
    }
}
