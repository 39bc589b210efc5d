package com.cyveza.wifiidgo.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.model.pojo.merchant.Data;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MerchantAdapter extends RecyclerView.Adapter<MerchantAdapter.ViewHolder>{

    /**
     * The context is kept only for the Picasso loads in onBindViewHolder.
     */
    private Context context;
    private List<Data> merchants;

    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView photoMerchant;
        public TextView titleMerchant;

        public ViewHolder(View view){
            super(view);
            photoMerchant = view.findViewById(R.id.merchantImageView);
            titleMerchant = view.findViewById(R.id.merchantTextView);
        }
    }

    public MerchantAdapter(Context context, List<Data> merchants){
        this.context = context;
        this.merchants = merchants;
    }

    @NonNull
    @Override
    public MerchantAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merchant, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MerchantAdapter.ViewHolder holder, int position) {

        Data merchant = merchants.get(position);
        // fit() waits until the ImageView is measured and then scales the image to its size. The
        // same drawable shows while loading and when the load fails, for example on a bad URL, and
        // for a merchant without an image path (Picasso refuses an empty one).
        Picasso.with(context).load(TextUtils.isEmpty(merchant.getMCLIMAGES()) ? null : merchant.getMCLIMAGES()).placeholder(R.drawable.ic_wigo).error(R.drawable.ic_wigo).fit().into(holder.photoMerchant);

        holder.titleMerchant.setText(merchant.getMCLNAME());
    }

    @Override
    public int getItemCount() {
        return merchants.size();
    }
}
