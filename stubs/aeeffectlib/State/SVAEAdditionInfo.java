// Stand-in for the short-video AE effect engine library (aeeffectlib), which no registry serves: the
// user-defined layer sequence set on the effect manager, for one audio (mix id).
package aeeffectlib.State;

import java.io.Serializable;
import java.util.List;

public class SVAEAdditionInfo implements Serializable {
    public long audioID;
    public List<SVAEAdditionLayerInfo> _userDefinelayers;
}
