/*
 * Lists inbox messages. Each row shows a title and body, fades to half opacity unless the message
 * is unread, and picks a badge icon from the message's image name; no click handling is set here.
 */
package com.cyveza.wifiidgo.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.model.pojo.inbox.Data;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.InboxViewHolder> {

    private List<Data> items;

    public InboxAdapter(List<Data> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public InboxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inboxView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inbox, parent, false);
        return new InboxViewHolder(inboxView);
    }

    @Override
    public void onBindViewHolder(@NotNull InboxViewHolder holder, int position) {

        Data item = items.get(position);
        // Any status other than exactly "unread" dims the row to half opacity; an unread one shows
        // at full opacity, also in a row that showed a read one before. The status must not be
        // null.
        if ( !item.getStatus().equals("unread") ) {
            holder.layout.setAlpha(.5f);
        } else {
            holder.layout.setAlpha(1f);
        }
        holder.titleText.setText(item.getTitle());
        // The first regex collapses two line breaks into one, so "Hi\n\nThere" becomes
        // "Hi\nThere". Three breaks in a row become two, because matches do not overlap.
        holder.bodyText.setText(item.getBody().replaceAll("\\n\\n", "\n").replaceAll("\\n", "\n"));

        // A switch on a String compares with equals and throws if getImage() is null. Any unknown
        // name falls to the default wifi icon, the same one used for redeem.jpg.
        switch (item.getImage()) {
            case "payment.jpg":
                // The icon is drawn as the ImageView's background. Every branch sets one, so a
                // recycled row never keeps an old badge.
                holder.badgeImage.setBackgroundResource(R.drawable.ic_wallet_full);
                break;
            case "point.jpg":
                holder.badgeImage.setBackgroundResource(R.drawable.ic_coin_full);
                break;
            case "redeem.jpg":
                holder.badgeImage.setBackgroundResource(R.drawable.ic_wifi_full);
                break;
            default:
                holder.badgeImage.setBackgroundResource(R.drawable.ic_wifi_full);
                break;

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class InboxViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        ImageView badgeImage;
        TextView titleText, bodyText;

        InboxViewHolder(View inboxView) {
            super(inboxView);

            badgeImage = inboxView.findViewById(R.id.item_inbox_badge);
            layout = inboxView.findViewById(R.id.item_inbox_layout);
            titleText = inboxView.findViewById(R.id.item_inbox_title);
            bodyText = inboxView.findViewById(R.id.item_inbox_body);
        }
    }
}
