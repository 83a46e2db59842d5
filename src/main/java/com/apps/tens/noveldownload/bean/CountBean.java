/*
 * Holds a single integer count, zero until it is set.
 */
package com.apps.tens.noveldownload.bean;

public class CountBean {
        public int count;
}
