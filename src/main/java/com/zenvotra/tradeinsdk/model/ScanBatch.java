/*
 * Holds a list of ScanState items with a separate total; only total has a getter.
 */
package com.zenvotra.tradeinsdk.model;

import java.util.List;

public class ScanBatch {
    private final List<ScanState> items;
    private final int total;

    public ScanBatch(List<ScanState> items, int total) {
        this.items = items;
        this.total = total;
    }
    public int getTotal() {
        return total;
    }
}
