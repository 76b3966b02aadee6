/*
 * Builds FunctionTraceTask lines for the single trace point POINT, and parses them with fields
 * into an ordered map, so the tests can check values as well as which key comes first. The point's
 * id goes out as a, and its other three constructor values go out as r, b and ft. Setters add
 * caller fields, some of them under other keys. recordLine builds the line once and returns the
 * same text on later calls, and its two-argument form takes the sequence number z and the time lvt
 * from the caller.
 */
package com.zaltatro.common.statistics.easytrace.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A trace task turns a trace point and the fields its caller set into one upload line
 * ("key=value&..."), followed by the sequence number, the local time and the environment fields.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionTraceTaskTest {

    /**
     * An instance field, so each test reads the application that Robolectric set up for it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by all tests; its id 4242 is what a must carry.
     */
    private static final EasyTraceEvent POINT = new EasyTraceEvent(4242, "歌单", "点击", "收藏");

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
    }

    /**
     * Splits on & and on the first = of each pair, URL-decoding both sides, and a LinkedHashMap
     * keeps the line's order. A pair without = would make substring throw, so every pair must
     * carry one.
     */
    private static Map<String, String> fields(String line) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : line.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    @Test
    public void aTracePointGoesOutWithItsIdBehaviourModuleLabelFieldsAndEnvironment() throws Exception {
        // The setters return the task, so they chain before recordLine.
        String line = new FunctionTraceTask(app, POINT).setSvar1("s1").setIvar1("7").setSn("page").recordLine();
        Map<String, String> f = fields(line);

        List<String> keys = new ArrayList<>(f.keySet());
        // The id key leads the line.
        assertEquals("a", keys.get(0));
        assertEquals("4242", f.get("a"));
        assertEquals("点击", f.get("b"));
        assertEquals("歌单", f.get("r"));
        assertEquals("收藏", f.get("ft"));
        assertEquals("s1", f.get("svar1"));
        assertEquals("7", f.get("ivar1"));
        assertEquals("page", f.get("sn"));
        // ehc goes out as -1 when the caller did not set it.
        assertEquals("-1", f.get("ehc"));
        // Only the shape of lvt is checked: date, time and three millisecond digits.
        assertTrue(f.get("lvt").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
        assertNotNull(f.get("z"));
        // Environment fields are checked for presence only.
        for (String env : new String[] {"sid", "c", "i", "lm", "mid", "hwm", "n", "nw", "uuid"}) {
            assertTrue("environment field " + env, f.containsKey(env));
        }
        // llc is 1 for a task that was not postponed, against 2 in the postpone test.
        assertEquals("未登录", f.get("lm"));
        assertEquals("1", f.get("llc"));
    }

    @Test
    public void emptyValuesAreLeftOutAndRenamedOrOverridingKeysFollowTheirRules() throws Exception {
        FunctionTraceTask task = new FunctionTraceTask(app, POINT)
                .setSource("from-source").setFo("from-fo")    // both go out as fo; fo is written last
                .setAbsSvar5("five").setAbsSvar6("six")         // svar5/svar6 go out as cs/ds
                .setSvar2("").setEhc("")                       // empty values are not sent
                .setCustom("note", null)                       // a custom key is sent even empty
                .setGlobalCollectionId("g9")
                .setContentExp("exp1").setContentExp("")       // an empty exp does not clear it
                .setRadioId(0);
        Map<String, String> f = fields(task.recordLine());

        // fo holds the value set last, so setSource and setFo write the same key.
        assertEquals("from-fo", f.get("fo"));
        assertEquals("five", f.get("cs"));
        assertEquals("six", f.get("ds"));
        // The abs setters write only the renamed keys, never svar5 or svar6.
        assertFalse(f.containsKey("svar5") || f.containsKey("svar6"));
        assertFalse(f.containsKey("svar2"));
        assertFalse(f.containsKey("ehc"));
        // A custom key with a null value still goes out, with an empty value.
        assertEquals("", f.get("note"));
        assertEquals("g9", f.get("special_id"));
        assertEquals("exp1", f.get("content_exp"));
        // A radio id of 0 is left out while 35 below is sent, so zero counts as unset.
        assertFalse(f.containsKey("radioid"));

        Map<String, String> withRadio = fields(new FunctionTraceTask(app, POINT).setRadioId(35).recordLine());
        assertEquals("35", withRadio.get("radioid"));
    }

    @Test
    public void theLineIsBuiltOnceTheClientIdIsReusedAndPostponingMarksIt() throws Exception {
        FunctionTraceTask first = new FunctionTraceTask(app, POINT);
        // The line is built on the first call and kept, so a setter called after it does not
        // change later calls.
        String line = first.recordLine();
        first.setSvar1("too late");
        assertEquals(line, first.recordLine());

        Map<String, String> a = fields(line);
        Map<String, String> b = fields(new FunctionTraceTask(app, POINT).recordLine());
        // The client id is made once and then reused by every task.
        assertEquals(a.get("c"), b.get("c"));
        // c is non-empty and equal across two separate tasks.
        assertFalse(a.get("c").isEmpty());

        FunctionTraceTask postponed = new FunctionTraceTask(app, POINT);
        // setPostpone turns llc from 1 into 2.
        postponed.setPostpone();
        assertEquals("2", fields(postponed.recordLine()).get("llc"));
    }

    @Test
    public void aLineWithGivenSequenceAndTimeUsesThemAndAPointlessTaskHasNoIdFields() throws Exception {
        // The fixed time is parsed in the default zone; lvt must come back as the same text, so
        // the line formats in that zone too.
        long time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", java.util.Locale.US)
                .parse("2026-03-04 05:06:07.089").getTime();
        // Given 77 and the time, the line uses them for z and lvt instead of the next sequence
        // number and the clock.
        Map<String, String> f = fields(new FunctionTraceTask(app, POINT).recordLine(77, time));
        assertEquals("77", f.get("z"));
        assertEquals("2026-03-04 05:06:07.089", f.get("lvt"));

        // With a null point, none of a, b, r or ft is written, and getId returns -1.
        FunctionTraceTask noPoint = new FunctionTraceTask(app, null);
        Map<String, String> g = fields(noPoint.recordLine());
        assertFalse(g.containsKey("a") || g.containsKey("b") || g.containsKey("r") || g.containsKey("ft"));
        assertEquals(-1, noPoint.getId());
    }
}
