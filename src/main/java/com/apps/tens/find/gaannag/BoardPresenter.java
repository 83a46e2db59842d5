package com.apps.tens.find.gaannag;

import com.apps.tens.find.bean.BoardListBean;

/**
 * Contract for a ranking board screen; name and type select the board.
 */
public interface BoardPresenter {
    void showBoard(BoardListBean board);
    String getBoardName();
    void onError();
    String getBoardType();
}
