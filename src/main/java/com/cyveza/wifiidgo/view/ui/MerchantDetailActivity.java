/*
 * Shows one merchant whose data arrives as JSON in the launching intent under the prefUserId
 * string key, the way MerchantActivity sends it. onCreate decodes it with Gson, fills in the name,
 * address, hours and phone, and loads the cover image with Picasso. Tapping the phone opens the
 * dialer with the number, and tapping the address sends a geo query to a map app. If no installed
 * app handles either intent, the tap does nothing.
 */
package com.cyveza.wifiidgo.view.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.model.pojo.merchant.Data;
import com.cyveza.wifiidgo.view.Cyveza;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MerchantDetailActivity extends Cyveza {

    @BindView(R.id.merchant_detail_cover)
    ImageView imageCover;

    @BindView(R.id.merchant_detail_header)
    TextView textHeader;

    @BindView(R.id.merchant_detail_title)
    TextView textTitle;

    @BindView(R.id.merchant_detail_address)
    TextView textAddress;

    @BindView(R.id.merchant_detail_clock)
    TextView textClock;

    @BindView(R.id.merchant_detail_phone)
    TextView textPhone;

    @BindView(R.id.merchant_detail_phone_layout)
    LinearLayout layoutPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_merchant_detail);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        String json = intent.getStringExtra(getString(R.string.prefUserId));
        final Data merchant = new Gson().fromJson(json, Data.class);

        // The header is held to one line, while the title shows the same name without that limit.
        textHeader.setLines(1);
        textHeader.setText(merchant.getMCLNAME());
        textTitle.setText(merchant.getMCLNAME());
        textAddress.setText(merchant.getMCLADDRESS());
        // Shows open and close hours joined by a dash, for example "08:00 - 22:00".
        textClock.setText(merchant.getMCLOPENHOURS() + " - " + merchant.getMCLCLOSEHOURS());
        // An empty contact hides the whole phone row, so no dial listener is attached.
        if(merchant.getMCLCONTACT().isEmpty()) {
            layoutPhone.setVisibility(View.GONE);
        } else {
            textPhone.setText(merchant.getMCLCONTACT());
            textPhone.setOnClickListener(v -> onPhoneClick(merchant, v));
        }

        textAddress.setOnClickListener(v -> onAddressClick(merchant, v));

        // The same icon serves as placeholder and error image; a merchant without an image path
        // (Picasso refuses an empty one) gets the placeholder. fit() scales the image to the
        // view's measured size.
        Picasso.with(getApplicationContext())
                .load(TextUtils.isEmpty(merchant.getMCLIMAGES()) ? null : merchant.getMCLIMAGES())
                .placeholder(R.drawable.ic_wigo)
                .error(R.drawable.ic_wigo)
                .fit()
                .into(imageCover);
    }

    private void onPhoneClick(Data merchant, View view) {
        try {
            startActivity(buildDialIntent(merchant.getMCLCONTACT()));
        } catch (ActivityNotFoundException ignored) {}
    }

    private void onAddressClick(Data merchant, View view) {
        try {
            startActivity(buildMapIntent(merchant.getMCLADDRESS() ));
        } catch (ActivityNotFoundException ignored) {}
    }

    /**
     * The address becomes the q parameter of a geo:0,0 URI, URL-encoded so spaces and commas
     * survive. For example, "Cafe A, Block 2" becomes geo:0,0?q=Cafe+A%2C+Block+2.
     */
    private Intent buildMapIntent(String mapcoord) {
        String coordinate;
        try {
            coordinate = URLEncoder.encode(mapcoord, "UTF-8");
            return new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("geo:0,0?q=%s", coordinate)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    private Intent buildDialIntent(String phoneNumber) {
        // Uri.encode escapes the number, so "+12 345" becomes tel:%2B12%20345. ACTION_DIAL only
        // fills in the dialer and does not place the call.
        Uri dialUri = Uri.parse(String.format("tel:%s", Uri.encode(phoneNumber)));
        return new Intent(Intent.ACTION_DIAL, dialUri);
    }

}
