/*
 * Builds a BenchMarkInfo for the running device: helper utilities fill the CPU, memory and screen
 * fields, then two decision trees derive newLevel and oldLevel. Both trees branch first on
 * SDK_INT, then on memory, screen density and CPU fields. Any Throwable thrown while filling is
 * logged and swallowed, so the levels are computed from whatever was filled, with unfilled numbers
 * left at 0.
 */
package com.lordaren.benchmark;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

class BenchMarkSrcSimple {

    @Deprecated
    private static int calLevel(BenchMarkInfo benchMarkInfo) {
        int level = 0;
        if (benchMarkInfo != null) {
            // Below LOLLIPOP the result is 10, and LOLLIPOP or LOLLIPOP_MR1 gives 20. On M, a
            // known memory value splits at 3.5; a memory of 0 falls back to the CPU fields, where
            // fewer than 8 cores gives 30.
            if (benchMarkInfo.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                level = 10;
            } else if ((benchMarkInfo.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
            ) {
                level = 20;
            } else if ((benchMarkInfo.SDK_INT <= Build.VERSION_CODES.M)) {
                if (benchMarkInfo.memory > 0) {
                    if (benchMarkInfo.memory < 3.5) {
                        level = 20;
                    } else {
                        level = 30;
                    }
                } else {
                    if (benchMarkInfo.cpuCoreNum > 0 && benchMarkInfo.cpuCoreFreq > 0f) {
                        if (benchMarkInfo.cpuCoreNum < 8) {
                            level = 30;
                        } else {
                            if (benchMarkInfo.cpuCoreFreq < 2252.800048828125) {
                                level = 20;
                            } else {
                                level = 30;
                            }
                        }
                    } else {
                        level = 30;
                    }
                }
            } else if (benchMarkInfo.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                level = 30;
            } else {
                // Newer than N_MR1: density below DENSITY_420 with height under 2000 gives 30, and
                // density 560 or more gives 50. Otherwise memory decides. For example, SDK 28 at
                // 440 dpi with memory 6 fails the first test because 440 is at least 420, is under
                // 560, and gets 50 because 6 is at least 5; memory 0 would give 40.
                if (benchMarkInfo.screenDpi <
                        DisplayMetrics.DENSITY_420 && benchMarkInfo.screenHeight <
                        2000) {
                    level = 30;
                } else {
                    if (benchMarkInfo.screenDpi >= 560) {
                        level = 50;
                    } else {
                        if (benchMarkInfo.memory > 0 && benchMarkInfo.memory < 3) {
                            level = 20;
                        } else {
                            if (benchMarkInfo.memory > 0 && benchMarkInfo.memory < 5) {
                                level = 30;
                            } else {
                                if (benchMarkInfo.memory >= 5) {
                                    level = 50;
                                } else {
                                    level = 40;
                                }
                            }
                        }
                    }
                }
            }
        }
        return level;
    }

    private static int calNewLevel(BenchMarkInfo benchMarkInfo) {
        int level = 0;
        if (benchMarkInfo != null) {
            // Below N the result is 10. From N to P, memory below 4 gives 10, below 6 gives 20,
            // and anything higher gives 30.
            if (benchMarkInfo.SDK_INT < Build.VERSION_CODES.N) {
                level = 10;
            } else if (benchMarkInfo.SDK_INT < Build.VERSION_CODES.Q) {
                if (benchMarkInfo.memory < 4) {
                    level = 10;
                } else if (benchMarkInfo.memory < 6) {
                    level = 20;
                } else {
                    level = 30;
                }
            } else if (benchMarkInfo.SDK_INT < Build.VERSION_CODES.R) {
                // On Q, memory below 6 gives 20, below 10 gives 30 or 40, and 10 or more gives 40;
                // an unfilled memory of 0 also lands on 20.
                if (benchMarkInfo.memory < 4) {
                    level = 20;
                } else if (benchMarkInfo.memory < 6) {
                    level = 20;
                } else if (benchMarkInfo.memory < 8) {
                    level = 30;
                } else if (benchMarkInfo.memory < 10) {
                    level = 40;
                } else {
                    level = 40;
                }

                // Upgrades to 50 only when all three limits hold; a cpuScore left at 0 never
                // passes the 580 check.
                if (benchMarkInfo.memory >= 10 &&
                        benchMarkInfo.screenDpi >= 560 &&
                        benchMarkInfo.cpuScore >= 580) { //10G + 2k分辨率  + 一线端cpu
                    level = 50;
                }
            } else {
                // R and later: for example, memory 8 at 560 dpi with cpuScore 600 reaches 50,
                // while memory 12 at 480 dpi stays at 40.
                if (benchMarkInfo.memory < 8) {
                    level = 30;
                } else {
                    level = 40;
                }

                if (benchMarkInfo.memory >= 8 &&
                        benchMarkInfo.screenDpi >= 560 &&
                        benchMarkInfo.cpuScore >= 580) { //8G + 2k分辨率  + 一线端cpu
                    level = 50;
                }
            }
        } else {
            level = 0;
        }
        return level;
    }


    /**
     * 分析设备性能
     */
    public BenchMarkInfo analyze(Context context) {
        BenchMarkInfo result = new BenchMarkInfo();
        // The three fills share one try block, so a failure in an earlier fill skips the later
        // ones.
        try {
            CpuUtils.fillCpuData(result);
            MemoryUtils.fillMemInfo(result);
            ScreenUtils.fillScreenData(context, result);
        } catch (Throwable throwable) {
            Log.i("Benchmark", " BenchMarkQQMusic analyze error", throwable);
        }

        // Levels and src are set after the catch, so every returned info carries SRC_SIMPLE and
        // passes isValid even when filling failed.
        result.newLevel = calNewLevel(result);
        result.oldLevel = calLevel(result);
        result.src = BenchMarkInfo.SRC_SIMPLE;
        return result;
    }
}
