package com.facebook.litho;

import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.facebook.rendercore.MountDelegateInput;
import com.facebook.rendercore.MountDelegateTarget;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import rendertree.LayoutNode;

import extensions.ExtensionBase;
import extensions.ExtensionState;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * An extension which exposes certain {@link TestItem}'s based on the component's test key and
 * component
 */
@SdkMark(code = 111)
public class EndToEndTestingExtension
    extends ExtensionBase<EndToEndTestingExtension.EndToEndTestingExtensionInput, Void> {

  static {
    SdkLoadIndicator_111.trigger();
  }

  @SdkMark(code = 111)
  public interface EndToEndTestingExtensionInput extends MountDelegateInput {

    /**
     * Get {@link TestItemInfo} at the given index
     *
     * @param index index of the test item
     */
    TestItemInfo getTestItemInfo(int index);

    /** Get {@link LayoutNode} at the given index */
    LayoutNode getLayoutNode(int index);

    /** Get the number of items to expose as {@link TestItem}'s */
    int getTestItemCount();

    /** Get the number of {@link LayoutNode}'s */
    int getNodeCount();
  }

  /**
   * Several components can share a test key, so each key maps to a deque of its items in input
   * order.
   */
  private final Map<String, Deque<TestItem>> itemsByKey = new HashMap<>();
  private final MountDelegateTarget mountTarget;

  /**
   * Set only in onPrepare. onMount and findComponentHost dereference it, so onPrepare must come
   * first.
   */
  private EndToEndTestingExtensionInput input;

  public EndToEndTestingExtension(MountDelegateTarget mountTarget) {
    this.mountTarget = mountTarget;
  }

  @Nullable
  private ComponentHost findComponentHost(TestItemInfo testItemInfo) {
    // Scroll through the nodes until we find the match.
    int numNodes = input.getNodeCount();
    // Linear scan for every test item, so building the map costs items times nodes steps.
    for (int i = 0; i < numNodes; i++) {
      final LayoutNode layoutNode = input.getLayoutNode(i);
      // Now check for a matching id
      long nodeId = LayoutOutput.getLayoutOutput(layoutNode).getId();
      if (nodeId == testItemInfo.getId()) {
        // Found a match, get the parent node
        final LayoutNode parentNode = layoutNode.getParent();
        // A node without a parent is a root, so its test item gets a null host.
        if (parentNode == null) {
          return null;
        }
        // Get the parent node id and look up the parent host
        return (ComponentHost) mountTarget.getMountedContent(parentNode.getLayoutInfo().getId());
      }
    }

    return null;
  }

  /** Walk through the test items and generate TestItems to map them by key. */
  private void buildItemMap() {
    if (itemsByKey == null) {
      return;
    }
    // Rebuilt from scratch on every mount, so items from an earlier mount never remain.
    itemsByKey.clear();
    int numTestItems = input.getTestItemCount();
    for (int i = 0; i < numTestItems; i++) {
      final TestItemInfo testItemInfo = input.getTestItemInfo(i);
      long id = testItemInfo.getId();

      TestItem testItem = new TestItem();
      testItem.setHost(findComponentHost(testItemInfo));
      testItem.setBounds(testItemInfo.getBounds());
      testItem.setKey(testItemInfo.getKey());

      testItem.setContent(mountTarget.getMountedContent(id));
      Deque<TestItem> testItemList = itemsByKey.get(testItemInfo.getKey());
      if (testItemList == null) {
        testItemList = new LinkedList<TestItem>();
      }
      testItemList.add(testItem);
      // Putting the same list again for a known key is harmless, and it stores lists created in
      // this pass.
      itemsByKey.put(testItemInfo.getKey(), testItemList);
    }
  }

  @Override
  public void onMount(ExtensionState<Void> state) {
    buildItemMap();
  }

  @Override
  public void onUnmount(ExtensionState<Void> state) {}

  @Override
  public void onUnbind(ExtensionState<Void> state) {}

  @Override
  public void onViewportChanged(ExtensionState<Void> state, Rect rect) {}

  @Override
  public void onPrepare(
      ExtensionState<Void> state, EndToEndTestingExtensionInput input, Rect rect) {
    this.input = input;
  }

  @Override
  protected Void getDefaultResult() {
    return null;
  }
}
