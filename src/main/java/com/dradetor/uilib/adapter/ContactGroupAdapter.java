/*
 * Shows the caller's list of contact groups in a RecyclerView. Each item gets the group's contact
 * count on a circle whose colour follows its position, the group's name, and a tap that opens
 * ContactGroupDetailActivity with the group's id and name.
 */
package com.dradetor.uilib.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.framework.activity.ContactGroupDetailActivity;
import com.dradetor.framework.bean.ContactGroup;
import com.dradetor.uilib.R;

import java.util.List;

/**
 * The contact groups in the head of the contact list, side by side: each shows its number of
 * contacts in a coloured circle and its name; a tap opens the group's contacts.
 */
public class ContactGroupAdapter extends RecyclerView.Adapter<ContactGroupAdapter.GroupHolder> {

    /**
     * Chosen by position modulo 4, so the colours repeat every four groups: the group at position
     * 5 gets 5 % 4 = 1, the yellow circle.
     */
    private static final int[] CIRCLE_COLORS = new int[] { R.drawable.blue_circle_contact_shape,
            R.drawable.yellow_circle_contact_shape, R.drawable.red_circle_contact_shape,
            R.drawable.green_circle_contact_shape };

    /** The list shown; the caller changes it and then calls notifyDataSetChanged. */
    private final List<ContactGroup> groups;

    /**
     * Keeps the given list itself rather than a copy, so the caller's later changes show after a
     * notify.
     */
    public ContactGroupAdapter(List<ContactGroup> groups) {
        this.groups = groups;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so it gets the parent's layout params, but not attached,
        // since RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false);
        return new GroupHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        final ContactGroup group = groups.get(position);
        holder.memberCountText.setText(String.valueOf(group.contactCount));
        holder.memberCountText.setBackgroundResource(CIRCLE_COLORS[position % CIRCLE_COLORS.length]);
        holder.groupNameText.setText(group.name);
        holder.bottomLine.setVisibility(View.GONE);
        // Set again on every bind, so a recycled view opens the group now at its position and not
        // the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactGroupDetailActivity.launch(v.getContext(), group.id, group.name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Finds the three views once for each inflated item, so each bind only fills them.
     */
    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView memberCountText;
        final TextView groupNameText;
        final View bottomLine;

        GroupHolder(View itemView) {
            super(itemView);
            memberCountText = (TextView) itemView.findViewById(R.id.tv_member_number);
            groupNameText = (TextView) itemView.findViewById(R.id.tv_group_name);
            bottomLine = itemView.findViewById(R.id.tv_bottom);
        }
    }
}
