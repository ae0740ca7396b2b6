/*
 * Receives the final ScanBatch that SecurityCheckTask delivers when its scan ends.
 */
package com.zenvotra.tradeinsdk.util;

import com.zenvotra.tradeinsdk.model.ScanBatch;

public interface ResultCallback {
    void onResult(ScanBatch result);
}
