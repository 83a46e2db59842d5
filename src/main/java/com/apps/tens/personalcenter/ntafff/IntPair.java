/*
 * Plain holder of two ints, both 0 until set; it declares no JSON key mapping.
 */
package com.apps.tens.personalcenter.ntafff;

public class IntPair {
    public int primary;
    public int secondary;
}
