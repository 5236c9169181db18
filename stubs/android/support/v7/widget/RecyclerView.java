// Stand-in for recyclerview-v7's android.support.v7.widget.RecyclerView: a scrolling list inflated
// from layouts that shows every item of its Adapter in the order its LinearLayoutManager gives
// (vertical or horizontal); the Adapter creates and binds the item views through its ViewHolders,
// and its notify calls rebind them. Items are not recycled: the lists it shows are short.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {

    private LayoutManager layoutManager;
    private Adapter<ViewHolder> adapter;
    private LinearLayout itemsLayout;
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        // A manager still attached to another RecyclerView is simply re-pointed here; the library
        // instead throws IllegalArgumentException when the manager is already attached to a
        // RecyclerView.
        if (this.layoutManager != null) {
            this.layoutManager.recyclerView = null;
        }
        this.layoutManager = layoutManager;
        if (layoutManager != null) {
            layoutManager.recyclerView = this;
        }
        relayout();
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
        }
        populate();
    }

    /** Builds the scrolling container for the layout manager's orientation, then the items. */
    void relayout() {
        removeAllViews();
        itemsLayout = null;
        holders.clear();
        // Any layout manager that is not a LinearLayoutManager leaves the list empty here, where
        // the library lets every LayoutManager lay out the items.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
        itemsLayout = new LinearLayout(getContext());
        ViewGroup scroller;
        if (linear.orientation == LinearLayoutManager.HORIZONTAL) {
            itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
            scroller = new HorizontalScrollView(getContext());
            scroller.addView(itemsLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
            scroller = new ScrollView(getContext());
            scroller.addView(itemsLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(scroller, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        populate();
    }

    /** Creates and binds a view for every item of the adapter. */
    void populate() {
        if (itemsLayout == null) {
            return;
        }
        itemsLayout.removeAllViews();
        holders.clear();
        if (adapter == null) {
            return;
        }
        boolean reverse = ((LinearLayoutManager) layoutManager).reverseLayout;
        int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            // The view type passed is always 0 here, where the library passes the type that
            // getItemViewType gives for each position.
            ViewHolder holder = adapter.onCreateViewHolder(itemsLayout, 0);
            adapter.onBindViewHolder(holder, position);
            holders.add(holder);
            if (reverse) {
                itemsLayout.addView(holder.itemView, 0);
            } else {
                itemsLayout.addView(holder.itemView);
            }
        }
    }

    /** Binds the item at position again into its existing view. */
    void rebind(int position) {
        if (adapter == null || position < 0 || position >= holders.size()) {
            populate();
            return;
        }
        adapter.onBindViewHolder(holders.get(position), position);
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> recyclerViews = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : recyclerViews) {
                recyclerView.populate();
            }
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView recyclerView : recyclerViews) {
                recyclerView.rebind(position);
            }
        }
    }
}
