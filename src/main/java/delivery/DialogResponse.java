package delivery;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog service's answer to one dialog request (dialog.stats.DialogRequestCallback): whether
 * the request succeeded, whether the frequency rules let the dialog show, the result read as the
 * callback's data type, and the delivery configs that come with it.
 */
public class DialogResponse<T> {
    private final boolean success;
    private final boolean canShow;
    private final T result;
    private final List<Object> configList;

    public DialogResponse(boolean success, boolean canShow, T result, List<Object> configList) {
        this.success = success;
        this.canShow = canShow;
        this.result = result;
        this.configList = configList != null ? configList : new ArrayList<>();
    }

    /** A request that got no answer: not successful, nothing may show. */
    public static <T> DialogResponse<T> failed() {
        return new DialogResponse<>(false, false, null, null);
    }

    public boolean isSuccess() {
        return success;
    }

    /** Whether the frequency rules let the dialog show now. */
    public boolean canShow() {
        return canShow;
    }

    public boolean hasResult() {
        return result != null;
    }

    public T getResult() {
        return result;
    }

    /** Never null; empty when the answer carried no config. */
    public List<Object> getConfigList() {
        return configList;
    }
}
