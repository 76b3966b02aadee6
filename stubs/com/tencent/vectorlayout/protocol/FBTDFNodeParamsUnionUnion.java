// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * Object form of the FlatBuffers union FBTDFNodeParamsUnion, in the shape of flatc's object API: the type tag
 * (0 = none) and the unpacked table it names. Tags as the readers' unpackTo switches map them:
 * 1 FBWidgetParams, 2 FBCollectionParams, 3 FBForParams, 4 FBIfParams, 5 FBSlotParams, 6 FBComponentParams.
 */
public class FBTDFNodeParamsUnionUnion {
  private byte type;
  private Object value;

  public byte getType() { return type; }

  public void setType(byte type) { this.type = type; }

  public Object getValue() { return value; }

  public void setValue(Object value) { this.value = value; }

  public FBTDFNodeParamsUnionUnion() {
    this.type = 0;
    this.value = null;
  }

  public FBWidgetParamsT asFBWidgetParams() { return (FBWidgetParamsT) value; }

  public FBCollectionParamsT asFBCollectionParams() { return (FBCollectionParamsT) value; }

  public FBForParamsT asFBForParams() { return (FBForParamsT) value; }

  public FBIfParamsT asFBIfParams() { return (FBIfParamsT) value; }

  public FBSlotParamsT asFBSlotParams() { return (FBSlotParamsT) value; }

  public FBComponentParamsT asFBComponentParams() { return (FBComponentParamsT) value; }

  /** Packs the value by its tag; tag 0 or an unknown tag packs to offset 0 (no value). */
  public static int pack(FlatBufferBuilder builder, FBTDFNodeParamsUnionUnion _o) {
    switch (_o.type) {
      case 1: return FBWidgetParams.pack(builder, _o.asFBWidgetParams());
      case 2: return FBCollectionParams.pack(builder, _o.asFBCollectionParams());
      case 3: return FBForParams.pack(builder, _o.asFBForParams());
      case 4: return FBIfParams.pack(builder, _o.asFBIfParams());
      case 5: return FBSlotParams.pack(builder, _o.asFBSlotParams());
      case 6: return FBComponentParams.pack(builder, _o.asFBComponentParams());
      default: return 0;
    }
  }
}
