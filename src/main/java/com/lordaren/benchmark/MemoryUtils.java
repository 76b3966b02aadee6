/*
 * Sets the total memory in GB from the first line of /proc/meminfo, which the kernel fills as
 * MemTotal in kB.
 */
package com.lordaren.benchmark;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取内存
 */
class MemoryUtils {

    /**
     * kB per GB, so 7864320 kB divided by it gives 7.5.
     */
    private static final long Gigabyte = 1024*1024;

    // unit : GB
    protected static void fillMemInfo(BenchMarkInfo benchMarkInfo) {
        BufferedReader br = null;

        try {
            File file = new File("/proc/meminfo");
            if (file.exists() && file.canRead()) {
                br = new BufferedReader(new FileReader(file));
                String line = br.readLine();
                if (!TextUtils.isEmpty(line)) {
                    // Takes the first run of digits on the line, skipping the label and the unit.
                    Pattern p = Pattern.compile("(\\d+)");
                    Matcher m = p.matcher(line);
                    if (m.find()) {
                        float total = Float.parseFloat(m.group());
                        benchMarkInfo.memory = (total / (float) Gigabyte);
                    }
                }
            }
        } catch (Throwable e) {
            // A read or parse failure sets memory to 0, whereas a missing or unreadable file
            // leaves it unchanged.
            benchMarkInfo.memory = 0;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
