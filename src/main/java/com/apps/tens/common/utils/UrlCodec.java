/*
 * Null-tolerant wrappers for form-style UTF-8 URL encoding and decoding, plus a whitespace-only
 * check.
 */
package com.apps.tens.common.utils;

import androidx.annotation.Nullable;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlCodec {
    /**
     * null gives "", and "a b&c" becomes "a+b%26c". Java always supports UTF-8, so the catch that
     * leaves "" does not run in practice.
     */
    public static String encode(@Nullable String str){
        if(str == null)
            return "";

        String result = "";
        try {
            result = URLEncoder.encode(str,"UTF-8");
        }
        catch(java.io.UnsupportedEncodingException ignored)
        {

        }

        return result;
    }

    /**
     * "+" decodes to a space. A malformed escape such as "%G1" throws IllegalArgumentException,
     * which is not caught here.
     */
    public static String decode(@Nullable String str){
        if(str == null)
            return "";

        String result = "";

        try {
            result = URLDecoder.decode(str, "UTF-8");
        }
        catch(java.io.UnsupportedEncodingException ignored)
        {

        }

        return result;
    }

    public static boolean isBlank(@Nullable String str)
    {
        if(str == null)
            return true;

        boolean result = true;
        int i = 0;

        // Skips leading whitespace and is blank only if the scan reaches the end: "" and "  " give
        // true, while "  x" stops at index 2 and gives false.
        while(i < str.length() && Character.isWhitespace(str.charAt(i)))
            ++i;
        if(i != str.length()) result = false;

        return result;
    }
}
