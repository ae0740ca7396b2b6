/*
 * Background task that runs a fixed sequence of thirteen checks through MeatGrinder and reports
 * the outcome as a ScanBatch. doInBackground builds one entry per check and publishes an initial
 * batch. Unless quickMode is on or MeatGrinder is unavailable, it then runs each check in turn
 * with a short pause and publishes progress after every entry. onPostExecute hands the final batch
 * to the callback given to setCallback, which must be set before the task finishes. Cancellation
 * clears the callback, so a cancelled task delivers no result.
 */
package com.zenvotra.tradeinsdk.util;

import android.os.AsyncTask;

import com.zenvotra.tradeinsdk.model.ScanBatch;
import com.zenvotra.tradeinsdk.model.ScanState;

import java.util.ArrayList;
import java.util.List;

public class SecurityCheckTask extends AsyncTask<Void, ScanBatch, ScanBatch> {

    private ResultCallback callback;
    /**
     * When true, no checks run, and the result is the initial batch carrying 0.
     */
    private boolean quickMode;

    public SecurityCheckTask(boolean quickMode) {
        this.quickMode = quickMode;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected ScanBatch doInBackground(Void[] voids) {

        // Thirteen entries numbered 10 through 130 in steps of 10. The switch below dispatches on
        // these numbers, so adding a check needs both a new entry here and a matching case.
        List<ScanState<Boolean>> scanStateList = new ArrayList<>();
        scanStateList.add(new ScanState<>(null, 10));
        scanStateList.add(new ScanState<>(null, 20));
        scanStateList.add(new ScanState<>(null, 30));
        scanStateList.add(new ScanState<>(null, 40));
        scanStateList.add(new ScanState<>(null, 50));
        scanStateList.add(new ScanState<>(null, 60));
        scanStateList.add(new ScanState<>(null, 70));
        scanStateList.add(new ScanState<>(null, 80));
        scanStateList.add(new ScanState<>(null, 90));
        scanStateList.add(new ScanState<>(null, 100));
        scanStateList.add(new ScanState<>(null, 110));
        scanStateList.add(new ScanState<>(null, 120));
        scanStateList.add(new ScanState<>(null, 130));

        if(isCancelled()) {
            callback = null;
            return null;
        }

        // The initial batch carries 0 and is published before any check runs. Quick mode returns
        // this same object.
        ScanBatch<List<ScanState<Boolean>>> batch = new ScanBatch<>(scanStateList, 0);
        publishProgress(batch);

        if(!quickMode) {

            if (!MeatGrinder.getInstance().isAvailable()) {

                // When MeatGrinder is unavailable, returns 40 with every entry left as created and
                // no checks run.
                return new ScanBatch<>(scanStateList, 40);

            } else {
                // becomes true as soon as any check reports a positive result
                boolean flagIsRooted = false;

                for (ScanState<Boolean> scanState : scanStateList) {
                    // Checked before each entry, so cancellation stops the loop between checks and
                    // discards the partial results.
                    if(isCancelled()) {
                        callback = null;
                        return null;
                    }

                    try {
                        // 150 ms per entry, about 1.95 s across all thirteen entries. An interrupt
                        // only cuts that pause short.
                        Thread.sleep(150);
                    } catch (InterruptedException ignored) {
                    }

                    switch(scanState.getCount()) {
                        case 10:
                            scanState.setFlag(MeatGrinder.getInstance().isDetectedTestKeys());
                            break;
                        case 20:
                            scanState.setFlag(MeatGrinder.getInstance().isDetectedDevKeys());
                            break;
                        case 30:
                            scanState.setFlag(MeatGrinder.getInstance().isNotFoundReleaseKeys());
                            break;
                        case 40:
                            scanState.setFlag(MeatGrinder.getInstance().isFoundDangerousProps());
                            break;
                        case 50:
                            scanState.setFlag(MeatGrinder.getInstance().isPermissiveSelinux());
                            break;
                        case 60:
                            scanState.setFlag(MeatGrinder.getInstance().isSuExists());
                            break;
                        case 70:
                            scanState.setFlag(MeatGrinder.getInstance().isAccessedSuperuserApk());
                            break;
                        case 80:
                            scanState.setFlag(MeatGrinder.getInstance().isFoundSuBinary());
                            break;
                        case 90:
                            // Entry 90 is always reported as false.
                            scanState.setFlag(false);
                            break;
                        case 100: // xposed framework
                            scanState.setFlag(MeatGrinder.getInstance().isFoundXposed());
                            break;
                        case 110: // resetprop used or not
                            scanState.setFlag(MeatGrinder.getInstance().isFoundResetprop());
                            break;
                        case 120:
                            scanState.setFlag(MeatGrinder.getInstance().isFoundWrongPathPermission());
                            break;
                        case 130:
                            scanState.setFlag(MeatGrinder.getInstance().isFoundHooks());
                            break;
                    }

                    // flagIsRooted latches. Once any entry's flag is TRUE it stays true for the
                    // rest of the loop, so a hit at entry 30 makes every later progress batch
                    // carry 20.
                    if(scanState.getFlag() != null && scanState.getFlag() == Boolean.TRUE && !flagIsRooted) {
                        flagIsRooted = true;
                    }
                    publishProgress(new ScanBatch<>(scanStateList, flagIsRooted ? 20 : 30));
                }

                // Final value: 20 if any entry was flagged, otherwise 30.
                return flagIsRooted ? new ScanBatch<>(scanStateList, 20) : new ScanBatch<>(scanStateList, 30);

            }


        } else {
            return batch;
        }

    }

    @Override
    protected void onPostExecute(ScanBatch scanBatch) {
        super.onPostExecute(scanBatch);
        if (callback != null) {
            callback.onResult(scanBatch);
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onProgressUpdate(ScanBatch... values) {
        super.onProgressUpdate(values);
        if(isCancelled()) callback = null;
    }
}
