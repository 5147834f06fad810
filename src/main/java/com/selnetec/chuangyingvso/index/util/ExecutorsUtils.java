package com.selnetec.chuangyingvso.index.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared single-thread executor, so background tasks run in the order they are given.
 */
public class ExecutorsUtils {
    /**
     * One slow or blocking task holds up every task queued after it.
     */
    private static final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    public static ExecutorService getSingleExcutorService() {
        return singleExecutor;
    }
}
