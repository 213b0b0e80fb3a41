package com.observablescrollview;

/**
 * Direction of the last scroll: UP when the content moved up (scroll offset grew), DOWN when it
 * moved down, STOP when it did not move.
 */
public enum ScrollState {
    /**
     * Also reported when the offset did not change between two reports.
     */
    STOP,
    UP,
    DOWN
}
