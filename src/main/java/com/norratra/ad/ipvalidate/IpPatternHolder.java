package com.norratra.ad.ipvalidate;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * The patterns IpAddressValidator tries in order; each captures the parts of an address that are
 * then checked one by one.
 */
public final class IpPatternHolder implements Serializable {

    /** The dotted IPv4 form: four groups of one to three digits. */
    public final Pattern[] patterns = {Pattern.compile("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$")};
}
