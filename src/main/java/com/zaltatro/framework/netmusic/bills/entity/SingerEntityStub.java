/*
 * Declares an empty public class that holds no fields or behaviour.
 */
package com.zaltatro.framework.netmusic.bills.entity;

public class SingerEntityStub {

}
