/*
 * Serves queries for paths that start with vlbundle from an optional bundle data source, and all
 * other paths from its own data. Only query, queryArrayValues and rootKeys are routed this way;
 * writes inherited from VLDataSource always go to its own data. rootKeys merges the root keys of
 * both sources.
 */
package com.tencent.vectorlayout.data.data;

import androidx.annotation.Nullable;

import com.tencent.vectorlayout.data.input.IVLCardDataInfo;
import com.tencent.vectorlayout.data.keypath.VLKeyPath;
import com.tencent.vectorlayout.data.reactivity.VLReactivity;

import java.util.List;
import java.util.Set;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class VLPageDataSource extends VLDataSource {

  /**
   * Prefix matched with startsWith to choose the bundle source.
   */
  private static final VLKeyPath VL_BUNDLE_KEY_PATH;

  private final VLWeakObserverDataSource mBundleDataSource;

  static {
    SdkLoadIndicator_111.trigger();
    VL_BUNDLE_KEY_PATH = new VLKeyPath("vlbundle");
  }

  public VLPageDataSource(
      VLReactivity reactivity,
      IVLCardDataInfo data,
      @Nullable VLWeakObserverDataSource bundleDataSource) {
    super(reactivity, data);
    mBundleDataSource = bundleDataSource;
  }

  /**
   * Returns null for a null path, for a path without the prefix, or when there is no bundle
   * source, so callers fall back to their own data; for example vlbundle.title goes to the bundle
   * and title does not.
   */
  private VLDataSource getProperDataSource(VLKeyPath keyPath) {
    if (keyPath != null && keyPath.startsWith(VL_BUNDLE_KEY_PATH)) {
      return mBundleDataSource;
    }

    return null;
  }

  public VLWeakObserverDataSource getBundleDataSource() {
    return mBundleDataSource;
  }

  @Override
  public Object query(VLKeyPath keyPath) {
    VLDataSource p = getProperDataSource(keyPath);
    return p != null ? p.query(keyPath) : super.query(keyPath);
  }

  @Override
  public List<Object> queryArrayValues(VLKeyPath keyPath, int from, int length) {
    VLDataSource p = getProperDataSource(keyPath);
    return p != null
           ? p.queryArrayValues(keyPath, from, length)
           : super.queryArrayValues(keyPath, from, length);
  }

  @Override
  public Set<String> rootKeys() {
    // Own keys come first; a key present in both sources appears once.
    Set<String> keys = super.rootKeys();
    if (mBundleDataSource != null) {
      Set<String> keys1 = mBundleDataSource.rootKeys();
      keys.addAll(keys1);
    }
    return keys;
  }

  public void release() {
  }
}
