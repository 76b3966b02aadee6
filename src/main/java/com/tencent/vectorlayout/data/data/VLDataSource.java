/*
 * Forwards every data operation to an IVLCardDataInfo, and binds the reactivity to that data at
 * construction. append, insert and remove turn the returned OperResult into a boolean, and treat a
 * null result as failure. Both update overloads reach updateData, which wraps the store write in a
 * trace section. Subclasses can change writes through the protected deleteData and the public
 * updateData.
 */
package com.tencent.vectorlayout.data.data;

import com.tencent.vectorlayout.data.input.IVLCardDataInfo;
import com.tencent.vectorlayout.data.input.VLJsonCardDataInfo;
import com.tencent.vectorlayout.data.keypath.VLKeyPath;
import com.tencent.vectorlayout.data.reactivity.VLReactivity;
import com.tencent.vectorlayout.vnutil.trace.VLSystrace;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

// VLDataSource是整个界面数据的唯一来源。
@SdkMark(code = 111)
public class VLDataSource implements IVLDataSource {

  private static final String TAG = "VLDataSource";

  /**
   * The single backing store; every query and write made through this class ends here.
   */
  protected final IVLCardDataInfo mData;

  static {
    SdkLoadIndicator_111.trigger();
  }

  public VLDataSource(VLReactivity reactivity, IVLCardDataInfo data) {
    // Without data, an empty JSON-backed store is used, and it parses to an empty root on first
    // access.
    if (data == null) {
      data = new VLJsonCardDataInfo(null);
    }

    mData = data;
    // Binding here sets the reactivity before anything reads the root, which the JSON store needs
    // in order to build its tree.
    data.setVLReactivity(reactivity);
  }

  /**
   * 向 keyPath 指向的数组追加数据
   */
  @Override
  public boolean append(VLKeyPath keyPath, Object... appendValue) {
    IVLCardDataInfo.OperResult result = mData.append(keyPath, appendValue);

    // A null result means the store rejected the call, for the JSON store an empty path or no
    // values, and is reported as false.
    if (result == null) {
      return false;
    }
    return result.success;
  }

  public boolean delete(VLKeyPath keyPath) {
    return deleteData(keyPath);
  }

  protected boolean deleteData(VLKeyPath keyPath) {
    return mData.delete(keyPath);
  }

  @Override
  public VLReactivity getReactivity() {
    return mData.getVLReactivity();
  }

  public JSONObject getRootJsonObject() {
    return mData.getRootObject();
  }

  @Override
  public boolean insert(VLKeyPath keyPath, Object data) {

    IVLCardDataInfo.OperResult result = mData.insert(keyPath, data);
    if (result == null) {
      return false;
    }
    return result.success;
  }

  @Override
  public void removeObservableNode(VLKeyPath keyPath) {

  }

  /**
   * 在 keyPath 的最后一个数组, 从 index 删除 count 个数据
   */
  @Override
  public boolean remove(VLKeyPath keyPath, int index, int count) {
    IVLCardDataInfo.OperResult result = mData.remove(keyPath, index, count);
    if (result == null) {
      return false;
    }

    return result.success;
  }

  @Override
  public void replace(JSONObject newData) {
    mData.replace(newData);
  }

  @Override
  public Set<String> rootKeys() {
    // query(null) returns the root object; a store returning anything else would fail this cast.
    JSONObject rootJsonObject = (JSONObject) mData.query(null);
    // LinkedHashSet keeps the root's iteration order and gives a mutable set, which
    // VLPageDataSource adds to.
    Set<String> keys = new LinkedHashSet<>();
    for (Iterator<String> it = rootJsonObject.keys(); it.hasNext(); ) {
      String key = it.next();
      keys.add(key);
    }
    return keys;
  }

  /**
   * 更新 keyPath 处的数据；keyPath 为空时替换整棵树。
   */
  @Override
  public boolean update(VLKeyPath keyPath, Object value) {
    return update(keyPath, value, null);
  }

  /**
   * 第三个参数在此实现中未使用
   */
  @Override
  public boolean update(VLKeyPath keyPath, Object value, Object extra) {
    return updateData(keyPath, value);
  }

  public boolean updateData(VLKeyPath keyPath, Object value) {
    // The store write is timed as a trace section named VLDataSource UpdateData.
    VLSystrace.beginSection("VLDataSource UpdateData");
    boolean result = mData.update(keyPath, value);
    VLSystrace.endSection();
    return result;
  }


  @Override
  public Object query(VLKeyPath keyPath) {
    return mData.query(keyPath);
  }

  @Override
  public List<Object> queryArrayValues(VLKeyPath keyPath, int from, int length) {
    return mData.queryArrayValues(keyPath, from, length);
  }
}
