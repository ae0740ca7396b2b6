/*
 * Feeds an ExpandableListView with one header for each string in groups and, under it, the
 * DeviceModel list stored in children under that same string. Counts and child lookups both go
 * through that string, so every group needs an entry in children. Headers show the group name, the
 * number of children and an indicator that is turned while expanded. Child rows show the test name
 * and, for status "fail", a retry button wired to the RetryListener.
 */
package com.zenvotra.tradeinsdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zenvotra.tradeinsdk.R;
import com.zenvotra.tradeinsdk.model.DeviceModel;

import java.util.List;
import java.util.Map;

/**
 * TestingActivity's summary, on coresdk's summary rows: one group per label (failed, passed), each
 * test a child row with its name; a failed test's row has a retry button that reports its key.
 */
public class TestResultListAdapter extends BaseExpandableListAdapter {

    /**
     * Receives the tapped test's id field, not a position, so the caller can find the test
     * whichever group it sits in.
     */
    public interface RetryListener {
        void onRetry(String key);
    }

    private final Context context;
    private final List<String> groups;
    private final Map<String, List<DeviceModel>> children;
    private final RetryListener listener;

    public TestResultListAdapter(Context context, List<String> groups, Map<String, List<DeviceModel>> children, RetryListener listener) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // For example, with groups ["failed", "passed"] and two models under "failed",
        // getChildrenCount(0) looks up "failed" and returns 2.
        return children.get(groups.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public DeviceModel getChild(int groupPosition, int childPosition) {
        return children.get(groups.get(groupPosition)).get(childPosition);
    }

    /**
     * Ids are plain positions, so a child id is unique only within its group; this is why
     * hasStableIds returns false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is reused whenever it is given; since every header uses one layout, any
        // recycled header can be bound again.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.core_list_fail_test, parent, false);
        ((TextView) view.findViewById(R.id.testListHead)).setText(getGroup(groupPosition));
        ((TextView) view.findViewById(R.id.testListCount)).setText(String.valueOf(getChildrenCount(groupPosition)));
        // The indicator is set to 180 or 0 degrees on each bind, so a recycled header never keeps
        // the turn of the group it showed before.
        view.findViewById(R.id.testListIndicator).setRotation(isExpanded ? 180f : 0f);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Every child uses the same row layout, whether the test passed or failed; only the retry
        // button's visibility tells them apart.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.core_list_pass_test, parent, false);
        DeviceModel item = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.txtName)).setText(item.name);
        View retry = view.findViewById(R.id.retry);
        // The button is set to GONE for every status other than "fail", so a recycled row never
        // keeps a button from the test it showed earlier.
        retry.setVisibility(item.testStatus.equals("fail") ? View.VISIBLE : View.GONE);
        // The lambda captures this bind's item, so a rebind replaces it and a tap reports the test
        // now shown.
        retry.setOnClickListener(v -> listener.onRetry(item.id));
        return view;
    }
}
