/*
 * Static helpers for permission checks, dp-to-pixel conversion, sampling and integer parsing.
 * isInConfigRatio buckets the device by its stored hex id against a percentage from remote config.
 * randomHit and randomHitScaled draw a fresh random number on every call.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.realtime.ConfigManager2;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.setting.CommonSettingPrefs;

import java.util.Random;

public class SettingsReader {
	
	/**
	 * 判断是否有某个权限
	 * @param ctx 上下文对象
	 * @param permission 权限的代码
	 * @return true表示已经有了这个权限,false表示在manifest中不存在或者未赋予
	 */
	public static boolean hasPermission(Context ctx, String permission) {
    	PackageManager pm = ctx.getPackageManager();
    	int perm = pm.checkPermission(permission, ctx.getPackageName());
    	return perm == PackageManager.PERMISSION_GRANTED;        
    }
	
	public static int dpToPx(Context ctx, float dp) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.75 is 27.5
		// + 0.5, giving 28.
		return (int)(dp*scale + 0.5f);
	}
	
	public static boolean isInConfigRatio(ConfigKey key){
		if (key == null) {
			return false;
		}

		int ratio = ConfigManager2.getInstance().getInt(key, 0);
		String hex = CommonSettingPrefs.getInstance().getHexId();

		if (TextUtils.isEmpty(hex)){
			hex = "0";
		} else {
			// Only the last two hex digits are used, giving 0 to 255, then taken mod 100. E.g. an
			// id ending in a7 is 167, bucket 67, which passes a ratio of 70. An empty id maps to
			// bucket 0, which passes any ratio above 0.
			hex = hex.substring(hex.length() - 2);
		}

		int sample = Integer.parseInt(hex, 16);

		return sample % 100 < ratio; //百分比
	}

    /**
     * 随机命中函数
     * @param n n 配置表共有n部分，命中其中一部分，即命中率为1/n
     * @return 是否命中, 传入0或者负数返回false
     */
    public static boolean randomHit(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)int n) {
        if (n <= 0) {
            return false;
        }
        // nextInt(n) is uniform over 0..n-1, so matching the fixed value n/2 hits with probability
        // 1/n; n = 1 always hits.
        return new Random().nextInt(n) == (n / 2);
    }

    /**
     * like {@link SettingsReader#randomHit(int)},
     * 但是当是灰度环境（{@link SystemUtils#isGrayChannel()}）时，会先除以globalParam（至少为1）。
     */
    public static boolean randomHitScaled(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)int normalSize, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)int globalParam) {
        if (normalSize <= 0) {
            return false;
        }

        int finalSize;
        if (SystemUtils.isGrayChannel()) {
            // On the gray channel the size shrinks, which raises the hit chance: 100 with
            // globalParam 10 gives 1 in 10. The floor of 1 turns any smaller result into a certain
            // hit.
            finalSize = Math.max(1, normalSize / globalParam);
        } else {
            finalSize = normalSize;
        }

        return SettingsReader.randomHit(finalSize);
    }
    public static int parseIntSafe(String data){
        if (data == null
                || !data.matches("[+-]?\\d+")) {
            return Integer.MIN_VALUE;
        } else {
            try {
                return Integer.valueOf(data);
            } catch (NumberFormatException nfe) {
                return Integer.MIN_VALUE;
            }
        }
    }
}
