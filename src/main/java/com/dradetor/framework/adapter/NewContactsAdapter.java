/*
 * Shows received contact requests in a RecyclerView using the contact row layout, with the check
 * mark hidden and an accept button appended by the holder. Each bind sets the name, phone and
 * avatar, uses the status to decide whether the button is enabled, and installs fresh click
 * listeners on the button and the whole row. Those listeners pass the bound position to the
 * ActionListener. A null list becomes empty, and setData does not notify, so the caller notifies
 * after replacing the list.
 */
package com.dradetor.framework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.NewContacts;
import com.dradetor.framework.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact requests the user received: who asked, and an accept button while the request is
 * open (status 0 or 1); an accepted one shows "已添加". Taps on a row and on its accept button go
 * to the ActionListener with the row's position.
 */
public class NewContactsAdapter extends RecyclerView.Adapter<NewContactsAdapter.RequestHolder> {

    public interface ActionListener {
        void onItemClick(int position);

        void onAcceptClick(int position);
    }

    private final Context context;
    private List<NewContacts> requests;
    /**
     * May stay null; both click handlers check it first, so clicks before setActionListener are
     * simply dropped.
     */
    private ActionListener actionListener;

    public NewContactsAdapter(Context context, List<NewContacts> requests) {
        this.context = context;
        setData(requests);
    }

    public void setData(List<NewContacts> requests) {
        this.requests = requests != null ? requests : new ArrayList<NewContacts>();
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public RequestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.contacts_item, parent, false);
        row.findViewById(R.id.checkmark).setVisibility(View.GONE);
        return new RequestHolder(row, context);
    }

    @Override
    public void onBindViewHolder(RequestHolder holder, final int position) {
        NewContacts request = requests.get(position);
        holder.name.setText(request.name);
        holder.phone.setText(request.phone);
        ImageLoader2.loadAvatar(request.photoUrl, holder.avatar, R.drawable.ic_avatar_default);
        // Only status 0 or 1 counts as open. Any other value, for example 2, gives the disabled
        // button with the added label.
        boolean open = request.status == 0 || request.status == 1;
        holder.accept.setText(open ? "接受" : "已添加");
        holder.accept.setEnabled(open);
        // Listeners are replaced on every bind because a recycled holder would otherwise keep the
        // listener and position of the row it showed before.
        holder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAcceptClick(position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    static final class RequestHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView phone;
        final Button accept;

        RequestHolder(View row, Context context) {
            super(row);
            avatar = (ImageView) row.findViewById(R.id.avatar);
            name = (TextView) row.findViewById(R.id.name);
            phone = (TextView) row.findViewById(R.id.phone);
            // The button is created in code and added after the layout's own children, once per
            // holder. It is reused along with the holder and relabelled by each bind.
            accept = new Button(context);
            accept.setFocusable(false);
            ((LinearLayout) row).addView(accept);
        }
    }
}
