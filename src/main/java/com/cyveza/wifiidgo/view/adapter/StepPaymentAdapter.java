/*
 * Shows a list of StepPaymentData in a RecyclerView, one adapter_step_payment row per item holding
 * its number and its step text.
 */
package com.cyveza.wifiidgo.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.model.pojo.StepPaymentData;

import java.util.ArrayList;

public class StepPaymentAdapter extends RecyclerView.Adapter<StepPaymentAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied, so later changes to the caller's list show only once the
     * adapter is notified.
     */
    private ArrayList<StepPaymentData> items;

    public StepPaymentAdapter(ArrayList<StepPaymentData> items){
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView number, step;

        public ViewHolder(View v) {
            super(v);
            // Row views are looked up once per holder, so binding does no findViewById calls.
            number = v.findViewById(R.id.numberTextView);
            step = v.findViewById(R.id.stepTextView);
        }
    }

    @Override
    public StepPaymentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_step_payment, parent, false);

        return new StepPaymentAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final StepPaymentAdapter.ViewHolder holder, int position) {

        StepPaymentData data = items.get(position);
        // String.valueOf turns the number into text; an int passed straight to setText would be
        // read as a string resource id.
        holder.number.setText(String.valueOf(data.getNumber()));
        holder.step.setText(data.getStep());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
