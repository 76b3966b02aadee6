/*
 * Process-wide holder that lazily creates one instance with double-checked locking and keeps a
 * single MaterialPickerViewModel reference until clear or setViewModel replaces it.
 */
package materialpicker2;

/**
 * 简介：用于缓存MaterialPickerViewModel
 */
public class MaterialPickerHolder {
    /**
     * volatile so the unsynchronized first check in getInstance sees a fully built instance.
     */
    private static volatile MaterialPickerHolder instance;
    private MaterialPickerViewModel viewModel;

    public static MaterialPickerHolder getInstance() {
        if (instance == null) {
            synchronized (MaterialPickerHolder.class) {
                if (instance == null) {
                    instance = new MaterialPickerHolder();
                }
            }
        }
        return instance;
    }

    public MaterialPickerViewModel getViewModel() {
        return viewModel;
    }

    public void clear(){
        viewModel = null;
    }

    public void setViewModel(MaterialPickerViewModel viewModel) {
        this.viewModel = viewModel;
    }

}
