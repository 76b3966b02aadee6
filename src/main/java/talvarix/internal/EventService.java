package talvarix.internal;

import java.util.ArrayList;

import sdk.SdkMark;

/**
 * Reports an SDK event by its numeric id (emid) with a value. Registered in SdkBootstrap.initBase().
 */
@SdkMark(code = 58)
public interface EventService {
    void report(int eventId, String value);

    void report(int eventId, int value);

    /** Hands on the items of a remote-config push (DispatchCallback, sub type 6280). */
    void dispatch(ArrayList<String> items);
}
