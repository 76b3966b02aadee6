/*
 * Package-private interface with no members, usable only inside this package.
 */
package com.zaltatro.fanxing;

interface FAStreamManager$LibraryLoadInterface {

}
