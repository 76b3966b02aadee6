package h5bwc;

import bwc.H5Bwc;

/** Created by the web fragment for offline H5 links (next to the resource preload); callers use no members. */
public class H5BwcController implements H5Bwc {
}
