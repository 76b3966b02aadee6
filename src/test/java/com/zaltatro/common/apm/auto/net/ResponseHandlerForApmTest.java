package com.zaltatro.common.apm.auto.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import netapm.NetApmData;

import org.junit.Test;

/**
 * A request's outcome becomes the network part of an APM record: an HTTP status is a server error
 * (E2), any other code a network error (E1), an empty answer a bad answer (E3).
 */
public class ResponseHandlerForApmTest {

    @Test
    public void codesAreTypedAsServerOrNetworkErrorsAndKeepTheirMessage() {
        NetApmData server = ResponseHandlerForApm.createApmData(404, "not found");
        assertEquals("E2", server.getTe());
        assertEquals("404", server.getFs());
        assertEquals("not found", server.getErrorMessage());
        assertEquals("E2", ResponseHandlerForApm.createApmData(100, "").getTe());
        assertEquals("E2", ResponseHandlerForApm.createApmData(599, "").getTe());
        assertEquals("E1", ResponseHandlerForApm.createApmData(600, "").getTe());
        assertEquals("E1", ResponseHandlerForApm.createApmData(99, "").getTe());
        assertEquals("E1", ResponseHandlerForApm.createApmData(-1, "timeout").getTe());

        // A recorded code read back as text is typed the same way; text that is no number is a network error.
        assertEquals("E2", ResponseHandlerForApm.parseApmData("502", "").getTe());
        NetApmData unknown = ResponseHandlerForApm.parseApmData("SSLHandshake", "");
        assertEquals("E1", unknown.getTe());
        assertEquals(-1, unknown.getResultCode());
    }

    @Test
    public void anAnswerIsAServerErrorABadAnswerOrASuccess() {
        NetApmData refused = ResponseHandlerForApm.fromContent(503, "busy".getBytes());
        assertEquals("E2", refused.getTe());
        assertEquals(503, refused.getResultCode());
        assertFalse(refused.isSuccess());

        NetApmData empty = ResponseHandlerForApm.fromContent(200, new byte[0]);
        assertEquals("E3", empty.getTe());
        assertEquals("E3", ResponseHandlerForApm.fromContent(200, null).getTe());

        NetApmData good = ResponseHandlerForApm.fromContent(200, "{}".getBytes());
        assertTrue(good.isSuccess());
        assertEquals(200, good.getStatusCode());
        assertEquals(0, good.getResultCode());
    }
}
