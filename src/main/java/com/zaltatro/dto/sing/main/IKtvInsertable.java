package com.zaltatro.dto.sing.main;

/**
 * An item inserted into a ktv list at a position the server gives.
 */
public interface IKtvInsertable {

    int getInsertIndex();
}
