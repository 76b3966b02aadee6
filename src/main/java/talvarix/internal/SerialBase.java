package talvarix.internal;

import java.io.Serializable;

import sdk.SdkMark;

/**
 * Base of the SDK's plain serializable value holders (VersionedParams).
 */
@SdkMark(code = 58)
public abstract class SerialBase implements Serializable {
}
