/*
 * Holds one shared constant: the default type value, which is zero.
 */
package com.apps.tens;

public class ShellConstants {

    /**
     * 默认的Type
     */
    public static final int DEFAULT_TYPE = 0;
}
