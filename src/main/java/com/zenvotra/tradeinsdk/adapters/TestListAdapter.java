/*
 * Shows the running test list, one row per DeviceModel, all built from the core_list_testing
 * layout. Each bind reads the item's testStatus string and sets the row's icon, spinner and retry
 * button from it. The list is stored as given, not copied, so changes the caller makes to it
 * appear once the adapter is told to redraw. A retry tap goes to the RetryListener.
 */
package com.zenvotra.tradeinsdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotra.tradeinsdk.R;
import com.zenvotra.tradeinsdk.model.DeviceModel;

import java.util.List;

/**
 * TestingActivity's running list, on coresdk's test row: each test's name and status (a spinner
 * while "testing"); a failed test's row shows the retry button, which reports the row's position.
 */
public class TestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the adapter position of the tapped row, which is the row's index in items.
     */
    public interface RetryListener {
        void onRetry(int pos);
    }

    private final Context context;
    private final List<DeviceModel> items;
    private final RetryListener listener;

    public TestListAdapter(Context context, List<DeviceModel> items, RetryListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout; views are looked up by id on
        // each bind, so a bare anonymous holder is enough.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.core_list_testing, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeviceModel item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.txtName)).setText(item.name);
        ImageView status = holder.itemView.findViewById(R.id.imgStatus);
        // Only "pass" gets the success icon. For example, "fail" gets the default icon, which the
        // next line hides, while the retry button shows.
        status.setImageResource(item.testStatus.equals("pass") ? R.drawable.core_automated_test_success : R.drawable.core_automated_test_default);
        // INVISIBLE rather than GONE keeps the icon's space in the row while it is hidden.
        status.setVisibility(item.testStatus.equals("testing") || item.testStatus.equals("fail") ? View.INVISIBLE : View.VISIBLE);
        // Any status outside the three named here, such as one not yet run, shows only the default
        // icon.
        holder.itemView.findViewById(R.id.progressWaiting).setVisibility(item.testStatus.equals("testing") ? View.VISIBLE : View.GONE);
        View retry = holder.itemView.findViewById(R.id.btnUlang);
        retry.setVisibility(item.testStatus.equals("fail") ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind. The position is read when the button is tapped,
        // not when the row was bound, so it follows rows that have moved since.
        retry.setOnClickListener(v -> listener.onRetry(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
