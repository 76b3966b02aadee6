package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Stand-in for the vendor's server link: the per-process context of a shark client (its name and
 * server environment) that a host subclasses to supply the request header (buildRequestParams)
 * and the SIM card description (getCardInfo); SharkOutletRequest is the tree's one. Only these
 * members are written here; the vendor's transport and request store are not in the tree.
 */
@SdkMark(code = 58)
public abstract class ProcessContext {
    static {
        SdkLoadIndicator_58.trigger();
    }

    /** The client's name (RemoteServiceLocator passes "<package>_TalvaRix"). */
    protected final String name;
    /** The server environment (hosts, urls, keys) the client talks to. */
    protected final EnvironmentConfig environment;

    public ProcessContext(String name, EnvironmentConfig environment) {
        this.name = name;
        this.environment = environment;
    }

    public String getName() {
        return name;
    }

    public EnvironmentConfig getEnvironment() {
        return environment;
    }

    /** The request header sent with each request. */
    public abstract ReportInfo2 buildRequestParams();

    /** The SIM card description, or null. */
    public abstract String getCardInfo();

    /** The request header as collected for a key refresh (KeyRefresher): the subclass's header. */
    public ReportInfo2 collectInfo() {
        return buildRequestParams();
    }
}
