/*
 * A tab view that inflates the sub_tab layout into itself and shows a title above an underline.
 * The checked state colours the title red and shows the line, or grey with the line hidden. The
 * XML attributes tabName and checked are read only by the attribute constructor.
 */
package com.dradetor.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetor.framework.R;

public class SubTabView extends RelativeLayout {
	TextView titleView;
	View bottomLine;
	Context context;

	public SubTabView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public SubTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SubTabView);
		// A value of -1 means the attribute is absent, so the title keeps the text set in the
		// layout.
		int tabName = a.getResourceId(R.styleable.SubTabView_tabName, -1);
		if (tabName != -1)
			setTabName(tabName);
		boolean isChecked = a.getBoolean(R.styleable.SubTabView_checked, false);
		// Always applied, so a tab without the attribute starts out unchecked.
		setChecked(isChecked);
	}

	private void initViews() {
		// Must run before setChecked or setTabName, which use the two views found here.
		inflate(context, R.layout.sub_tab, this);
		titleView = (TextView) findViewById(R.id.tab_name);
		bottomLine = findViewById(R.id.tab_bottom_line);
	}

	public void setChecked(boolean isChecked) {
		if (isChecked) {
			titleView.setTextColor(getResources().getColor(R.color.red01));
			bottomLine.setVisibility(View.VISIBLE);
		} else {
			titleView.setTextColor(getResources().getColor(R.color.grey_66));
			// INVISIBLE keeps the line's space, so the layout does not shift when the tab is
			// toggled.
			bottomLine.setVisibility(View.INVISIBLE);
		}
	}

	public void setTabName(int tabName) {
		titleView.setText(tabName);
	}
}
