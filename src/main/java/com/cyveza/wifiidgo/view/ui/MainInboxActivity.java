/*
 * Shows the user's inbox as a tappable list, with pull-to-refresh and an unread-count badge.
 * onCreate first replays the last stored reply through handleInboxResponse, then asks
 * InboxPresenter for a fresh one. Every non-empty reply refills inboxItems and rebuilds the list
 * through showInboxItems. Tapping a row opens a dialog, and an unread row is marked read both
 * locally and on the server through markInboxRead. Rows carrying a username offer to use a
 * voucher, whose credentials go to SettingConnectionActivity, and actionInProgress blocks further
 * taps while a dialog is open.
 */
package com.cyveza.wifiidgo.view.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.util.RecyclerItemClickListener;
import com.cyveza.wifiidgo.model.pojo.ResponseInbox;
import com.cyveza.wifiidgo.model.pojo.inbox.Data;
import com.cyveza.wifiidgo.presenter.Implementations.InboxPresenter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.cyveza.wifiidgo.view.CyvezaMenu;
import com.cyveza.wifiidgo.view.adapter.InboxAdapter;
import com.cyveza.wifiidgo.view.dialog.DialogMain;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class MainInboxActivity extends CyvezaMenu {

    //Flags
    private boolean actionInProgress;
    private String  usernameKey,
                    passwordKey;
    /**
     * Unread total shown on the badge, seeded from the stored profile in onCreate and lowered by
     * one in markInboxRead for each unread row tapped; e.g. 3 from the profile with two unread
     * rows tapped leaves 1.
     */
    int unreadCount;


    //GUI
    @BindView(R.id.inbox_badge_text) TextView               textBadge;
    @BindView(R.id.main_inbox_recycler_view) RecyclerView   recyclerView;
    @BindView(R.id.main_inbox_info) TextView                inboxInfo;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;

    //Components
    private InboxAdapter    inboxAdapter;
    // The row-tap listener of the last reply; each reply replaces it, so listeners do not pile up.
    private RecyclerItemClickListener itemClickListener;
    /**
     * Backing list shared by the adapter, the tap handler and handleInboxResponse; it is cleared
     * and refilled in place on each non-empty reply, and taps index into it by adapter position.
     */
    private List<Data>      inboxItems;

    //Presenter
    InboxPresenter inboxPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_inbox);

        // Binding must follow setContentView, since the bound views are looked up in the window's
        // layout.
        ButterKnife.bind(this);

        // Flags
        actionInProgress    = false;
        usernameKey         = "username";
        passwordKey         = "password";

        // Components
        inboxItems = new ArrayList<>();
        // Tells the RecyclerView that data changes do not change its own size, so it need not lay
        // itself out again when the list changes.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        //Load Presenter
        inboxPresenter = new InboxPresenter();

        // Pull-to-refresh sends the same request as onResume; loadInbox turns the spinner on
        // itself and each of its three callbacks turns it off.
        swipeRefreshLayout.setOnRefreshListener(this::loadInbox);

        //Load Data
        if(getUserProfile() != null){
            // Runs only with a stored profile: the stored reply is drawn first so the list is not
            // blank while the fresh request is pending.
            unreadCount = getUserProfile().getUnreadInbox();
            loadCachedInbox();
            loadInbox();
            setInboxBadge(textBadge);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground; on first start this follows the request
        // already sent from onCreate.
        loadInbox();
    }

    @OnClick({R.id.bottom_nav_home, R.id.bottom_nav_help, R.id.bottom_nav_inbox, R.id.bottom_nav_account})
    public void onClick(View view) {
        setLog("Bottom Nav Click");
        onMenuClick(view);

    }

    @Override
    public void onBackPressed() {
        // Back goes to MainActivity through setActivityClear instead of the default back handling,
        // then this screen finishes.
        setActivityClear(MainActivity.class);
        finish();
    }

    /**
     * Binds a fresh adapter over inboxItems and replaces the tap handler. It is called after every
     * non-empty reply.
     */
    private void showInboxItems(){

        // A new adapter on each reply, rather than a change notification, so the whole list is
        // drawn again from inboxItems.
        inboxAdapter = new InboxAdapter(inboxItems);
        recyclerView.setAdapter(inboxAdapter);
        recyclerView.removeOnItemTouchListener(itemClickListener);
        recyclerView.addOnItemTouchListener(itemClickListener = new RecyclerItemClickListener(
                getApplicationContext(), recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {

                        // Taps are ignored while a dialog from an earlier tap is still open; the
                        // flag is set true at the end of this method and cleared by whichever
                        // dialog action closes it.
                        if(!actionInProgress) {

                            // A username marks the item as a voucher, whose dialog offers to use
                            // it; other items get an information dialog only.
                            if(inboxItems.get(position).getUsername() != null) {
                                setDialog(inboxItems.get(position).getTitle(), inboxItems.get(position).getBody(),
                                        getString(R.string.main_inbox_use_voucher), "Back",
                                        new DialogMain.DialogCallback() {
                                            @Override
                                            public void onPositiveClicked() {
                                                // Clears the flag set at the end of onItemClick, so
                                                // taps work again before leaving for the voucher
                                                // screen.
                                                actionInProgress = !actionInProgress;
                                                useVoucher(inboxItems.get(position));
                                            }

                                            @Override
                                            public void onNegativeClicked() {
                                                actionInProgress = !actionInProgress;
                                            }
                                        });
                            }else{
                                // toggleActionInProgress is the close callback, clearing the flag
                                // when the information dialog is dismissed.
                                setDialogInformation(inboxItems.get(position).getTitle(), inboxItems.get(position).getBody(),
                                        this::toggleActionInProgress);
                            }

                            // Only unread items are dimmed and reported as read. The row's view is
                            // dimmed directly and the item marked read, so a second tap does not
                            // lower the badge again.
                            if( inboxItems.get(position).getStatus().equals("unread") ){
                                view.setAlpha(0.5f);
                                inboxItems.get(position).setStatus("read");
                                // The numeric id is sent as a string; the badge drops at once,
                                // before the server answers.
                                markInboxRead(String.valueOf(inboxItems.get(position).getId()));
                            }
                            // Runs after the dialog is shown but before any button is pressed, so
                            // the flag stays true while the dialog is open; e.g. false, tap, true,
                            // Back, false.
                            actionInProgress = !actionInProgress;

                        }

                    }

                    private void toggleActionInProgress(){
                        actionInProgress = !actionInProgress;
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {


                    }
                }
        ));
    }

    private void loadInbox(){

        // Turned on for every call, not only pull-to-refresh, so onResume and onCreate also show
        // the spinner.
        swipeRefreshLayout.setRefreshing(true);

        // The three token values from getUserToken identify the user; the reply arrives in exactly
        // one of the three callbacks below.
        inboxPresenter.getUserInbox(getUserToken().getIdTmoney(), getUserToken().getIdFusion(),
                getUserToken().getToken(), new RetrofitServerCallback() {
                    @Override
                    public void onSuccess(String jsonObject) {

                        // the response carries voucher credentials, so its body is not logged
                        setLog("getInbox: onSuccess");

                        if(swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        handleInboxResponse(jsonObject);

                    }

                    @Override
                    public void onFailed(String jsonObject) {

                        // A server-side failure leaves the list with its current items.
                        setLog("getInbox: onFailed "+jsonObject);

                        if(swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        setLog("getInbox: onFailure "+t.getMessage());


                        if(swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });

    }

    private void handleInboxResponse(String responseInbox){

        // The raw reply is handed to setUserMessage before parsing, so even an empty or unparsable
        // reply is passed on; loadCachedInbox reads it back through getUserMessage.
        setUserMessage(responseInbox);

        try {
            ResponseInbox responseInboxObj = new Gson().fromJson(responseInbox, ResponseInbox.class);

            // An empty or missing data list (e.g. an expired session's answer) leaves the current
            // items and the empty-state text unchanged.
            if (responseInboxObj.getData() != null && responseInboxObj.getData().size() > 0) {

                // The empty-state text is hidden only once real items arrive and is not shown
                // again by this method.
                inboxInfo.setVisibility( View.GONE );
                // Cleared and refilled in place rather than replaced, because the click handler
                // and the adapter read this same list.
                inboxItems.clear();
                inboxItems.addAll(responseInboxObj.getData());

                showInboxItems();

            }
        }catch(JsonSyntaxException e){
            // malformed inbox data is ignored
        }
    }

    private void loadCachedInbox(){

        // An empty stored value means no earlier reply, so nothing is drawn until loadInbox
        // answers.
        if(!getUserMessage().isEmpty()){
            handleInboxResponse(getUserMessage());
        }

    }

    private void markInboxRead(String id){

        // Lowered locally before the request is sent and not restored if the request fails; e.g. a
        // badge of 2 shows 1 as soon as the row is tapped.
        unreadCount = unreadCount-1;
        setInboxBadge(textBadge, unreadCount);

        inboxPresenter.getReadInbox(id, new RetrofitServerCallback() {
            @Override
            public void onSuccess(String jsonObject) {
                setLog("setReadInbox: onSuccess "+jsonObject);
                // The stored profile's unread count follows, for the badges of the other screens.
                getProfileData();
            }

            @Override
            public void onFailed(String jsonObject) {
                // Failures are only logged; the item stays marked read on this screen.
                setLog("setReadInbox: onFailed "+jsonObject);
            }

            @Override
            public void onFailure(Throwable t) {
                setLog("setReadInbox: onFailure "+t.getMessage());
            }
        });
    }

    private void useVoucher(Data inbox){

        String user = inbox.getUsername(), pass = inbox.getPassword();
        int profileId = inbox.getProfileId();

        // Both credentials must be non-empty; otherwise confirming the dialog leads nowhere.
        if(!user.isEmpty() && !pass.isEmpty()){
            Bundle bundle = new Bundle();
            bundle.putString("user", user);
            bundle.putString("pass", pass);
            bundle.putInt("profile", profileId);
            // Credentials and profile id travel under the keys user, pass and profile, with
            // voucher as the extra string given to setActivity.
            setActivity(SettingConnectionActivity.class, "voucher", bundle);
        }
    }
}
