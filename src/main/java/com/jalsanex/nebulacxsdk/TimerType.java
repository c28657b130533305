/*
 * Picks how ActiveTimeTracker counts a delay: cumulative (ALL_) or one unbroken stretch.
 */
package com.jalsanex.nebulacxsdk;

public enum  TimerType {
    ALL_ACTIVE_TIME,ALL_PAUSED_TIME,ACTIVE_TIME,PAUSED_TIME
}
