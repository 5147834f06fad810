/*
 * Callback contract for an export: progress values, then success or failure.
 */
package com.selnetec.chuangyingvso.index.weight;

public interface ExportProgressCallback {
    void exportProgress(float value);
    void success();
    void failure();
}
