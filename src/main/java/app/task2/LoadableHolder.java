/*
 * Wraps a value together with its list position, a loaded flag, a FeeGoods and a FeeGoodsItem
 * reference, and a dataSource code. Position starts at -1; the other fields stay null, false or 0
 * until set. Most getters and the two reference setters first consult the proxy, which can supply
 * the result or skip the write, while position and dataSource are plain field accesses.
 */
package app.task2;

import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 包装一个对象，并持有其相关实例与所在位置
 */

public class LoadableHolder<T> {

    /**
     * Package-private, so code in app.task2 can also set it directly without calling setPosition.
     */
    int position;
    private T value;
    private boolean loaded;
    private FeeGoods observer;
    private FeeGoodsItem fetcher;
    /**
     * Where the data came from; DownloadStartUtil marks a song bought in this download flow with 1
     * and hands the value on to the holder that replaces this one. 0 until set.
     */
    private int dataSource;

    public LoadableHolder(T value) {
        super();
        // Stays -1 until setPosition assigns an index.
        this.position = -1;
        this.value = value;
    }

    /**
     *  获取 LoadableHolder 泛型内容
     */
    public T getValue() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 535221644853303L);
            if (proxyResult.isSupported) {
                // The cast is unchecked, so a wrong type from the proxy only fails where the
                // caller uses the value.
                return (T) proxyResult.result;
            }
        }
        return this.value;
    }

    /**
     *  获取当前存储数据实例
     */
    public FeeGoods getObserver() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 535238824722995L);
            if (proxyResult.isSupported) {
                return (FeeGoods) proxyResult.result;
            }
        }
        return this.observer;
    }
    /**
     *  获取当前数据处理实例
     */
    public FeeGoodsItem getFetcher() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 535230234788401L);
            if (proxyResult.isSupported) {
                return (FeeGoodsItem) proxyResult.result;
            }
        }
        return this.fetcher;
    }
    /**
     *  获取当前对象所在list的position
     */
    public int getPosition() {
        return this.position;
    }
    /**
     *  返回当前数据的loaded状态
     */
    public boolean isLoaded() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 535213054918709L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.loaded;
    }


    /**
     *  设置当前数据的存储实例
     */
    public void setObserver(FeeGoods observer) {
        // When the proxy claims the call, the field is not written.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(observer, this, 535243119690292L).isSupported) {
            return;
        }
        this.observer = observer;
    }
    /**
     *  设置当前数据的处理实例
     */
    public void setFetcher(FeeGoodsItem fetcher) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(fetcher, this, 535234529755698L).isSupported) {
            return;
        }
        this.fetcher = fetcher;
    }
    /**
     *  设置当前对象所在list的position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     *  获取当前数据的来源
     */
    public int getDataSource() {
        return this.dataSource;
    }

    /**
     *  设置当前数据的来源
     */
    public void setDataSource(int dataSource) {
        // No range check, so any int is stored as given.
        this.dataSource = dataSource;
    }
}
