/*
 * A compound view that inflates view_filter_car into itself and shows a filter's title, a summary
 * of the chosen values and an arrow. All three constructors funnel into init, which caches the two
 * text colours, the format string and the child views, so setData can only run after construction.
 * setData renders a list of chosen values in one of four ways, depending on how many there are and
 * on singleLine. setArrowRightMargin adjusts the arrow's right margin and expects the arrow's
 * parent to be a RelativeLayout.
 */
package com.dradetor.burro_cargo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;

import java.util.List;

public class FilterCarItem extends FrameLayout {

	private Context context;

	private LayoutInflater inflater;

	private int normalColor;
	private int highlightColor;

	private TextView title;
	private TextView selectText;
	private ImageView arrow;

	private String allText;

	private String selectFormat;

	public FilterCarItem(Context context) {
		super(context);
		init(context);
	}

	public FilterCarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FilterCarItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the inflated children directly to this view, which
		// lets the findViewById calls below find them.
		inflater.inflate(R.layout.view_filter_car, this);
		normalColor = context.getResources().getColor(R.color.black_33);
		highlightColor = context.getResources().getColor(R.color.red01);

		allText = "全部";

		selectFormat = context
				.getString(R.string.filter_car_select_format);

		title = (TextView) findViewById(R.id.filter_car_title);
		selectText = (TextView) findViewById(R.id.filter_car_select);
		arrow = (ImageView) findViewById(R.id.filter_car_arrow);

		// A new item starts with the arrow's right margin applied.
		setArrowRightMargin(true);
	}

	public final void setData(String titleString, List<String> contents,
			boolean singleLine) {
		title.setTextColor(normalColor);
		title.setText(titleString);
		selectText.setVisibility(View.VISIBLE);

		// With nothing chosen, single-line mode leaves the summary blank, and the other mode shows
		// the "all" text in the normal colour.
		if (contents == null || contents.size() == 0) {
			// 未选，所有选项
			if (singleLine) {
				selectText.setText("");
			} else {
				selectText.setTextColor(normalColor);
				selectText.setText(allText);
			}
		} else if (contents.size() == 1) {
			// 只选了一个
			selectText.setTextColor(highlightColor);
			selectText.setText(contents.get(0));
		} else if (singleLine) {
			// 多个选项拼接后显示在标题上
			title.setTextColor(highlightColor);

			// The values are joined with spaces, stopping at the first "全境" entry, so
			// ["A","B","全境","C"] becomes the title "A B"; if "全境" comes first, the title is empty.
			StringBuilder selectStr = new StringBuilder();
			if (contents != null) {
				for (String s : contents) {
					if (!"全境".equals(s)) {
						if (selectStr.length() > 0) {
							selectStr.append(" ");
						}
						selectStr.append(s);
					} else {
						break;
					}
				}
			}
			title.setText(selectStr.toString());

			// In this mode the joined values replace the title, so the separate summary line is
			// hidden.
			selectText.setVisibility(View.GONE);
		} else {
			// 多条目情况
			selectText.setVisibility(View.VISIBLE);
			selectText.setTextColor(highlightColor);
			// The format receives the first value and the count as a string; for example,
			// ["X","Y","Z"] passes "X" and "3".
			selectText.setText(String.format(
					selectFormat, contents.get(0),
							String.valueOf(contents.size())));
		}

	}

	/** 设置箭头右侧外边距 */
	public void setArrowRightMargin(boolean show) {
		int padding = 0;
		if (show) {
			padding = getResources().getDimensionPixelSize(
					R.dimen.filter_menu_padding);
		}
		ViewGroup.LayoutParams params = arrow.getLayoutParams();
		// case RelativeLayout
		RelativeLayout.LayoutParams realParams = (RelativeLayout.LayoutParams) params;
		realParams.rightMargin = padding;
		// Setting the params again makes the view take up the changed margin.
		arrow.setLayoutParams(realParams);
	}

}
