package playinfo;

/**
 * What was found about the local file of a queue entry before it was played: whether the file
 * exists and whether it passed the audio security check. Either stays null while unchecked.
 */
public class LocalPlayInfo {
    private Boolean fileExists;
    private Boolean fileValid;

    public Boolean isFileExists() {
        return fileExists;
    }

    public Boolean isFileValid() {
        return fileValid;
    }
}
