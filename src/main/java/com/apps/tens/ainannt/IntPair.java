/*
 * A mutable pair of ints. It is Serializable because the Serializable ChapterPayInfo stores lists
 * of it.
 */
package com.apps.tens.ainannt;

import java.io.Serializable;

public class IntPair implements Serializable{
    public int first;
    public int second;
}
