/*
 * Stand-in for the analytics SDK's report strategies (com.tencent.stat), which can't be had here.
 */
package com.tencent.stat;

public enum StatReportStrategy {
    BATCH, APP_LAUNCH
}
