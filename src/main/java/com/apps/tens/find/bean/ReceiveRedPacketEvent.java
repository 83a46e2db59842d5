package com.apps.tens.find.bean;

/**
 * Posted after a red packet was claimed.
 */
public class ReceiveRedPacketEvent {
}
