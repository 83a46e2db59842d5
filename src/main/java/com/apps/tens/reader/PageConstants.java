/*
 * Holds the header and footer view type ids and the PageType enum of page kinds.
 */
package com.apps.tens.reader;

public class PageConstants {

    public static final int VIEW_TYPE_HEADER = 2147418113;
    public static final int VIEW_TYPE_FOOTER = 2147418114;
    public enum PageType {Normal,
    NeedChargeWithLogined,
    NeedChargeWithoutLogined,
    NeedPay,
    Cover,
    BackCover,
    LoadError,
    NotLoaded}
}
