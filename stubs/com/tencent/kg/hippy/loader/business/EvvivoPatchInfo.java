// Stand-in for the Hippy/Evvivo loader SDK (com.tencent.kg.hippy.loader, not served by any registry): a bundle patch of a project, as the loader hands it to PatchDownloadAdapter.
package com.tencent.kg.hippy.loader.business;

public class EvvivoPatchInfo {
    public String projectName = "";
}
