/*
 * One mutable static string shared across the process, written and read by other classes.
 */
package com.apps.tens.common;

/**
 * The push token of this device, sent by pushBind; empty until a push service hands one in.
 */
public class PushConfig {
    public static String pushToken = "";
}
