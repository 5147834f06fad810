/*
 * Small static string helpers: stripping px, parsing floats with 0 as fallback, and empty checks
 * that treat null and "" alike.
 */
package com.selnetec.chuangyingvso.index.util;

public class StringUtils {

  /**
   * Removes every "px" substring, so "12px" becomes "12"; any other string is returned unchanged.
   */
  public static String  replaceStr( String originStr,String targetStr,String replaceStr)
  {
        if( originStr.contains("px") ){
           originStr =  originStr.replaceAll("px","");
        }
        return originStr;
    }


    /**
     * Any parse failure yields 0, including null or "abc"; "3.5" gives 3.5.
     */
    public static  float stringToFloat( String  floatStr )
    {
        float fl = 0;

        try {
            fl = Float.parseFloat(floatStr);
        }catch (Exception e){
            // unparseable input yields 0
        }

      return fl;
    }


    /**
     * Returns false for both null and "", and true for anything else, including "  ".
     */
    public static boolean isNotEmpty(String str) {
        return !("".equals(str) ||  str == null);
    }

    public static boolean isEmpty(String str) {
        return "".equals(str) ||  str == null;
    }

}
