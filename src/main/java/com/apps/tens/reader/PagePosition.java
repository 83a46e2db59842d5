/*
 * Immutable page, line and column triple locating a point in laid-out text.
 */
package com.apps.tens.reader;

class PagePosition {

    final int page;

    final int line;

    final int column;

    PagePosition(int page, int line, int column) {
        this.page = page;
        this.line = line;
        this.column = column;
    }
}
