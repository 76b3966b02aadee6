/*
 * Holds a path into nested data as an ordered list of key and index elements. The list is built
 * either by parsing a string such as a.b[0]['c'] or by the append methods. The string constructor
 * runs initElementList, which walks the characters through a CharQueue, cuts tokens with
 * getNextToken and adds the non-empty ones through saveElement. Each method that changes the list
 * clears the cached parent so that getParent rebuilds it. equals and startsWith compare elements
 * with Utils.equals, isSameTarget checks kind and value directly, and startsWithLoose uses
 * equalsLoose.
 */
package com.tencent.vectorlayout.data.keypath;

import com.tencent.nutz.el.parse.CharQueue;
import com.tencent.nutz.el.parse.CharQueueDefault;
import com.tencent.vectorlayout.vnutil.tool.Utils;
import com.tencent.vectorlayout.vnutil.tool.VLLogger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class VLKeyPath {

  private static final String TAG = "VLKeyPath";

  private List<VLKeyPathElement> mElementList = new ArrayList<>();

  /**
   * Set only by the string constructor and shallowCopy; when present, getKeyPathString returns it
   * instead of rebuilding text from the elements.
   */
  private String mKeyPathString;

  /**
   * Cached result of getParent; append and remove reset it to null so the next getParent rebuilds
   * it from the current list.
   */
  private VLKeyPath mParentPath;

  static {
    SdkLoadIndicator_111.trigger();
  }

  public VLKeyPath() {
    mParentPath = null;
  }

  public VLKeyPath(String keyPathString) {
    mParentPath = null;
    mKeyPathString = keyPathString;
    initElementList(keyPathString);
  }

  /**
   * Takes the list as given without copying; getParent and subKeyPath pass subList views, which
   * read through to the source path's list.
   */
  private VLKeyPath(List<VLKeyPathElement> elementList) {
    mParentPath = null;
    mElementList = elementList;
  }

  public VLKeyPath append(String key) {
    mElementList.add(new VLKeyPathElement(VLKeyPathElement.Type.KEY, key));
    mParentPath = null;
    return this;
  }

  public VLKeyPath append(int index) {
    mElementList.add(new VLKeyPathElement(VLKeyPathElement.Type.INDEX, index));
    mParentPath = null;
    return this;
  }

  public VLKeyPath append(VLKeyPath path) {
    mElementList.addAll(path.getElementList());
    mParentPath = null;
    return this;
  }

  /**
   * Copies elements from fromLevel to the end of path, and a fromLevel out of range adds nothing.
   * Example: for path a.b.c with fromLevel 1, elements b and c are appended.
   */
  public VLKeyPath append(VLKeyPath path, int fromLevel) {
    List<VLKeyPathElement> elementList = path.getElementList();
    int length = elementList.size();
    if (fromLevel < 0 || fromLevel >= length) {
      return this;
    }
    for (int level = fromLevel; level < length; level++) {
      mElementList.add(elementList.get(level));
    }
    mParentPath = null;
    return this;
  }

  /**
   * Integer.parseInt throws NumberFormatException for index text that is not a plain integer, such
   * as [x] or [ 1].
   */
  private VLKeyPathElement createElement(String elementString, boolean isIndex) {
    if (isIndex) {
      return new VLKeyPathElement(VLKeyPathElement.Type.INDEX, Integer.parseInt(elementString));
    }
    return new VLKeyPathElement(VLKeyPathElement.Type.KEY, elementString);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof VLKeyPath)) {
      return false;
    }
    VLKeyPath other = (VLKeyPath) o;
    return Utils.equals(this.mElementList, other.mElementList);
  }

  public VLKeyPathElement get(int index) {
    if (isIndexInvalid(index)) {
      return null;
    }
    return mElementList.get(index);
  }

  public VLKeyPathElement getFirst() {
    if (isEmpty()) {
      return null;
    }
    return get(0);
  }

  /**
   * Without a stored string, keys are joined with dots and indexes are wrapped in brackets with no
   * dot before them; elements a, 0, b give a[0].b, and a leading index gives [0].a.
   */
  public String getKeyPathString() {
    if (mKeyPathString != null) {
      return mKeyPathString;
    }
    if (mElementList.size() == 0) {
      return "";
    }
    StringBuilder stringBuilder = new StringBuilder();
    for (VLKeyPathElement element : mElementList) {
      if (element.isIndex()) {
        stringBuilder.append('[');
        stringBuilder.append(element.getValue());
        stringBuilder.append(']');
      } else {
        if (stringBuilder.length() > 0) {
          stringBuilder.append('.');
        }
        stringBuilder.append(element.getValue());
      }
    }
    return stringBuilder.toString();
  }

  public VLKeyPathElement getLast() {
    if (isEmpty()) {
      return null;
    }
    return get(mElementList.size() - 1);
  }

  private List<VLKeyPathElement> getElementList() {
    return mElementList;
  }

  /**
   * A path of zero or one element gets an empty parent; otherwise the parent covers all but the
   * last element, so a.b.c gives a.b.
   */
  public VLKeyPath getParent() {
    if (mParentPath != null) {
      return mParentPath;
    }
    if (mElementList.size() <= 1) {
      mParentPath = new VLKeyPath();
    } else {
      mParentPath = new VLKeyPath(mElementList.subList(0, mElementList.size() - 1));
    }
    return mParentPath;
  }

  /**
   * With stopChar 0 the token ends before any quote, dot or bracket, which stays in the queue for
   * the caller; with a real stopChar the stop character is consumed but not added. Returns an
   * empty string when nothing was read.
   */
  private String getNextToken(CharQueue cq, StringBuilder builder, char stopChar) {
    builder.setLength(0);
    while (!cq.isEmpty()) {
      char c = cq.peek();
      if (stopChar == (char) 0) {
        if (c == '"' || c == '\'' || c == '.' || c == '[' || c == ']') {
          break;
        }
      } else if (c == stopChar) {
        cq.poll();
        break;
      }
      cq.poll();
      builder.append(c);
    }
    return builder.length() == 0 ? "" : builder.toString();
  }

  /**
   * Trace for a.b[2]['c']: a and b are read as keys and the dot between them is skipped, [2]
   * yields index 2 with the ] consumed, and [' starts a quoted key read up to the matching quote,
   * giving key c, after which the rest up to ] is discarded.
   */
  private void initElementList(String keyPathString) {
    if (Utils.isEmpty(keyPathString)) {
      return;
    }
    StringBuilder tokenBuilder = new StringBuilder();
    CharQueue charQueue = new CharQueueDefault(new StringReader(keyPathString));
    while (!charQueue.isEmpty()) {
      char c = charQueue.peek();
      if (Character.isJavaIdentifierPart(c)) {
        saveElement(getNextToken(charQueue, tokenBuilder, (char) 0), false);
        continue;
      }
      if (c == '.') {
        charQueue.poll();
        continue;
      }
      if (c == '[') {
        charQueue.poll();
        c = charQueue.peek();
        if (c != '"' && c != '\'') {
          saveElement(getNextToken(charQueue, tokenBuilder, ']'), true);
          continue;
        }
        charQueue.poll();
        saveElement(getNextToken(charQueue, tokenBuilder, c), false);
        // consume up to the closing ]
        getNextToken(charQueue, tokenBuilder, ']');
        continue;
      }
      // Any other character, such as a space or a quote outside brackets, ends parsing; elements
      // already read are kept.
      charQueue.poll();
      if (VLLogger.VL_LOG_LEVEL <= 0) {
        VLLogger.e(TAG, "Invalid KeyPath: " + keyPathString);
      }
      return;
    }
  }

  /**
   * Valid indexes run from 0 to size - 1; on an empty path size - 1 is -1, so every index is
   * invalid.
   */
  private boolean isIndexInvalid(int index) {
    return index < 0 || index > mElementList.size() - 1;
  }

  public boolean isEmpty() {
    return mElementList.isEmpty();
  }

  public boolean isLast(int index) {
    return index == mElementList.size() - 1;
  }

  /**
   * Unlike equals, this checks each level by hand: the lengths must match, and at each level both
   * elements must be of the same kind and hold the same index or key.
   */
  public boolean isSameTarget(VLKeyPath path) {
    if (path == null) {
      return false;
    }
    if (path == this) {
      return true;
    }
    int levelCount = mElementList.size();
    if (levelCount != path.mElementList.size()) {
      return false;
    }
    for (int level = 0; level < levelCount; level++) {
      VLKeyPathElement element1 = mElementList.get(level);
      VLKeyPathElement element2 = path.mElementList.get(level);
      if (element1.isIndex()) {
        if (element2.isKey()) {
          return false;
        }
        if (element1.optIndex() != element2.optIndex()) {
          return false;
        }
      } else {
        if (element2.isIndex()) {
          return false;
        }
        if (!element1.optKey().equals(element2.optKey())) {
          return false;
        }
      }
    }
    return true;
  }

  public int length() {
    return mElementList.size();
  }

  public boolean remove(int index) {
    if (isIndexInvalid(index)) {
      return false;
    }
    mElementList.remove(index);
    mParentPath = null;
    return true;
  }

  private void saveElement(String element, boolean isIndex) {
    int length = element.length();
    if (length == 0) {
      return;
    }
    mElementList.add(createElement(element, isIndex));
  }

  /**
   * The copy gets its own list holding the same element objects, plus the stored string, but no
   * cached parent.
   */
  public VLKeyPath shallowCopy() {
    VLKeyPath result = new VLKeyPath();
    result.mElementList.addAll(mElementList);
    result.mKeyPathString = mKeyPathString;
    return result;
  }

  public boolean startsWith(VLKeyPath path) {
    if (path == null || path.mElementList.size() > mElementList.size()) {
      return false;
    }
    int pathLevelSize = path.mElementList.size();
    for (int level = 0; level < pathLevelSize; level++) {
      VLKeyPathElement element1 = path.mElementList.get(level);
      VLKeyPathElement element2 = mElementList.get(level);
      if (!Utils.equals(element1, element2)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Same prefix walk as startsWith, but each level is matched with equalsLoose on the prefix's
   * element; an empty prefix matches any path.
   */
  public boolean startsWithLoose(VLKeyPath path) {
    if (path == null || path.mElementList.size() > mElementList.size()) {
      return false;
    }
    int pathLevelSize = path.mElementList.size();
    for (int level = 0; level < pathLevelSize; level++) {
      VLKeyPathElement element1 = path.mElementList.get(level);
      VLKeyPathElement element2 = mElementList.get(level);
      if (!element1.equalsLoose(element2)) {
        return false;
      }
    }
    return true;
  }

  /**
   * from is inclusive and to is exclusive, as in List.subList, which throws
   * IndexOutOfBoundsException for a bad range.
   */
  public VLKeyPath subKeyPath(int from, int to) {
    return new VLKeyPath(mElementList.subList(from, to));
  }

  @Override
  public String toString() {
    // Each value is followed by a bar, so elements a, 0 give a|0|.
    StringBuilder stringBuilder = new StringBuilder();
    for (VLKeyPathElement element : mElementList) {
      stringBuilder.append(element.getValue()).append("|");
    }
    return stringBuilder.toString();
  }
}
