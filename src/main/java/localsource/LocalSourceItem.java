package localsource;

/**
 * A Sword patch file kept on the device: its path and the command version it installs
 * (SwordEnv.loadLocalSourcePatch adds each to the command manager).
 */
public class LocalSourceItem {
    private String filePath;
    private String version;

    public String getFilePath() {
        return filePath;
    }

    public String getVersion() {
        return version;
    }
}
