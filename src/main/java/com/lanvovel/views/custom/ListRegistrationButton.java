/*
 * Builds a compound button from list_registration_button_inner, reading its icon top margin and
 * title from the same ListButton styleable that ListButton uses, so both widgets accept identical
 * XML attributes. The constructor inflates without attaching, reads both attributes, recycles the
 * TypedArray and then adds the inner layout as the only child. setTitle also accepts a string
 * resource id.
 */
package com.lanvovel.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvovel.burgerking.R;
import com.lanvovel.utils.MetricConverter;

public class ListRegistrationButton extends FrameLayout
{
	private Context context = null;
	private TextView title = null;
	private View icon = null;
	private View layout = null;
	private AttributeSet attributes = null;
	private TypedArray styledAttributes = null;

	public ListRegistrationButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;
		attributes = attrs;

		initSection();

		int marginTop = getIconMarginTopValueFromAttributes();
		setIconMarginTop(marginTop);

		String text = getTitleTextFromAttributes();
		recycleStyledAttributes();
		setTitle(text);

		addView(layout);
	}

	private void initSection()
	{
		// Inflating with this frame as root but not attached gives the inner layout FrameLayout
		// params for the later addView.
		layout = LayoutInflater.from(context).inflate(R.layout.list_registration_button_inner, this, false);
		title = (TextView) layout.findViewById(R.id.title);
		icon = layout.findViewById(R.id.icon);

		styledAttributes = context.obtainStyledAttributes(attributes,
			R.styleable.ListButton);
	}

	private void recycleStyledAttributes()
	{
		styledAttributes.recycle();
	}

	private int getIconMarginTopValueFromAttributes()
	{
		return styledAttributes.getInt(0, 0);
	}

	public void setIconMarginTop(int marginTop)
	{
		// The cast assumes the icon's parent in the inner layout produces
		// FrameLayout.LayoutParams, otherwise a ClassCastException is thrown.
		LayoutParams layoutParams = (LayoutParams) icon.getLayoutParams();
		layoutParams.topMargin = getMarginTopInPixels(marginTop);
		icon.setLayoutParams(layoutParams);
	}

	private int getMarginTopInPixels(int marginTop)
	{
		return Math.round(MetricConverter.convertDpToPixel(marginTop, context));
	}

	private String getTitleTextFromAttributes()
	{
		return styledAttributes.getString(1);
	}

	public void setTitle(String titleText)
	{
		title.setText(titleText);
	}

	public void setTitle(int titleId)
	{
		title.setText(titleId);
	}

	public String getTitle()
	{
		return title.getText().toString();
	}
}
