/*
 * Keeps card data as a JSON tree, parsed lazily from the original JSON string and wrapped by the
 * reactivity object on first access. Reads and writes find nodes by walking a key path from the
 * root through traversal, traversalMap and traversalArray, which switch between object keys and
 * array indexes. Given an OperResult, that walk also creates missing containers along the way.
 * Writes then act on the parent of the last path element. A whole-tree update keeps root keys that
 * start with an underscore, and deepCopy hands out fresh parses of the original string prepared
 * ahead on an IO thread.
 */
package com.tencent.vectorlayout.data.input;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.vectorlayout.data.keypath.VLKeyPath;
import com.tencent.vectorlayout.data.keypath.VLKeyPathElement;
import com.tencent.vectorlayout.data.reactivity.VLJSONArray;
import com.tencent.vectorlayout.data.reactivity.VLJSONObject;
import com.tencent.vectorlayout.data.reactivity.VLReactivity;
import com.tencent.vectorlayout.vnutil.tool.Utils;
import com.tencent.vectorlayout.vnutil.tool.VLLogger;
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class VLJsonCardDataInfo implements IVLCardDataInfo {

  /**
   * Source text for every parse; copies are built from this string, not from the current tree, so
   * later edits are not carried into copies.
   */
  private String mOriginalJson;
  private VLJSONObject mRootJsonObject;
  /**
   * Instances parsed ahead of time by preCopy; access is guarded by synchronizing on the list
   * itself.
   */
  private final LinkedList<VLJsonCardDataInfo> mPreloadCache = new LinkedList<>();
  /**
   * Must be set before the first root access, since parsing wraps the tree through it.
   */
  private VLReactivity mReactivity;

  static {
    SdkLoadIndicator_111.trigger();
  }

  public VLJsonCardDataInfo(String originalJson) {
    mOriginalJson = originalJson;
  }

  /**
   * 把固化数据填充到新的数据上面。
   * 固化数据的约定：
   * 1. 所有数据都在根节点下 2. 所有数据的 Key 都以 _ 开头
   */
  private void fillSolidifiedData(JSONObject data) {
    if (data == null) {
      return;
    }

    JSONObject oldRootObject = getRootJsonObject();
    if (oldRootObject == null) {
      return;
    }

    // 把固化数据填充到新的数据上面
    try {
      Iterator<String> keys = oldRootObject.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        // 找到固化数据
        if (!TextUtils.isEmpty(key) && key.startsWith("_")) {
          data.put(key, oldRootObject.opt(key));
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private VLJSONObject getRootJsonObject() {
    // Double-checked lazy init; a string that is empty, absent or fails to parse yields an empty
    // root object instead of an error.
    if (mRootJsonObject == null) {
      synchronized (this) {
        if (mRootJsonObject == null) {
          if (Utils.isEmpty(mOriginalJson)) {
            mRootJsonObject = mReactivity.reactiveRootObject(new JSONObject());
          } else {
            try {
              mRootJsonObject = mReactivity.reactiveRootObject(new JSONObject(mOriginalJson));
            } catch (Exception e) {
              mRootJsonObject = mReactivity.reactiveRootObject(new JSONObject());
              e.printStackTrace();
            }
          }
        }
      }
    }
    return mRootJsonObject;
  }


  private static Object optKeyPathData(VLKeyPath keyPath, int fromIndex, Object rootObject) {
    if (keyPath == null || keyPath.isEmpty() || rootObject == null) {
      return null;
    }

    // A JSONObject.NULL root is treated as no data, so the walk below ends at once with null.
    rootObject = unwrapInputData(rootObject);

    int size = keyPath.length();
    if (fromIndex < 0 || fromIndex >= size) {
      return null;
    }

    int lastIndex = size - 1;
    Object value = rootObject;
    for (int i = fromIndex; i <= lastIndex; i++) {
      VLKeyPathElement e = keyPath.get(i);
      if (e.isKey()) {
        String key = e.optKey();

        // Only a final element named length is special: it reads the size of an array or string,
        // or a real length key of an object; any other value gives null.
        if (i == lastIndex && key.equals("length")) {
          if (value instanceof JSONObject) {
            value = ((JSONObject) value).opt(key);
          } else if (value instanceof JSONArray) {
            value = ((JSONArray) value).length();
          } else if (value instanceof String) {
            value = ((String) value).length();
          } else {
            value = null;
          }
          continue;
        }

        if (value instanceof JSONObject) {
          value = ((JSONObject) value).opt(key);
        } else {
          value = null;
        }
      } else if (value instanceof JSONArray) {
        int index = e.optIndex();
        JSONArray array = (JSONArray) value;
        // An out-of-range index gives null instead of throwing, and the check below then ends the
        // walk.
        value = (index >= 0 && index < array.length()) ? array.opt(index) : null;
      } else {
        value = null;
      }

      if (value == null) {
        break;
      }
    }

    return wrapReturnData(value);
  }

  private boolean removeArrayItems(JSONArray jsonArray, int index, int length) {
    List<Object> removeItems = VLJSONArray.removeItems(jsonArray, index, length);
    // True only if at least one item was removed.
    return removeItems.size() > 0;
  }

  /**
   * 用新数据替换旧数据，并保留旧数据中的固化数据
   */
  private void replaceLightly(JSONObject newData) {
    if (newData == null) {
      newData = new JSONObject();
    }
    // Underscore keys must be copied from the old root before replace runs, because replace
    // overwrites the old content.
    fillSolidifiedData(newData);

    // 用新的数据替换掉旧的数据
    replace(newData);

  }

  /*
   * 从根节点开始沿 keyPath 取数据，result 不为空时会补建缺失的节点。
   * 最后一个 Key 为 "length" 时返回父节点的长度。
   */
  private Object traversal(VLKeyPath keyPath, IVLCardDataInfo.OperResult result) {
    if (keyPath == null || keyPath.isEmpty()) {
      // A null or empty path means the root itself.
      return getRootJsonObject();
    }

    String lastKey = keyPath.getLast().optKey();
    // 注意 Key 为 "length" 的特殊处理
    if ("length".equals(lastKey)) {
      VLKeyPath tmp = keyPath.getParent();
      // The parent is resolved first with the same result, so missing parents may be created; for
      // example list.length on a three-item array returns 3.
      Object o = traversal(tmp, result);

      if (o instanceof JSONArray) {
        JSONArray jsonArray = (JSONArray) o;
        return jsonArray.length();
      } else if (o instanceof String) {
        String str = (String) o;
        return str.length();
      } else if (o instanceof JSONObject) {
        JSONObject object = (JSONObject) o;
        return object.opt(lastKey);
      }

      return null;
    }

    JSONObject jsonObject = getRootJsonObject();
    return traversalMap(jsonObject, keyPath, 0, result);
  }

  private Object traversal(VLKeyPath keyPath) {
    return traversal(keyPath, null);
  }

  private Object traversalArray(JSONArray field, VLKeyPath keyPath, int from,
      IVLCardDataInfo.OperResult result) {
    VLKeyPathElement element = keyPath.get(from);
    Object child = field.opt(element.optIndex());
    // A container is only created when the index equals the array length, meaning it would be
    // appended; on a two-item array index 2 creates an item, while index 5 creates nothing and
    // yields null.
    if (keyPath.isLast(from)) {
      // 把 null 给替换为空的map,
      // keyPath上的所有元素在 JsonArray找不到时，即 null 替换为 JSONObject，这个 JSONObject为空(可以看成都不存在）
      if (JSONObject.NULL.equals(child) && result != null) {
        if (element.optIndex() == field.length()) {
          child = new JSONObject();
          field.put(child);
          // Records the first path position where something was created; later creations leave
          // that earlier value unchanged.
          if (result.firstCreateParentKeyPathIndex < 0) {
            result.firstCreateParentKeyPathIndex = from;
          }
        }

      }
      return child;
    }

    VLKeyPath nextKeyPath = keyPath;
    // The kind of the next element picks the container: an index needs an array, a key needs an
    // object.
    if (nextKeyPath.get(from + 1).isIndex()) {
      if (JSONObject.NULL.equals(child) && result != null) {
        if (element.optIndex() == field.length()) {
          child = new JSONArray();
          field.put(child);
          if (result.firstCreateParentKeyPathIndex < 0) {
            result.firstCreateParentKeyPathIndex = from;
          }
        }
      }

      if (child instanceof JSONArray) {
        return traversalArray((JSONArray) child, nextKeyPath, from + 1, result);
      } else {
        return null;
      }
    } else {
      if (JSONObject.NULL.equals(child) && result != null) {
        if (element.optIndex() == field.length()) {
          child = new JSONObject();
          field.put(child);
          if (result.firstCreateParentKeyPathIndex < 0) {
            result.firstCreateParentKeyPathIndex = from;
          }
        }

      }

      if (child instanceof JSONObject) {
        return traversalMap((JSONObject) child, nextKeyPath, from + 1, result);
      } else {
        return null;
      }
    }
  }


  private Object traversalMap(JSONObject field, VLKeyPath keyPath, int from,
      IVLCardDataInfo.OperResult result) {
    if (keyPath == null || keyPath.isEmpty()) {
      return field;
    }

    VLKeyPathElement element = keyPath.get(from);
    // A missing key makes opt return null, which JSONObject.NULL.equals also matches, so both
    // absent keys and explicit nulls are filled when creating.
    Object child = field.opt(element.optKey());
    if (keyPath.isLast(from)) {
      // On the last element a missing leaf becomes an empty object, even when the caller will then
      // store something else there.
      if (JSONObject.NULL.equals(child) && result != null) {// 把 null 给替换为空的map
        try {
          JSONObject newChild = new JSONObject();
          field.put(element.optKey(), newChild);
          child = newChild;
          if (result.firstCreateParentKeyPathIndex < 0) {
            result.firstCreateParentKeyPathIndex = from;
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      return child;
    }

    VLKeyPath nextKeyPath = keyPath;
    // Without a result nothing is created, and a missing or mismatched child ends the walk with
    // null.
    if (nextKeyPath.get(from + 1).isIndex()) {
      if (JSONObject.NULL.equals(child) && result != null) {
        try {
          JSONArray newChild = new JSONArray();
          field.put(element.optKey(), newChild);
          child = newChild;
          if (result.firstCreateParentKeyPathIndex < 0) {
            result.firstCreateParentKeyPathIndex = from;
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      if (child instanceof JSONArray) {
        //noinspection ConstantConditions
        return traversalArray((JSONArray) child, nextKeyPath, from + 1, result);
      } else {
        return null;
      }
    } else {
      if (JSONObject.NULL.equals(child) && result != null) {// 把 null 给替换为空的map
        try {
          JSONObject newChild = new JSONObject();
          field.put(element.optKey(), newChild);
          child = newChild;
          if (result.firstCreateParentKeyPathIndex < 0) {
            result.firstCreateParentKeyPathIndex = from;
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      if (child instanceof JSONObject) {
        //noinspection ConstantConditions
        return traversalMap((JSONObject) child, nextKeyPath, from + 1, result);
      } else {
        return null;
      }
    }
  }

  @Nullable
  private static Object unwrapInputData(Object object) {
    // Maps the JSONObject.NULL sentinel to Java null, compared by identity.
    return object == JSONObject.NULL ? null : object;
  }

  @Nullable
  private static Object wrapReturnData(Object object) {
    // Queries thus never return the JSONObject.NULL sentinel.
    return (object == JSONObject.NULL) ? null : object;
  }


  @SuppressWarnings("PointlessBooleanExpression")
  @Override
  public OperResult append(VLKeyPath keyPath, Object... inserts) {

    // These rejections return null, which VLDataSource turns into false.
    if (keyPath.isEmpty() || inserts == null || inserts.length == 0) {
      return null;
    }

    Object node = traversal(keyPath);
    // A missing node becomes a new array holding the values, stored through insert so that the
    // parent is created if needed; insert's result does not set appendIndex or appendCount.
    if (JSONObject.NULL.equals(node)) {
      JSONArray jsonArray = new JSONArray();
      for (Object i : inserts) {
        jsonArray.put(unwrapInputData(i));
      }
      return insert(keyPath, jsonArray);
    } else if (node instanceof JSONArray) {
      // Values are unwrapped in place, so the passed array itself is modified.
      for (int i = inserts.length - 1; i >= 0; i--) {
        inserts[i] = unwrapInputData(inserts[i]);
      }

      JSONArray jsonArray = (JSONArray) node;
      // Items go at the old end; for example, a three-item array given two values reports
      // appendIndex 3 and appendCount 2.
      int appendIndex = jsonArray.length();
      boolean appendResult = false;
      try {
        VLJSONArray.insertItems(jsonArray, appendIndex, inserts);
        appendResult = true;
      } catch (JSONException e) {
        VLLogger.e("VLJSON", "", e);
      }
      OperResult result = new OperResult();
      result.success = appendResult;
      result.appendIndex = appendIndex;
      result.appendCount = inserts.length;
      return result;
    }

    return null;
  }

  @Override
  public IVLCardDataInfo deepCopy() {
    // The IO task queued by preCopy locks the same list, so it cannot finish while this block
    // runs; the poll sees only copies prepared by earlier calls, and each call queues one more.
    synchronized (mPreloadCache) {
      preCopy();

      if (!mPreloadCache.isEmpty()) {
        VLJsonCardDataInfo dataInfo = mPreloadCache.poll();
        if (dataInfo != null) {
          return dataInfo;
        }
      }
      // This fallback copy has no reactivity set, so the caller must set one before it is read.
      return new VLJsonCardDataInfo(mOriginalJson);
    }
  }

  @SuppressWarnings("PointlessBooleanExpression")
  @Override
  public boolean delete(VLKeyPath keyPath) {
    if (keyPath.isEmpty()) {
      return false;
    }

    boolean success = false;
    VLKeyPathElement lastElement = keyPath.getLast();
    // The parent is resolved without creating anything; the last element must match the parent's
    // kind, an index for an array and a key for an object, or nothing is deleted.
    Object node = traversal(keyPath.getParent());
    if (node instanceof JSONArray && lastElement.isIndex()) {
      int index = lastElement.optIndex();
      return removeArrayItems((JSONArray) node, index, 1);
    } else {
      if (node instanceof JSONObject && lastElement.isKey()) {
        String key = lastElement.optKey();
        // Success depends on remove returning the old value, so a missing key reports false.
        success = ((JSONObject) node).remove(key) != null;
      }
    }

    return success;
  }

  @Override
  public JSONObject getRootObject() {
    return getRootJsonObject();
  }

  @Override
  public VLReactivity getVLReactivity() {
    return mReactivity;
  }

  @Override
  public OperResult insert(VLKeyPath keyPath, @Nullable Object object) {

    if (keyPath.isEmpty()) {
      return null;
    }

    OperResult result = new OperResult();
    VLKeyPathElement lastElement = keyPath.getLast();

    Object node = traversal(keyPath.getParent());
    // If the parent is missing, the full path is walked with result so missing containers are
    // created and firstCreateParentKeyPathIndex records where creation began; the parent is then
    // looked up again.
    if (JSONObject.NULL.equals(node)) {
      traversal(keyPath, result);
      node = traversal(keyPath.getParent());
    }

    if (node instanceof JSONArray && lastElement.isIndex()) {
      int index = lastElement.optIndex();
      try {
        JSONArray jsonArray = (JSONArray) node;
        // The index may equal the length, which appends; on a two-item array indexes 0 to 2 are
        // accepted.
        if (index >= 0 && index <= jsonArray.length()) {
          VLJSONArray.insertItems(jsonArray, index, new Object[]{unwrapInputData(object)});
          result.success = true;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if (node instanceof JSONObject && lastElement.isKey()) {
      String key = lastElement.optKey();
      try {
        JSONObject jsonObject = (JSONObject) node;
        jsonObject.put(key, unwrapInputData(object));
        result.success = true;
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  public void preCopy() {
    // The copy is built on an IO thread; when reactivity is set it is wrapped and parsed there, so
    // deepCopy can return a ready tree.
    VLThreadManager.getInstance().execIo(new Runnable() {
      @Override
      public void run() {
        synchronized (mPreloadCache) {
          VLJsonCardDataInfo dataInfo = new VLJsonCardDataInfo(mOriginalJson);
          if (mReactivity != null) {
            dataInfo.setVLReactivity(mReactivity);
            dataInfo.getRootJsonObject();
          }
          mPreloadCache.add(dataInfo);
        }
      }
    });
  }

  @Override
  public Object query(VLKeyPath keyPath) {
    Object object = traversal(keyPath);
    return wrapReturnData(object);
  }

  @Override
  public List<Object> queryArrayValues(VLKeyPath keyPath, int from, int length) {
    // The whole range must exist; on a five-item array, from 3 with length 3 needs index 5 and
    // returns null instead of a partial list.
    if (from < 0 || length <= 0) {
      return null;
    }

    Object object = traversal(keyPath);
    if (!(object instanceof JSONArray)) {
      return null;
    }
    JSONArray jsonArray = (JSONArray) object;

    int size = from + length;
    if (size > jsonArray.length()) {
      return null;
    }

    List<Object> result = new ArrayList<>(length);
    for (int i = from; i < size; i++) {
      result.add(wrapReturnData(jsonArray.opt(i)));
    }

    return result;
  }

  @Override
  public OperResult remove(VLKeyPath keyPath, int index, int length) {

    if (keyPath.isEmpty() || index < 0 || length <= 0) {
      return null;
    }

    // Unlike delete, keyPath points at the array itself, not at an item.
    Object object = traversal(keyPath);
    if (!(object instanceof JSONArray)) {
      return null;
    }
    JSONArray jsonArray = (JSONArray) object;

    if (index >= jsonArray.length()) {
      return null;
    }

    // The count is clamped to the items left; with five items, index 3 and length 10, two items
    // are removed and removeCount is 2.
    int removeCount = Math.min(length, jsonArray.length() - index);
    removeArrayItems(jsonArray, index, removeCount);

    OperResult result = new OperResult();
    result.success = true;
    result.removeIndex = index;
    result.removeCount = removeCount;
    return result;
  }

  @Override
  public void replace(JSONObject newData) {
    JSONObject rightObject = newData == null ? new JSONObject() : newData;
    // The existing root instance is kept and given the new content through replaceTarget;
    // mRootJsonObject is not reassigned here.
    getRootJsonObject().replaceTarget(rightObject);
  }

  @Override
  public void setVLReactivity(VLReactivity reactivity) {
    mReactivity = reactivity;
  }

  @Override
  public boolean update(VLKeyPath keyPath, @Nullable Object newData) {
    // An empty path replaces the whole tree, but only with an object, and keeps underscore root
    // keys through replaceLightly; any other value fails.
    if (keyPath == null || keyPath.isEmpty()) {
      Object wrapData = unwrapInputData(newData);
      if (wrapData instanceof JSONObject) {
        replaceLightly((JSONObject) wrapData);
        return true;
      } else {
        return false;
      }
    }

    Object node = traversal(keyPath.getParent());
    VLKeyPathElement lastElement = keyPath.getLast();
    // Array updates only overwrite existing slots; an index equal to the length is not appended,
    // unlike in insert.
    if (node instanceof JSONArray && lastElement.isIndex()) {
      JSONArray jsonArray = (JSONArray) node;
      int index = lastElement.optIndex();
      if (index >= 0 && index < jsonArray.length()) {
        try {
          jsonArray.put(index, unwrapInputData(newData));
          return true;
        } catch (JSONException e) {
          return false;
        }
      }
    } else if (node instanceof JSONObject && lastElement.isKey()) {
      JSONObject jsonObject = (JSONObject) node;
      try {
        jsonObject.put(lastElement.optKey(), unwrapInputData(newData));
        return true;
      } catch (JSONException e) {
        return false;
      }
    }

    return false;
  }

}
