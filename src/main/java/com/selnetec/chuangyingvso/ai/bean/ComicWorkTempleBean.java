package com.selnetec.chuangyingvso.ai.bean;

/**
 * Data of the comic works list (v1/SdcnWorks/index); nothing reads it yet.
 */
public class ComicWorkTempleBean {
}
