package com.zaltatro.framework.mirrordata.data;

/**
 * Marker of the mirror-data entities (KGTalleRelLite). Nothing is declared for implementers to
 * provide.
 */
public interface IDataType {
}
