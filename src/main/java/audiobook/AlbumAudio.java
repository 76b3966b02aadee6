package audiobook;

import com.zaltatro.android.audiobook.entity.KGEvbeVik;

import java.util.ArrayList;

/**
 * One page of an audiobook album's chapter list: status 1 is success (else error_code), the
 * chapters (data), the album's chapter total, whether the server lists them in reverse, and
 * errorType -1 when the answer could not be parsed.
 */
public class AlbumAudio {
    private int status;
    private int error_code;
    private int errorType;
    private int total;
    private boolean reverse;
    private ArrayList<KGEvbeVik> data;

    public boolean isSuccess() {
        return status == 1;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorCode(int errorCode) {
        this.error_code = errorCode;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public ArrayList<KGEvbeVik> getData() {
        return data;
    }

    /** The chapters; the same list as getData. */
    public ArrayList<KGEvbeVik> getAudios() {
        return data;
    }

    public void setAudios(ArrayList<KGEvbeVik> audios) {
        this.data = audios;
    }
}
