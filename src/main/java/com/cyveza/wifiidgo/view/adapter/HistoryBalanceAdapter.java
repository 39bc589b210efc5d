/*
 * Shows a list of transaction Record items, one row each: status, time, formatted amount and two
 * title/detail pairs taken from the record's nested detitle and detail objects. A click goes to an
 * optional HistoryAdapterListener as the row's current adapter position, and the caller looks the
 * record up in its own list.
 */
package com.cyveza.wifiidgo.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.util.TextUtils;
import com.cyveza.wifiidgo.model.pojo.transaction.Record;

import java.util.List;

public class HistoryBalanceAdapter extends RecyclerView.Adapter<HistoryBalanceAdapter.ViewHolder> {

    private List<Record> records;
    private HistoryAdapterListener listener;

    public HistoryBalanceAdapter(List<Record> records, HistoryAdapterListener listener) {
        this.records = records;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_history_balance, parent, false);
        return new ViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Record item = records.get(position);
        holder.statusText.setText(item.getStatus());
        holder.dateText.setText(item.getTransTime());
        // The amount is first turned into a string and then passed through the app's own
        // setMoneyFormat, which is not Android's TextUtils.
        holder.valueText.setText(TextUtils.setMoneyFormat(String.valueOf(item.getAmount())));
        // getDetitle() and getDetail() must not return null, or binding throws.
        holder.sub1Text.setText(item.getDetitle().getDetitle1());
        holder.sub2Text.setText(item.getDetitle().getDetitle2());
        holder.sub1DetailText.setText(item.getDetail().getDetail1());
        holder.sub2DetailText.setText(item.getDetail().getDetail2());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView statusText, dateText, valueText, sub1DetailText, sub2DetailText, sub1Text, sub2Text;

        public ViewHolder(View itemView, HistoryAdapterListener listener) {
            super(itemView);
            layout = itemView.findViewById(R.id.historyLinearLayout);
            statusText = itemView.findViewById(R.id.statusTextView);
            dateText = itemView.findViewById(R.id.dateTextView);
            valueText = itemView.findViewById(R.id.valueTextView);
            sub1DetailText = itemView.findViewById(R.id.sub1TextView);
            sub1Text = itemView.findViewById(R.id.sub1Text);
            sub2DetailText = itemView.findViewById(R.id.sub2TextView);
            sub2Text = itemView.findViewById(R.id.sub2Text);

            // The click handler is attached once per holder, not on every bind. It reads the
            // position only when clicked, so it stays correct after the holder is rebound to
            // another record.
            itemView.setOnClickListener(v -> onItemClicked(listener, v));
        }

        private void onItemClicked(HistoryAdapterListener listener, View v) {
            if ( listener != null ) {
                // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) while the row is
                // being removed, and that value is passed on unchanged.
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

    public interface HistoryAdapterListener {
        void onItemClick(int position);
    }
}
