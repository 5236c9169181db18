// Stand-in for the design library's android.support.design.widget.TabLayout, with the members
// the code calls: a row of tabs inflated from layouts, each a text or a custom view, with a line
// under the selected one; setupWithViewPager makes one tab per page and keeps tab and page in step.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    public static final int MODE_FIXED = 1;

    private final TabStrip strip;
    private final List<Tab> tabs = new ArrayList<Tab>();
    private Tab selectedTab;
    private OnTabSelectedListener listener;
    private ViewPager viewPager;
    private int mode = MODE_FIXED;
    private int indicatorHeight;
    private final Paint indicatorPaint = new Paint();

    /**
     * Only the theme's colorAccent is read here; the library also applies XML attributes such as
     * tabMode, tabIndicatorColor and tabIndicatorHeight, which this stub ignores.
     */
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        indicatorHeight = Math.round(2 * context.getResources().getDisplayMetrics().density);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        indicatorPaint.setColor(a.getColor(0, 0xFF000000));
        a.recycle();
        strip = new TabStrip(context);
        addView(strip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Creates a tab for this layout; it shows once added with addTab(Tab). */
    public Tab newTab() {
        return new Tab(this);
    }

    /** Adds the tab at the end; the first tab added becomes the selected one. */
    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, tabLayoutParams());
        if (selectedTab == null) {
            selectTab(tab);
        }
    }

    /** The tab at index, or null. */
    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        strip.invalidate();
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabLayoutParams());
        }
    }

    /**
     * Replaces the tabs by one per page of the pager's adapter, titled by its page titles; a tab
     * chosen turns the pager to its page, and a page turned to selects its tab.
     */
    public void setupWithViewPager(ViewPager pager) {
        this.viewPager = pager;
        strip.removeAllViews();
        tabs.clear();
        selectedTab = null;
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                Tab tab = newTab();
                tab.setText(adapter.getPageTitle(i));
                addTab(tab);
            }
        }
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null && tab != selectedTab) {
                    selectTab(tab);
                }
            }
        });
        Tab current = getTabAt(pager.getCurrentItem());
        if (current != null) {
            selectTab(current);
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        if (mode == MODE_FIXED) {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    void selectTab(Tab tab) {
        Tab previous = selectedTab;
        if (previous == tab) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        selectedTab = tab;
        if (previous != null) {
            previous.view.setSelected(false);
        }
        tab.view.setSelected(true);
        strip.invalidate();
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
        if (listener != null) {
            if (previous != null) {
                listener.onTabUnselected(previous);
            }
            listener.onTabSelected(tab);
        }
    }

    public interface OnTabSelectedListener {
        /** The tab became the selected one. */
        void onTabSelected(Tab tab);

        /** The tab stopped being the selected one. */
        void onTabUnselected(Tab tab);

        /** The selected tab was chosen again. */
        void onTabReselected(Tab tab);
    }

    public static final class Tab {
        private final TabLayout parent;
        final FrameLayout view;
        private final TextView textView;
        private View customView;
        int position = -1;

        Tab(TabLayout parent) {
            this.parent = parent;
            Context context = parent.getContext();
            view = new FrameLayout(context);
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tab.this.parent.selectTab(Tab.this);
                }
            });
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            view.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        /** Shows the layout's view in this tab in place of its text. */
        public Tab setCustomView(int layoutResId) {
            // Text set on this tab stays hidden once a custom view replaces it; the library also
            // shows it in a custom view's TextView with id android.R.id.text1.
            view.removeAllViews();
            customView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, view, false);
            view.addView(customView);
            return this;
        }

        /** The custom view, or null. */
        public View getCustomView() {
            return customView;
        }

        /** The index of this tab in its layout, or -1 before it is added. */
        public int getPosition() {
            return position;
        }

        public Tab setText(CharSequence text) {
            textView.setText(text);
            return this;
        }
    }

    /** The row of tab views; draws the indicator line under the selected tab. */
    private final class TabStrip extends LinearLayout {
        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The line jumps straight to the selected tab; the library's line slides as the pager
            // scrolls.
            if (selectedTab != null && indicatorHeight > 0) {
                View tabView = selectedTab.view;
                canvas.drawRect(tabView.getLeft(), getHeight() - indicatorHeight, tabView.getRight(),
                        getHeight(), indicatorPaint);
            }
        }
    }
}
