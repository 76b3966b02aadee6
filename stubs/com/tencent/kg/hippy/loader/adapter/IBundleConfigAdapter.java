// Stand-in for the Hippy/Evvivo loader SDK (com.tencent.kg.hippy.loader, not served by any registry): where the loader keeps each project's bundle version and url.
package com.tencent.kg.hippy.loader.adapter;

public interface IBundleConfigAdapter {
    String getProjectVersion(String project);

    void setProjectVersion(String project, String version);

    String getProjectUrl(String project);

    void setProjectUrl(String project, String url);

    void clearAllVersion(boolean sync);

    void removeProjectVersion(String project);

    void removeProjectUrl(String project);
}
