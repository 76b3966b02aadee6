/*
 * Estimates the device's performance tier by looking up Build.MODEL in two comma-separated asset
 * tables. analyze searches the 31-column table first and falls back to the 8-column table. Each
 * search reads line by line after a header and stops at the first row whose model column matches.
 * The row becomes a BenchMarkInfo with a score-based level and a table-derived level, and is then
 * completed with screen data and, for the smaller table only, CPU and memory values read from the
 * device.
 */
package com.lordaren.benchmark;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;

class BenchMarkSrcTencent {

    private static final String TOP_500_FILE = "benchmark_top_20230420";
    private static final String ALL_FILE = "benchmark_all";

    /**
     * Rows whose comma split gives any other count are skipped, so a cell that itself contains a
     * comma drops its row.
     */
    private static final int TOP_500_FILE_COLS_NUM = 31;
    private static final int TOP_500_FILE_MODEL_COLS_INDEX = 30;

    private static final int ALL_FILE_COLS_NUM = 8;
    private static final int ALL_FILE_MODEL_COLS_INDEX = 0;


    /**
     *
     * @return 根据跑分估算等级
     */
    private static int calLevel(BenchMarkInfo info) {
        // Thresholds are checked from highest down and the first one exceeded wins: a score of 200
        // fails 448 and 303 but exceeds 110, giving 30, while zero or negative scores give 0.
        if(info.score > 448) return 50;
        if(info.score > 303) return 40;
        if(info.score > 110) return 30;
        if(info.score > 91) return 20;
        if(info.score > 0) return 10;
        return 0;
    }

    /**
     * Accepts only the table's levels 1 to 5; anything else, including the 0 that an unparsable
     * cell turns into, is rejected.
     */
    private boolean isLegalLevel(int level) {
        return level == 1
                || level == 2
                || level == 3
                || level == 4
                || level == 5;
    }

    private boolean matchModel(String modelName) {
        if (!TextUtils.isEmpty(modelName) && Build.MODEL != null) {
            // The cell may list several models separated by semicolons; quotes are stripped from
            // both sides and an entry must equal the device model exactly apart from case, with no
            // partial match.
            String[] modelNameExpArray = modelName.replace("\"", "").trim().split(";");
            if (modelNameExpArray.length == 0) {
                return false;
            } else {
                for (String modelNameExp : modelNameExpArray) {
                    if (modelNameExp.equalsIgnoreCase(Build.MODEL.replace("\"", ""))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private BenchMarkInfo parseFromTop500Config(String[] cols) {
        try {
            BenchMarkInfo info = new BenchMarkInfo();
            info.score = safeParseFloat(cols[1]);
            info.tencentLevel = safeParseInteger(cols[2]);
            if (isLegalLevel(info.tencentLevel)) {
                // Inverts the table's scale so level 1 maps to 50 and level 5 to 10, matching
                // calLevel's range where higher means faster; an illegal level leaves newLevel as
                // it was so analyze can fill it.
                info.newLevel = (6 - info.tencentLevel) * 10;
            }
            info.nickName = cols[5];
            info.brandNickName = cols[6];
            info.cpuNickName = cols[7];
            info.cpuModel = cols[8];
            info.cpuCoreNum = safeParseInteger(cols[9]);
            info.cpuCoreFreq = safeParseFloat(cols[10]);
            info.memory = safeParseFloat(cols[11]);
            info.gpuNickName = cols[13];
            info.gpuFreq = safeParseFloat(cols[14]);
            info.gpuDownFreq = "1".equals(cols[15]);
            info.screenConfig = cols[19];
            info.cpuScore = safeParseFloat(cols[22]);
            info.gpuScore = safeParseFloat(cols[23]);
            info.oomThreshold = safeParseFloat(cols[24]);
            info.src = "TENCENT_TOP_500";
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    private BenchMarkInfo parseFromAllConfig(String[] cols) {
        try {
            BenchMarkInfo info = new BenchMarkInfo();
            info.nickName = cols[1];
            info.cpuModel = cols[2];
            info.gpuNickName = cols[3];
            info.tencentLevel = safeParseInteger(cols[6]);
            if (isLegalLevel(info.tencentLevel)) {
                info.newLevel = (6 - info.tencentLevel) * 10;
            }
            info.score = safeParseFloat(cols[7]);
            info.src = "TENCENT_ALL";
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    private float safeParseFloat(String num) {
        try {
            return Float.parseFloat(num);
        } catch (NumberFormatException e) {
        }
        return 0F;
    }

    /**
     * Returns 0 for text that is not a plain integer, such as "3.0" or an empty cell.
     */
    private int safeParseInteger(String num) {
        try {
            return Integer.parseInt(num);
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    /**
     * Each closeable is closed on its own and failures are swallowed, so one failing close does
     * not stop the rest.
     */
    private void safeClose(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (Throwable ignore) {
                // do nothing
            }
        }
    }

    public BenchMarkInfo analyze(Context context) {
        BenchMarkInfo info;
        info = searchInTop500(context);
        // A missing asset, no matching row, a row that failed to parse or a negative score all
        // send the lookup to the larger table.
        if (info == null || info.score < 0) {
            info = searchInAll(context);
        }
        if (info != null) {
            int calIndex = calLevel(info);
            // oldLevel always comes from the score, while newLevel keeps the table-derived value
            // unless it is 0. For example, level 2 with score 350 gives 40 for both, and an
            // illegal level with score 100 gives 20 for both.
            info.oldLevel = calIndex;
            if(info.newLevel == 0) info.newLevel = calIndex;
            ScreenUtils.fillScreenData(context, info);
            // The smaller table carries no core count, frequency or memory columns, so those are
            // read from the device instead.
            if ("TENCENT_ALL".equalsIgnoreCase(info.src)) {
                CpuUtils.fillCpuData(info);
                MemoryUtils.fillMemInfo(info);
            }
        }
        return info;
    }

    public BenchMarkInfo searchInAll(Context context) {
        InputStream inputStream = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            String line;
            inputStream = context.getAssets().open(ALL_FILE);
            isr = new InputStreamReader(inputStream, "UTF8");
            br = new BufferedReader(isr);
            // skip the header line
            br.readLine();
            // Only the first matching row is used, so a later duplicate of a model is never read.
            while ((line = br.readLine()) != null) {
                String[] cols = line.split(",");
                if (cols.length == ALL_FILE_COLS_NUM) {
                    if (matchModel(cols[ALL_FILE_MODEL_COLS_INDEX])) {
                        Log.i("Benchmark", "searchInAll " + line);
                        return parseFromAllConfig(cols);
                    }
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing all three here releases the asset stream even when the loop returns early;
            // null entries are skipped.
            safeClose(inputStream, isr, br);
        }
    }

    public BenchMarkInfo searchInTop500(Context context) {
        InputStream inputStream = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            String line;
            inputStream = context.getAssets().open(TOP_500_FILE);
            isr = new InputStreamReader(inputStream, "UTF8");
            br = new BufferedReader(isr);
            // skip the header line
            br.readLine();
            while ((line = br.readLine()) != null) {
                String[] cols = line.split(",");
                if (cols.length == TOP_500_FILE_COLS_NUM) {
                    if (matchModel(cols[TOP_500_FILE_MODEL_COLS_INDEX])) {
                        Log.i("Benchmark", "searchInTop500 top " + line);
                        return parseFromTop500Config(cols);
                    }
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            safeClose(inputStream, isr, br);
        }
    }

    // just only test
    private void testConfigFile(Context context, String file, int colNum) {
        InputStream inputStream = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            inputStream = context.getAssets().open(file);
            isr = new InputStreamReader(inputStream, "UTF8");
            br = new BufferedReader(isr);
            String line;
            line = br.readLine();
            int count = 0;
            int total = 0;
            // Counts data rows and those with the expected column count. The log prints true only
            // when every row has it, which includes a file with no rows after the header.
            while ((line = br.readLine()) != null) {
                String[] cols = line.split(",");
                total++;
                if (cols.length == colNum) {
                    count++;
                }
            }
            Log.i("Benchmark", file + " result: " + (count == total));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            safeClose(inputStream, isr, br);
        }
    }
}
