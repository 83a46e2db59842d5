/*
 * Pairs an integer error code with a message that defaults to empty.
 */
package com.apps.tens.noveldownload.bean;

public class ErrorBean {
        public int errorCode;
        public String message = "";
}
