package com.lordaren.benchmark;

import com.google.gson.Gson;

/**
 * Shared settings of the benchmark module: the Gson that BenchMarkManager stores and reads the
 * cached BenchMarkInfo with.
 */
class BenchMarkConfig {
    static final Gson gson = new Gson();
}
