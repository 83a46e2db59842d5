/*
 * A presenter reads the packet id and token here, then either shows the loaded packet or calls
 * fail.
 */
package com.apps.tens.find.viewinterface;

import com.apps.tens.find.fihat.NovelDetail;

/**
 * The red packet claim screen as its presenter drives it (ReceiveRedPointActivity).
 */
public interface ReceiveRedPacketView {
    String getRedPacketId();

    String getRedPacketToken();

    void showRedPacket(NovelDetail redPacket);

    void fail();
}
