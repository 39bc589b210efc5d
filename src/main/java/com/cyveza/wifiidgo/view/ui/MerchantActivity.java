/*
 * Shows a searchable list of merchants fetched through MerchantPresenter, and opens a merchant's
 * detail screen when a row is tapped, passing that merchant as JSON. onCreate binds the views,
 * sets up the search box and starts the first load. A submitted query goes through the same path
 * as the first load: parse the response with Gson, build a new adapter, and swap the row-tap
 * listener. The scan button starts a QR flow: it needs a Tmoney id, fetches the QR key once and
 * keeps it through setUserKeyQren, then sends a six-digit PIN to LoginPresenter, which opens
 * OpenQRActivity. The loading dialog is shown before each request and hidden in every callback.
 */
package com.cyveza.wifiidgo.view.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.util.RecyclerItemClickListener;
import com.cyveza.wifiidgo.model.pojo.ResponseMerchant;
import com.cyveza.wifiidgo.model.pojo.merchant.Data;
import com.cyveza.wifiidgo.model.pojo.merchant.ResponseKey;
import com.cyveza.wifiidgo.presenter.Implementations.LoginPresenter;
import com.cyveza.wifiidgo.presenter.Implementations.MerchantPresenter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.cyveza.wifiidgo.view.CyvezaMenu;
import com.cyveza.wifiidgo.view.adapter.MerchantAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MerchantActivity extends CyvezaMenu {

    /**
     * The list behind the current adapter. Each load or search replaces it, and the row-tap
     * listener reads it when a row is tapped, so a tapped position indexes the list the adapter
     * was built from.
     */
    private List<Data> merchants;
    private MerchantAdapter adapter;
    // The row-tap listener of the last load; each load replaces it, so one tap opens one detail.
    private RecyclerItemClickListener itemClickListener;
    /**
     * Created in onCreate and used for the list, search and QR-key requests.
     */
    MerchantPresenter presenter;

    @BindView(R.id.merchantRecyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.merchantSearch)
    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_merchant);

        ButterKnife.bind(this);
        MultiDex.install(MerchantActivity.this);

        // Starts empty so the field is non-null before the first response arrives.
        merchants = new ArrayList<>();
        presenter = new MerchantPresenter();

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        searchView.setActivated(false);
        searchView.setQueryHint("Search The Merchant");
        // Opens the box already expanded. The delayed clearFocus below then drops the focus this
        // takes, so the screen starts expanded but unfocused.
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchMerchants(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the default handling, so only a submit sends a
                // search.
                return false;
            }
        });

        int DELAY_MILISECOND = 300;
        // Posted on a Handler of the current thread so it runs 300 ms after onCreate, once the
        // expansion above has taken focus.
        new Handler().postDelayed(this::clearSearchFocus, DELAY_MILISECOND);

        loadMerchants();

    }

    private void clearSearchFocus() {
        this.searchView.clearFocus();
    }

    @OnClick(R.id.button_back)
    public void onClickBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.scanBtn)
    public void onClickScan(View view) {
        // An empty Tmoney id is treated as not logged in, so a dialog is shown instead of the scan
        // flow.
        if(getIdTmoney().isEmpty()) {
            setDialogNotLogin();
        } else {
            openQrScan();
        }
    }

    private void openQrScan() {
        // With no stored key the server is asked for one first; otherwise the stored key is reused
        // and no request is made.
        if(getUserKeyQren().isEmpty()) {
            setDialogLoading(true);

            presenter.getQrKey(getUserToken().getIdTmoney(), new RetrofitServerCallback() {
                @Override
                public void onSuccess(String response) {
                    setDialogLoading(false);
                    ResponseKey qrKey = new Gson().fromJson(response, ResponseKey.class);
                    // Only a non-empty key is stored and leads to the PIN dialog; an empty one
                    // ends the flow with just the loading dialog closed.
                    if(!qrKey.getUserApiKey().isEmpty()) {
                        setUserKeyQren(qrKey.getUserApiKey());
                        showPinDialog(getUserKeyQren());
                    }
                }

                @Override
                public void onFailed(String response) {
                    // Both failure paths only close the loading dialog, with no message to the
                    // user.
                    setDialogLoading(false);
                }

                @Override
                public void onFailure(Throwable t) {
                    setDialogLoading(false);
                }
            });
        } else {
            showPinDialog(getUserKeyQren());
        }
    }


    /**
     * Fetches the full merchant list. On success it replaces merchants, the adapter and the
     * row-tap listener, in that order.
     */
    private void loadMerchants() {

        setDialogLoading(true);

        presenter.getMerchantList(new RetrofitServerCallback() {
            @Override
            public void onSuccess(String response) {

                setLog("getMerchantList: onSuccess " + response);

                setDialogLoading(false);

                // The raw JSON is mapped onto ResponseMerchant, and its data list becomes the new
                // merchants field.
                ResponseMerchant merchant = new Gson().fromJson(response, ResponseMerchant.class);
                merchants = merchant.getData();

                // A fresh adapter is built for each response instead of updating the old one.
                adapter = new MerchantAdapter(MerchantActivity.this, merchants);
                recyclerView.setAdapter(adapter);

                recyclerView.removeOnItemTouchListener(itemClickListener);
                recyclerView.addOnItemTouchListener(itemClickListener =
                        new RecyclerItemClickListener(getApplicationContext(), recyclerView ,new RecyclerItemClickListener.OnItemClickListener() {

                            @Override public void onItemClick(View view, int position) {
                                // The tapped merchant is serialized and passed under the
                                // prefUserId string key, which MerchantDetailActivity reads back.
                                String favJson = merchants.get(position).serialize();
                                setActivity(MerchantDetailActivity.class, getString(R.string.prefUserId), favJson);
                            }

                            // Long presses are caught by the listener but do nothing.
                            @Override public void onItemLongClick(View view, int position) {
                            }
                        })
                );
            }

            @Override
            public void onFailed(String response) {
                setLog("getMerchantList: onFailed " + response);
                setDialogLoading(false);
            }

            @Override
            public void onFailure(Throwable t) {
                setLog("getMerchantList: onFailure " + t.getMessage());
                setDialogLoading(false);
            }


        });

    }

    /**
     * Sends the submitted name to the server and shows the results the same way loadMerchants
     * does.
     */
    private void searchMerchants(String mcName) {
        setDialogLoading(true);
        presenter.getMerchantSearch(mcName, new RetrofitServerCallback() {
            @Override
            public void onSuccess(String response) {

                setLog("getMerchantList: onSuccess " + response);
                setDialogLoading(false);

                // Drops the search box's focus once results arrive.
                searchView.clearFocus();

                ResponseMerchant merchant = new Gson().fromJson(response, ResponseMerchant.class);
                merchants = merchant.getData();

                // With zero results the dialog is shown, but the code below still runs, so the
                // list is replaced by the empty result.
                if(merchants.size() == 0) {
                    setDialogInformation("Merchant not found", "");
                }

                adapter = new MerchantAdapter(MerchantActivity.this, merchants);
                recyclerView.setAdapter(adapter);

                recyclerView.removeOnItemTouchListener(itemClickListener);
                recyclerView.addOnItemTouchListener(itemClickListener =
                        new RecyclerItemClickListener(getApplicationContext(), recyclerView ,new RecyclerItemClickListener.OnItemClickListener() {

                            @Override public void onItemClick(View view, int position) {
                                String favJson = merchants.get(position).serialize();
                                setActivity(MerchantDetailActivity.class, getString(R.string.prefUserId), favJson);
                            }

                            @Override public void onItemLongClick(View view, int position) {
                            }
                        })
                );
            }

            @Override
            public void onFailed(String response) {
                setLog("getMerchantList: onFailed " + response);
                setDialogLoading(false);
            }

            @Override
            public void onFailure(Throwable t) {
                setLog("getMerchantList: onFailure " + t.getMessage());
                setDialogLoading(false);
            }


        });
    }

    /**
     * The key is only logged. The PIN entered in the dialog goes to getCheckPin, not the key.
     */
    private void showPinDialog(String key) {
        setLog("getMerchantQR: key " + key);
        setDialogPin(this::getCheckPin);
    }

    public void getCheckPin(String pin) {
        // Only a PIN of exactly six characters is checked. For example, "12345" returns at once,
        // with no request and no message.
        if(pin.length() == 6) {
            LoginPresenter loginPresenter = new LoginPresenter();
            setDialogLoading(true);
            loginPresenter.getPinCheck(getUserToken().getIdTmoney(), getUserToken().getIdFusion(), getUserToken().getToken(), pin, new RetrofitServerCallback() {
                @Override
                public void onSuccess(String response) {
                    setLog("Cyveza getCheckPin onSuccess:" + response);
                    setDialogLoading(false);
                    // Success is judged by the substring "SUKSES" in the raw body, not by parsing
                    // it. Any other body shows the wrong-PIN dialog, and a match opens
                    // OpenQRActivity with the PIN under the key "pin".
                    if(response.contains("SUKSES")) {
                        setActivity(OpenQRActivity.class, "pin", pin);
                    } else {
                        setDialogInformation("PIN Salah", "PIN yang anda masukan salah, pastikan anda memasukan PIN yang benar");
                    }
                }

                @Override
                public void onFailed(String response) {
                    // Both failure paths only log and close the loading dialog.
                    setLog("Cyveza getCheckPin onFailed:" + response);
                    setDialogLoading(false);

                }

                @Override
                public void onFailure(Throwable t) {
                    setLog("Cyveza getCheckPin onFailure:" + t.getMessage());
                    setDialogLoading(false);
                }
            });
        }
    }
}
