/*
 * When a test item is chosen, finds its index in the view model's testParams and sets that list
 * element as the value of selectedParamsLive.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TestListActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams

internal class TestListItemSelectAction(
  private val activity: TestListActivity
) : Function1<BaseTestParams, Unit> {
  override fun invoke(baseParams: BaseTestParams) {
    activity.testListVm.apply {
      val index = testParams.indexOf(baseParams)
      selectedParamsLive.value = testParams[index]
    }
  }
}
