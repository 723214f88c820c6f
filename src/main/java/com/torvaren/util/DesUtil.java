/*
 * Converts strings to and from Base64 through their UTF-8 bytes, for callers or from the command
 * line through main, which picks the direction from its first argument. Both conversions return an
 * empty string if the charset lookup fails.
 */
package com.torvaren.util;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class DesUtil {
    public static String encodeBase64Str(String pwd){
        String strPws = "";
        try {
            byte[] bStr = Base64.encodeBase64(pwd.getBytes("UTF-8"));
            // Every JVM supports "UTF-8", so the catch branch is not expected to run; if it did,
            // "" would be returned.
            strPws = new String(bStr,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            System.out.println("encodeBase64 is fail ");
        }
        return strPws;
    }

    public static boolean isBase64(String base64Pwd) {
        return Base64.isBase64(base64Pwd);
    }

    public static String decodeBase64Str(String base64Pwd){
        String strPws = "";
        try {
            // Commons-codec decoding skips characters outside the Base64 alphabet instead of
            // throwing.
            byte[] bStr = Base64.decodeBase64(base64Pwd);
            strPws = new String(bStr,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            System.out.println("decodeBase64 is fail ");
        }
        return strPws;
    }

    /**
     * args[0]=1,args[1]=pwd or args[0]=0,args[1]=base64PWd
     */
    public static void main(String[] args){
        if(args != null && args.length == 2){
            // Only "1" selects encoding, and any other first argument, null included, decodes
            // args[1]. Example: {"1","abc"} prints base64,pwd=YWJj.
            if(args[0] != null && args[0].equals("1")){
                String ppw = DesUtil.encodeBase64Str(args[1]);
                System.out.println("base64,pwd=" + ppw);
            }else{
                String ppw = DesUtil.decodeBase64Str(args[1]);
                System.out.println("old,pwd=" + ppw);
            }
        }else{
            System.out.println("base64, parameter is error!");
        }
    }
}
