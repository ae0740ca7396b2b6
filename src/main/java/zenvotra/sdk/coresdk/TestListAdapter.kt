/*
 * Feeds an ExpandableListView from a list of group labels and a map from each label to its tests.
 * Group rows show the label, the number of tests under it and an arrow turned by the expansion
 * state. Child rows show the test's name from its string resource. Rows are recycled through
 * convertView, so every bind sets each field again instead of relying on the inflated defaults.
 */
package zenvotra.sdk.coresdk

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus

/**
 * The fail summary: one group per label (failed tests, passed tests), each test a child row with
 * its name; a failed test's row has a retry button that calls onRetry.
 */
class TestListAdapter(
    private val context: Context,
    private val groups: List<String>,
    private val children: HashMap<String, List<BaseTestParams>>,
    private val onRetry: (BaseTestParams) -> Unit
) : BaseExpandableListAdapter() {

    override fun getGroupCount() = groups.size

    /**
     * A label missing from children counts as zero rows, so the list never asks getChild for it.
     */
    override fun getChildrenCount(groupPosition: Int) = children[groups[groupPosition]]?.size ?: 0

    override fun getGroup(groupPosition: Int) = groups[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int) =
        children[groups[groupPosition]]!![childPosition]

    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

    /**
     * Child ids restart at 0 in each group, so they repeat across groups; with hasStableIds false
     * the list does not rely on them.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

    override fun hasStableIds() = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.core_list_fail_test, parent, false)
        view.findViewById<TextView>(R.id.testListHead).text = getGroup(groupPosition)
        view.findViewById<TextView>(R.id.testListCount).text = getChildrenCount(groupPosition).toString()
        view.findViewById<View>(R.id.testListIndicator).rotation = if (isExpanded) 180f else 0f
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.core_list_pass_test, parent, false)
        val item = getChild(groupPosition, childPosition)
        view.findViewById<TextView>(R.id.txtName).text = context.getString(item.testModel.id.stringId)
        view.findViewById<View>(R.id.retry).apply {
            // Both visibilities are set and the listener is replaced on every bind, because a
            // recycled row may have shown a failed test and would otherwise keep its button or
            // retry that earlier test.
            visibility = if (item.testModel.testStatus is TestStatus.FAILED) View.VISIBLE else View.GONE
            setOnClickListener { onRetry(item) }
        }
        return view
    }
}
