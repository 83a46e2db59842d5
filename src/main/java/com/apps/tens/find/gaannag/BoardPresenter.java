/*
 * View contract for a board screen: it shows a loaded TimeRange, reports errors, and exposes a
 * board name and type.
 */
package com.apps.tens.find.gaannag;

import com.apps.tens.find.fihat.TimeRange;

public interface BoardPresenter {
    void showBoard(TimeRange board);
    String getBoardName();
    void onError();
    String getBoardType();
}
