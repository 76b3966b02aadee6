// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBViewPagerFeature, in the shape of flatc's object API: one field per
 * table field, filled by FBViewPagerFeature.unpackTo and read back by FBViewPagerFeature.pack.
 */
public class FBViewPagerFeatureT {
  private FBAttributeT interval;
  private FBAttributeT autoplay;
  private FBAttributeT circular;
  private FBAttributeT pageGap;
  private FBAttributeT previousMargin;
  private FBAttributeT nextMargin;
  private FBAttributeT initIndex;
  private FBAttributeT swipEnabled;

  public FBAttributeT getInterval() { return interval; }

  public void setInterval(FBAttributeT interval) { this.interval = interval; }

  public FBAttributeT getAutoplay() { return autoplay; }

  public void setAutoplay(FBAttributeT autoplay) { this.autoplay = autoplay; }

  public FBAttributeT getCircular() { return circular; }

  public void setCircular(FBAttributeT circular) { this.circular = circular; }

  public FBAttributeT getPageGap() { return pageGap; }

  public void setPageGap(FBAttributeT pageGap) { this.pageGap = pageGap; }

  public FBAttributeT getPreviousMargin() { return previousMargin; }

  public void setPreviousMargin(FBAttributeT previousMargin) { this.previousMargin = previousMargin; }

  public FBAttributeT getNextMargin() { return nextMargin; }

  public void setNextMargin(FBAttributeT nextMargin) { this.nextMargin = nextMargin; }

  public FBAttributeT getInitIndex() { return initIndex; }

  public void setInitIndex(FBAttributeT initIndex) { this.initIndex = initIndex; }

  public FBAttributeT getSwipEnabled() { return swipEnabled; }

  public void setSwipEnabled(FBAttributeT swipEnabled) { this.swipEnabled = swipEnabled; }

  public FBViewPagerFeatureT() {
    this.interval = null;
    this.autoplay = null;
    this.circular = null;
    this.pageGap = null;
    this.previousMargin = null;
    this.nextMargin = null;
    this.initIndex = null;
    this.swipEnabled = null;
  }
}
