/*
 * Holds the plain data types that AIEnhance uses: the settings given to init and the result that
 * getResult casts the base output to.
 */
package com.privoZo.android.AIEnhance;

import com.privoZo.android.aicore.AIReqID;

public class AIEnhanceAttribute {

    public static class EnhanceInitInfo {
        public String SDKVersion = "";           // SDK 版本
        public String ModelVersion = "1";        // 模型版本
        public int backend = 0;                 // 计算单元类型
        /**
         * Package-private, so only code in this package, such as AIEnhance.init, can read or
         * change it. It starts as the null request ID.
         */
        int reqID;               // 上报请求ID
        public EnhanceInitInfo() {
            this.reqID = AIReqID.REQ_OF_NULL.reqID;
        }
    }

    public static class result {
        public int _width;
        public int _height;
        public int _width_output;
        public int _height_output;
        public int _err_code;
        public byte[] _p_enhance_data;

        public result() {
            this._width = 0;
            this._height = 0;
            this._width_output = 0;
            this._height_output = 0;
            this._err_code = 0;
            this._p_enhance_data = null;
        }
        /**
         * Stores the byte array reference as given, so later changes the caller makes to that
         * array show through this result.
         */
        public result(int w, int h, int wout, int hout, int err, byte[] enh) {
            this._width = w;
            this._height = h;
            this._width_output = wout;
            this._height_output = hout;
            this._err_code = err;
            this._p_enhance_data = enh;
        }
    }

}
