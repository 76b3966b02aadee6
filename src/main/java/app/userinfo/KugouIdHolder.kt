/*
 * Holds one immutable id string in the read-only kugouId property.
 */
package app.userinfo

class KugouIdHolder(val kugouId: String)
