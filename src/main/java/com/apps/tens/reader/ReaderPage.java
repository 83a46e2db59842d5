/*
 * Describes one page of a paginated book: its position, type, label, scale and laid-out lines.
 */
package com.apps.tens.reader;

import java.util.ArrayList;

public class ReaderPage {
    int index;
    int count;
    float scale;
    int type;
    String label;
    long charOffset;
    ArrayList<PageLine> lines = new ArrayList<>();
    boolean hidden;

    ReaderPage(int index, int count, float scale, int type, String label, ArrayList<PageLine> lines, boolean hidden) {
        this.index = index;
        this.count = count;
        this.scale = scale;
        this.type = type;
        this.label = label;
        this.lines = lines;
        this.hidden = hidden;
    }

    /**
     * Special-page constructor: types 1 and 9 get their fixed labels and other types keep a null
     * label; lines stays the empty list from its initializer and scale stays 0.
     */
    ReaderPage(int index, int type) {
        this.index = index;
        this.count = 0;
        this.type = type;
        // 1: 封面, 9: 封底
        if (type == 1) {
            label = "封面";
        } else if (type == 9) {
            label = "封底";
        }
    }
}
