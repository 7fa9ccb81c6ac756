/*
 * ViewPager subclass with no behaviour of its own; both constructors defer to ViewPager, the
 * attribute one serving XML inflation.
 */
package com.main.mse.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The assessment pager, inflated from layout_mscchecklistactivity.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
