/*
 * Lists redeemable rewards from an ArrayList of RedeemData, each row showing an image, a title and
 * a point count.
 */
package com.cyveza.wifiidgo.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.model.pojo.RedeemData;

import java.util.ArrayList;

public class RedeemAdapter extends RecyclerView.Adapter<RedeemAdapter.ViewHolder> {

    private ArrayList<RedeemData> redeemItems;

    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView photoRedeem;
        public TextView titleRedeem;
        public TextView pointRedeem;

        public ViewHolder(View view){
            super(view);
            photoRedeem = view.findViewById(R.id.pointsImageView);
            titleRedeem = view.findViewById(R.id.titleTextView);
            pointRedeem = view.findViewById(R.id.pointsTextView);
        }
    }

    public RedeemAdapter(ArrayList<RedeemData> redeems){
        // Keeps the caller's list itself, so later changes to that list show once the adapter is
        // notified.
        redeemItems = redeems;
    }

    @Override
    public RedeemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redeem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        RedeemData redeem = redeemItems.get(position);
        // getPhoto() is used as a drawable resource id, not a URL, so the image comes from the
        // app's own resources.
        holder.photoRedeem.setImageResource(redeem.getPhoto());

        holder.titleRedeem.setText(redeem.getTitle());
        // Appends a fixed English suffix, so a point value of 250 shows as "250 points".
        holder.pointRedeem.setText(redeem.getPoint() + " points");
    }

    @Override
    public int getItemCount() {
        // One row per item in the list held by this adapter.
        return redeemItems.size();
    }

}
