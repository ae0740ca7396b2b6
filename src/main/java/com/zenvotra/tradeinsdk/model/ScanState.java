/*
 * A mutable pair of count and flag whose equals and hashCode cover both fields, where a null flag
 * equals only another null flag.
 */
package com.zenvotra.tradeinsdk.model;

public class ScanState {
    private int count;
    private Boolean flag;

    public ScanState(Boolean flag, int count) {
        this.flag = flag;
        this.count = count;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public int getCount() {
        return count;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScanState)) return false;
        ScanState scanState = (ScanState) o;
        return count == scanState.count && (flag != null ? flag.equals(scanState.flag) : scanState.flag == null);
    }

    /**
     * For flag true and count 2 the hash is 31*1231+2 = 38163. setFlag changes the hash, so an
     * instance changed after being stored in a HashSet or used as a HashMap key is no longer found
     * there.
     */
    @Override
    public int hashCode() {
        int result = flag != null ? flag.hashCode() : 0;
        result = 31 * result + count;
        return result;
    }
}
