package app.mediastore;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of a goods request: status 1 is success, items are the goods in request order.
 */
public class FeeGoodsReqResult {

    private int status;

    private List<FeeGoods> items = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<FeeGoods> getItems() {
        return items;
    }

    public void setItems(List<FeeGoods> items) {
        this.items = items != null ? items : new ArrayList<FeeGoods>();
    }
}
