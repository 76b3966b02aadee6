/*
 * Builds byte arrays in big-endian order, with the most significant byte of each integer first.
 * Every append helper returns a new, longer array and leaves its input as it was. Copying is done
 * with copyInto, either directly or through Compress.copyBytes.
 */
package app.device2

object ByteArrays {

    fun intToBytes(num: Int): ByteArray {
        val byteNum = ByteArray(4 / 1)
        for (ix in 0 until 4) {
            // The infix calls bind looser than the multiplication, so this reads (num shr ((3 -
            // ix) * 8)) and 0xff. For 0x01020304 it gives 01 02 03 04, and the mask keeps only one
            // byte per slot.
            byteNum[ix] = (num shr (4 - (ix + 1)) * 8 and 0xff).toByte()
        }
        return byteNum
    }

    fun longToBytes(num: Long): ByteArray {
        val byteNum = ByteArray(8 / 1)
        for (ix in 0 until 8) {
            // This is the same pattern over eight bytes. shr keeps the sign, but the mask keeps
            // only the low eight bits, so a negative value is written as its two's complement
            // bytes, for example -1 gives eight 0xff bytes.
            byteNum[ix] = (num shr (8 - (ix + 1)) * 8 and 0xff).toByte()
        }
        return byteNum
    }

    fun shortToBytes(num: Short): ByteArray {
        val byteNum = ByteArray(2 / 1)
        for (ix in 0 until 2) {
            // The Short is widened to Int first because shr is not defined on Short, and the mask
            // discards the sign extension.
            byteNum[ix] = (num.toInt() shr (2 - (ix + 1)) * 8 and 0xff).toByte()
        }
        return byteNum
    }

    fun concat(parent: ByteArray, add: ByteArray): ByteArray {
        // copyOf pads with zeros up to the new size, and copyBytes then overwrites the zeros from
        // parent.size onward with add.
        val nb = parent.copyOf(parent.size + add.size)
        Compress.copyBytes(add, 0, nb, parent.size, add.size)
        return nb
    }

    fun appendString(parent: ByteArray, s: String): ByteArray {
        return concat(parent, s.encodeToByteArray())
    }

    fun appendByte(parent: ByteArray, byte: Byte): ByteArray {
        val byteArrayOf = byteArrayOf(byte)
        val result = ByteArray(parent.size + 1)
        parent.copyInto(result, 0, 0, parent.size)
        byteArrayOf.copyInto(result, parent.size, 0, byteArrayOf.size)
        return result
    }

    fun appendShort(parent: ByteArray, short: Short): ByteArray {
        val byteArrayOf = shortToBytes(short)
        val result = ByteArray(parent.size + byteArrayOf.size)
        parent.copyInto(result, 0, 0, parent.size)
        byteArrayOf.copyInto(result, parent.size, 0, byteArrayOf.size)
        return result
    }

    fun appendInt(parent: ByteArray, int: Int): ByteArray {
        val byteArrayOf = intToBytes(int)
        val result = ByteArray(parent.size + byteArrayOf.size)
        parent.copyInto(result, 0, 0, parent.size)
        byteArrayOf.copyInto(result, parent.size, 0, byteArrayOf.size)
        return result
    }

    fun appendLong(parent: ByteArray, long: Long): ByteArray {
        val byteArrayOf = longToBytes(long)
        val result = ByteArray(parent.size + byteArrayOf.size)
        parent.copyInto(result, 0, 0, parent.size)
        byteArrayOf.copyInto(result, parent.size, 0, byteArrayOf.size)
        return result
    }

    /**
     * fold passes the growing array through appendInt, so each int adds four bytes in array order.
     * An empty IntArray returns parent itself, not a copy.
     */
    fun appendInts(parent: ByteArray, ints: IntArray) =
        ints.fold(parent, { byteArray: ByteArray, i -> appendInt(byteArray, i) })
}
