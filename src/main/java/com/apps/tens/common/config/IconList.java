/*
 * Wraps a public list of strings that add appends to in call order.
 */
package com.apps.tens.common.config;

import java.util.ArrayList;

public class IconList {

    public ArrayList<String> items = new ArrayList<>();

    public void add(String url) {
        items.add(url);
    }
}
