/*
 * Converts byte arrays to uppercase hex text and back, and parses ints with a fallback.
 * toHexString reads the hexDigits table; hexToBytes reads a 256-entry decode table that the static
 * block fills once and that accepts both letter cases.
 */
package parcel;

public class HexUtil {


    /**
     * 16进制字符表，将byte数组转成String时每个数用两个字符(0-9A-F)表示。
     */
    public static char[] hexDigits = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String toHexString(byte b[]) {
        if (b == null) {
            return null;
        }
        if (b.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (byte bb : b) {
            // Maps a signed byte to 0-255. Example: -1 becomes 255, which splits into 15 and 15
            // and is written "FF"; 58 splits into 3 and 10 and gives "3A".
            int ib = (bb + 256) % 256; // >=0
            int high = ib / 16;
            int low = ib % 16;
            sb.append(hexDigits[high]).append(hexDigits[low]);
        }
        return sb.toString();
    }

    /**
     * Declared before the static block so the array exists when initDecodeTable fills it, since
     * static initializers run in source order.
     */
    static private int[] decodeTable = new int[256];

    static {
        initDecodeTable();
    }


    /**
     * 解码表
     * 说明：对数字 0-9 和大小写字符 A-F 进行解码，其余字符为 -1
     */
    private static void initDecodeTable() {
        for (int i = 0; i < 256; i++) {
            if (0x30 <= i && i <= 0x39) {
                decodeTable[i] = i - 0x30;
            } else if (0x41 <= i && i <= 0x46) {
                decodeTable[i] = i - 0x41 + 10;
            } else if (0x61 <= i && i <= 0x66) {
                decodeTable[i] = i - 0x61 + 10;
            } else {
                decodeTable[i] = -1;
            }
        }
    }

    public static int decodeHexChar(char ch) {
        // 超出解码表范围的字符不是16进制字符
        if (ch >= decodeTable.length) {
            return -1;
        }
        return decodeTable[ch];
    }

    /**
     * 将16进制字符串转为二进制数组，字符串长度为奇数时末尾按'0'补齐。
     * 如：
     * “3A” : byte[0]=0x3A
     * “3AA”: byte[0]=0x3A, byte[1]=0xA0
     * 字符串中有非0-F的字符时返回null，这时只要hexToBytes解析为null时就可知道数据有问题了
     *
     * @return 若源数据有问题解析失败，返回null
     * @see #toHexString
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null) {
            return null;
        }
        if (hexString.length() == 0) {
            return new byte[0];
        }

        int hexStringLen = hexString.length();
        // (length + 1) / 2 rounds up, so the high character at 2*i always exists, and only the low
        // character of the last byte can be missing.
        byte[] returnBuf = new byte[(hexStringLen + 1) / 2];
        for (int i = 0; i < returnBuf.length; i++) {
            char highChar = hexString.charAt(2 * i);
            char lowChar = '0';
            if (2 * i + 1 < hexStringLen) {
                lowChar = hexString.charAt(2 * i + 1);
            }
            int highInt = decodeHexChar(highChar);
            int lowInt = decodeHexChar(lowChar);

            // 若16进制转数字错误，返回空
            if (highInt < 0 || lowInt < 0) {
                return null;
            }
            returnBuf[i] = (byte) (highInt * 16 + lowInt);
        }
        return returnBuf;
    }


    /**
     * 安全把一个字符串按照解析成一个int类型的值，不会抛出异常
     *
     * @param str          待分析的字符串
     * @param defaultValue 如果字符串为空或者有非数字字符或者太长，则返回该默认值
     * @return 解析后的数字或者defaultValue
     */
    public static final int parseIntOrDefault(String str, int defaultValue) {
        // Integer.parseInt also throws NumberFormatException for null, so a null string returns
        // the default too.
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {

        }
        return defaultValue;
    }
}
