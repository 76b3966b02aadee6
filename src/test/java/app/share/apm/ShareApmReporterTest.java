package app.share.apm;

import static org.junit.Assert.assertEquals;

import java.net.SocketTimeoutException;

import netapm.NetApmData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A share step that failed with an exception is recorded with the exception's error code and
 * type, and its message cut to 6 characters as the error message (sent as fs).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareApmReporterTest {

    @Test
    public void aFailedShareKeepsItsExceptionMessageCutToSixCharacters() {
        NetApmData data = ShareApmReporter.parseException(new SocketTimeoutException("timeout error"));
        assertEquals("E1", data.getErrorType());
        assertEquals("1000006", data.getErrorCode());
        assertEquals("timeou", data.getErrorMessage());
    }
}
