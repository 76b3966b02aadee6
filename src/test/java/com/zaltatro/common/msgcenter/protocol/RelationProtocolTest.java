/*
 * Checks the relation query against a loopback server. setUp boots the application, swaps in a
 * signing key, generates a fresh RSA pair, and points the config's url and public-key entries at
 * the server; tearDown undoes all three. Each test queues the server's answer, runs a query, then
 * inspects both the request the server kept and the entity built from the answer. openSealed plays
 * the server's side, turning the hex of "p" back into the JSON the client sealed. The tests share
 * the ConfigManager2 singleton and the static SystemUtils.defaultKey, so the restore in tearDown
 * keeps one test's settings out of the next.
 */
package com.zaltatro.common.msgcenter.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.msgcenter4.RelationshipEntity;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.utils.SystemUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/**
 * The chat page asks the server how the user relates to another one: a POST of the target, sealed
 * with the server's public key, to the url of "listen.relation.url.get_rel"; the answer's status
 * and error_code, and on success the relation, the other's profile and the risk notice, are read
 * into a RelationshipEntity (isSuccess / isRelationActive decide what the chat shows).
 */
@RunWith(RobolectricTestRunner.class)
public class RelationProtocolTest {

    /**
     * Config key whose value the protocol is expected to use as its endpoint; setUp maps it to the
     * loopback url.
     */
    private static final String URL_KEY = "listen.relation.url.get_rel";
    /**
     * Config key for the server's public key, stored as Base64, without line breaks, of the key's
     * standard X.509 encoding.
     */
    private static final String RSA_KEY = "listen.usersdkparam.tuned.apprsa";
    private LoopbackServer server;
    /**
     * Holds the value the static key field had before setUp, so tearDown can put it back.
     */
    private String savedKey;
    /**
     * A new pair for each test: the public half goes into config, and the private half stays here
     * so openSealed can decrypt.
     */
    private KeyPair serverKeys;

    @Before
    public void setUp() throws Exception {
        // Runs the application's process setup on the Robolectric application before any config or
        // network call is made.
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        savedKey = SystemUtils.defaultKey;
        SystemUtils.defaultKey = "test-sign-key";
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key keeps generation quick, and with PKCS#1 padding one block carries at most
        // 128 - 11 = 117 bytes, which the sealed JSON must fit since openSealed decrypts a single
        // block.
        generator.initialize(1024);
        serverKeys = generator.generateKeyPair();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put(URL_KEY, server.url("/v1/get_rel"))
                .put(RSA_KEY, Base64.encodeToString(serverKeys.getPublic().getEncoded(), Base64.NO_WRAP)));
    }

    @After
    public void tearDown() {
        server.close();
        SystemUtils.defaultKey = savedKey;
        // Drops the url and key applied in setUp so they do not carry into the next test.
        ConfigManager2.getInstance().clearCache();
    }

    /** What the server does with "p": hex to bytes, opened with its private key. */
    private JSONObject openSealed(String hex) throws Exception {
        // Two hex digits per byte: a 256-character string gives 128 bytes, one block for a
        // 1024-bit key.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        // The test passes only if the client sealed with PKCS#1 v1.5 padding under the public key
        // from config; any other padding makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, serverKeys.getPrivate());
        return new JSONObject(new String(cipher.doFinal(bytes), StandardCharsets.UTF_8));
    }

    @Test
    public void theRelationIsAskedWithTheSealedTargetAndTheAnswerFillsTheEntity() throws Exception {
        // A full success answer: status 1 with error_code 0 and every profile and risk field set,
        // so each mapping to the entity is checked.
        server.answer(200, "{\"status\":1,\"error_code\":0,\"data\":{\"relation\":2,\"is_risk\":1,"
                + "\"risk_tip\":\"be careful\",\"ta_info\":{\"userid\":778899,\"nickname\":\"Lin\",\"pic\":\"http://img/p.jpg\","
                + "\"is_star\":1,\"m_nickname\":\"L\",\"m_pic\":\"http://img/m.jpg\"}}}");

        // The internal call takes the target id, the source and a flag that the body below shows
        // as risk 1.
        RelationshipEntity entity = new RelationProtocol().queryRelationInternal(778899L, 4, true);

        LoopbackServer.Received got = server.last();
        assertEquals("POST", got.method);
        assertEquals("/v1/get_rel", got.path);
        JSONObject body = new JSONObject(got.bodyText());
        // Source and risk travel in the clear, while the target and the client time are read from
        // inside the sealed p.
        assertEquals(4, body.getInt("source"));
        assertEquals(1, body.getInt("risk"));
        JSONObject sealed = openSealed(body.getString("p"));
        assertEquals(778899L, sealed.getLong("t_userid"));
        // clienttime must be in seconds: the check allows ten minutes of skew, so a value in
        // milliseconds would fall far outside it.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - sealed.getLong("clienttime")) < 600);

        assertTrue(entity.isSuccess());
        assertEquals(0, entity.errcode);
        assertEquals(2, entity.relation);
        // Relation 2 counts as active here, while relation 1 in a later test does not.
        assertTrue(entity.isRelationActive());
        assertEquals(778899L, entity.userId);
        assertEquals("Lin", entity.nickname);
        assertEquals("http://img/p.jpg", entity.headUrl);
        assertEquals(1, entity.isStar);
        assertEquals("L", entity.mNickname);
        assertEquals("http://img/m.jpg", entity.mHeadUrl);
        assertEquals(1, entity.isRisk);
        assertEquals("be careful", entity.riskTip);
    }

    @Test
    public void aRefusalKeepsOnlyStatusAndErrorCodeAndThePlainQuerySendsNoRiskFlag() throws Exception {
        // Status 0 refuses the query even though data carries a relation and a profile.
        server.answer(200, "{\"status\":0,\"error_code\":20018,\"data\":{\"relation\":3,\"ta_info\":{\"nickname\":\"X\"}}}");

        RelationshipEntity entity = new RelationProtocol().queryRelation(5L, 0);

        // queryRelation, unlike the internal call with true, leaves the risk field out of the
        // body.
        assertFalse(new JSONObject(server.last().bodyText()).has("risk"));
        assertFalse(entity.isSuccess());
        assertEquals(20018, entity.errcode);
        // data of a refused query is not read.
        assertEquals(0, entity.relation);
        assertNull(entity.nickname);
    }

    @Test
    public void aProfileThatCannotBeReadStillGivesTheRelationAndRisk() throws Exception {
        // ta_info is a string instead of an object, so the profile can't be read, yet the relation
        // and risk_tip must still come through.
        server.answer(200, "{\"status\":1,\"error_code\":0,\"data\":{\"relation\":1,\"ta_info\":\"none\",\"risk_tip\":\"t\"}}");

        RelationshipEntity entity = new RelationProtocol().queryRelation(5L, 0);

        assertTrue(entity.isSuccess());
        assertEquals(1, entity.relation);
        assertFalse(entity.isRelationActive());
        assertNull(entity.nickname);
        assertEquals("t", entity.riskTip);
    }

    @Test
    public void aFailedExchangeGivesAnEntityThatIsNotASuccess() throws Exception {
        // A 500 whose body looks like a success: the HTTP status alone must make the query fail,
        // so relation stays 0.
        server.answer(500, "{\"status\":1,\"error_code\":0,\"data\":{\"relation\":2}}");
        RelationshipEntity httpError = new RelationProtocol().queryRelation(5L, 0);
        assertFalse(httpError.isSuccess());
        assertEquals(0, httpError.relation);

        // Points the url at a freed port, so the connection is refused.
        ConfigManager2.getInstance().applyJson(new JSONObject().put(URL_KEY, LoopbackServer.closedUrl("/v1/get_rel")));
        RelationshipEntity unreachable = new RelationProtocol().queryRelation(5L, 0);
        assertFalse(unreachable.isSuccess());

        // An unparsable 200 body must also fail; the url goes back to the live server first, so
        // this queued answer is the one read.
        server.answer(200, "not json");
        ConfigManager2.getInstance().applyJson(new JSONObject().put(URL_KEY, server.url("/v1/get_rel")));
        assertFalse(new RelationProtocol().queryRelation(5L, 0).isSuccess());
    }
}
