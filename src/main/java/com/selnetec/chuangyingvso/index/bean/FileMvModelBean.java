package com.selnetec.chuangyingvso.index.bean;

/**
 * A compressed file handed to OnBackCompressFileListener; no members are read.
 */
public class FileMvModelBean {
}
