package com.cyveza.wifiidgo.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.model.pojo.Package;

import java.util.ArrayList;

/**
 * Shows packages by name and price in a ListView.
 */
public class ListViewAdapter extends ArrayAdapter<Package> {

    @BindView(R.id.textViewName)
    TextView tvName;

    @BindView(R.id.textViewPrice)
    TextView tvPrice;

    public ListViewAdapter(Context context, ArrayList<Package> packages) {
        // Resource 0 is passed because getView inflates its own layout, so the parent's default
        // row creation is never used.
        super(context, 0, packages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_listview, parent, false);
        }
        // Bound on every call, so the fields point into the row being filled, also a recycled one.
        ButterKnife.bind(this, convertView);

        // Get the data item for this position
        Package item = getItem(position);
        tvName.setText(item.getName());
        tvPrice.setText(item.getPrice());

        return convertView;
    }
}
