/*
 * Callback receiving the results of a compression step, either as files or as FileMvModelBean
 * entries.
 */
package com.selnetec.chuangyingvso.index.weight;

import com.selnetec.chuangyingvso.index.bean.FileMvModelBean;

import java.io.File;
import java.util.List;

public interface OnBackCompressFileListener {
    void backCompressFile(List<File> fileList);

    void backCompressFileMvModel(List<FileMvModelBean> mvModels);
}
