/*
 * Base view model that reads a test's parameters from the launching intent once and keeps them for
 * later calls.
 */
package zenvotra.sdk.coresdk

import android.content.Intent

import androidx.lifecycle.ViewModel

import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams

open class BaseTestViewModel<TestParams : BaseTestParams> : ViewModel() {
    protected var testParams: TestParams? = null

    fun loadTestParams(intent: Intent): TestParams {
        // The extra is read only while nothing is cached, so a null read leaves it null and the
        // next call tries again.
        if (testParams == null) {
            testParams = intent.getParcelableExtra("TEST_MODEL_ITEM")
        }
        return testParams
            ?: throw Throwable("dont forget to pass test param, there is default use that please")
    }
}
