/*
 * Checks ParamGenerator by recomputing what a server would: md5 gives lowercase hex, and
 * expectedSignature rebuilds the signed string from the map it is given. setUp installs a known
 * app key in the static SystemUtils.defaultKey, and tearDown restores it and clears
 * ConfigManager2, which one test fills with a uuid rule list. Tests cover the builder chain, the
 * static generate fill, salts and exclusions, AES-encrypted fields and a fresh AES key handed to a
 * callback.
 */
package com.zaltatro.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The query of a request to the app's servers: the common fields, the caller's, and "signature",
 * the MD5 of key + params (sorted by key ignoring case, joined as key=value) + body + key, checked
 * here as the server would check it.
 */
@RunWith(RobolectricTestRunner.class)
public class ParamGeneratorTest {

    /**
     * A known key, so the tests can compute both the expected signature and the AES key.
     */
    private static final String KEY = "app-sign-key";
    private String savedKey;

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        savedKey = SystemUtils.defaultKey;
        SystemUtils.defaultKey = KEY;
    }

    @After
    public void tearDown() {
        SystemUtils.defaultKey = savedKey;
        ConfigManager2.getInstance().clearCache();
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // %032x pads with leading zeros: a digest whose first byte is 0x0a still yields 32
        // characters starting with "0a".
        return String.format("%032x", new BigInteger(1, d));
    }

    /**
     * For {b=2, A=x, c=} with body B and key K, the hashed text is K, A=x, b=2, c=, B, K run
     * together; case-insensitive order puts A before b.
     */
    private static String expectedSignature(Map<String, String> query, String body, String key) throws Exception {
        List<String> names = new ArrayList<>(query.keySet());
        // The signature field is never part of what it signs.
        names.remove("signature");
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        StringBuilder sb = new StringBuilder(key);
        for (String name : names) {
            sb.append(name).append('=').append(query.get(name));
        }
        return md5(sb.append(body).append(key).toString());
    }

    @Test
    public void theCommonFieldsAndTheCallersAreSignedWithTheBody() throws Exception {
        String body = "{\"data\":[1,2]}";
        // A put of null must come out as an empty string, and the mixed-case names exercise the
        // case-insensitive sort.
        Map<String, String> q = ParamGenerator.create().addCommonParams()
                .put("b", 2).put("A", "x").put("c", null).build(body);

        // Fields that addCommonParams adds; their values depend on the device, so only their
        // presence is checked.
        for (String field : new String[]{"appid", "clientver", "mid", "uuid", "dfid", "clienttime"}) {
            assertTrue(field, q.containsKey(field));
        }
        // Seconds, not milliseconds.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(q.get("clienttime"))) <= 5);
        assertEquals("", q.get("c"));
        assertEquals(expectedSignature(q, body, KEY), q.get("signature"));
    }

    @Test
    public void signingAgainLeavesTheOldSignatureOutAndLaterPutsGoUnsigned() throws Exception {
        ParamGenerator generator = ParamGenerator.create().put("songid", 12).put("Quality", "hq");
        Map<String, String> first = generator.build("body");
        Map<String, String> again = generator.build("body");
        // Building twice gives the same signature, so the second build does not sign the first
        // one's signature field.
        assertEquals(first.get("signature"), again.get("signature"));

        generator.put("late", "1");
        Map<String, String> withLate = generator.build();
        // The signature matches the first one although late is now in the map and no body is
        // passed, so this build must reuse the earlier signature.
        assertEquals(first.get("signature"), withLate.get("signature"));
        assertEquals("1", withLate.get("late"));
    }

    @Test
    public void aCallersSaltSignsInPlaceOfTheAppKeyAndAnExcludedFieldStaysOut() throws Exception {
        // withSalt replaces the app key at both ends of the signed string.
        Map<String, String> salted = ParamGenerator.create().withSalt("own-salt").put("id", 5).build("");
        assertEquals(expectedSignature(salted, "", "own-salt"), salted.get("signature"));

        // exclude is called before addCommonParams and still keeps uuid out, including the
        // explicit put after it.
        Map<String, String> q = ParamGenerator.create().exclude("uuid").addCommonParams().put("uuid", "u").build("");
        assertFalse(q.containsKey("uuid"));
        assertEquals(expectedSignature(q, "", KEY), q.get("signature"));
    }

    @Test
    public void theStaticFillKeepsTheCallersFieldsAddsTheCommonOnesAndSignsTheMap() throws Exception {
        Map<String, String> q = new HashMap<>();
        q.put("appid", "3116");
        q.put("userid", "77");
        ParamGenerator.generate(q, "payload");

        assertEquals("3116", q.get("appid"));
        assertTrue(q.containsKey("clienttime"));
        assertTrue(q.containsKey("mid"));
        assertEquals(expectedSignature(q, "payload", KEY), q.get("signature"));
    }

    @Test
    public void aMarkedFieldGoesOutAesEncryptedAndTheSignatureCoversTheCipherText() throws Exception {
        final List<String> told = new ArrayList<>();
        Map<String, String> q = ParamGenerator.create().put("plat", "1").put("id", "9")
                .addEncryptedParam("plat")
                .setAesCallback((name, value) -> told.add(name + "=" + value), "p")
                .build("{}");

        // The AES key is the first 16 hex characters of the MD5 of the app key, used as both key
        // and IV; 16 ASCII characters give a 128-bit key.
        String aesKey = md5(KEY).substring(0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(aesKey.getBytes(StandardCharsets.UTF_8)));
        // The encrypted value is carried as hex of the CBC cipher text.
        String hex = q.get("plat");
        byte[] cipherBytes = new byte[hex.length() / 2];
        for (int i = 0; i < cipherBytes.length; i++) {
            cipherBytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        assertEquals("1", new String(cipher.doFinal(cipherBytes), StandardCharsets.UTF_8));
        // The callback receives the name given to setAesCallback, p rather than plat, together
        // with the hex value.
        assertEquals(List.of("p=" + q.get("plat")), told);
        // The signature covers the map as sent, with the cipher text in place of plat's plain
        // value.
        assertEquals(expectedSignature(q, "{}", KEY), q.get("signature"));
    }

    @Test
    public void aFreshAesKeyIsSignedAndHandedToTheCaller() throws Exception {
        final String[] got = new String[3];
        Map<String, String> q = ParamGenerator.create()
                .useNewAes((sign, key, iv) -> { got[0] = sign; got[1] = key; got[2] = iv; }).build();
        // Key and IV are 16 characters each; aes_sign is the MD5 of the key followed by the IV and
        // goes into the query as well.
        assertEquals(16, got[1].length());
        assertEquals(16, got[2].length());
        assertEquals(md5(got[1] + got[2]), got[0]);
        assertEquals(got[0], q.get("aes_sign"));
    }

    @Test
    public void theUuidIsHiddenForTheRulesTheSettingListsAndAMissingDfidIsADash() throws Exception {
        // Lists rule ids 52 and 147 with a space after the comma, which the parse must tolerate
        // for 147 to match.
        ConfigManager2.getInstance().applyJson(new JSONObject().put("realtime.listen.switchparam.common_uuid", "52, 147"));
        String uuid = CommonSettingPrefs.getInstance().getUuid();

        Map<String, String> q = ParamGenerator.create().putUuid(147, "listed").putUuid(148, "other")
                .putUuid(0, "norule").putDfid("dfid").build();

        // 147 is listed, so its uuid is replaced by a dash, while 148 and 0 are not and carry the
        // stored uuid.
        assertEquals("-", q.get("listed"));
        assertEquals(uuid, q.get("other"));
        assertEquals(uuid, q.get("norule"));
        assertEquals("", CommonSettingPrefs.getInstance().getDfid());
        // With no dfid stored, putDfid sends a dash instead of an empty value.
        assertEquals("-", q.get("dfid"));
        // Rule 0 does not count as listed under this setting.
        assertFalse(ParamGenerator.UuidRule.matches(0));
    }
}
