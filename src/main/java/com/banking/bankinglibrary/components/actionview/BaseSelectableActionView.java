/*
 * Serves as a base for action views that inflate a layout supplied by a subclass into themselves.
 * A tap anywhere on the view goes to the ActionListener, carrying the id of the first inflated
 * child. The constructor calls getLayoutId before the subclass's own fields are initialised, so
 * that method should return a constant.
 */
package com.banking.bankinglibrary.components.actionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.appcompat.view.CollapsibleActionView;

import com.banking.bankinglibrary.utils.Utils;

import ui.ActionListener;
import ui.ActionView;

public abstract class BaseSelectableActionView extends LinearLayout
		implements ActionView, CollapsibleActionView {

	public ActionListener actionListener;
	/**
	 * Stays -1 when the inflated layout adds no children.
	 */
	public int viewId = -1;

	public final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (actionListener!=null){
				// The action always carries 0 as its second argument, and nothing happens when no
				// listener is set.
				actionListener.onAction(viewId,0);
			}
		}
	};

	public BaseSelectableActionView(Context context) {
		this(context, null);
	}

	public BaseSelectableActionView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup root = (ViewGroup) inflater.inflate(getLayoutId(), this, true);
		if (root.getChildCount() > 0){
			// The first inflated child's id becomes the id this view reports, so clicks and getId
			// agree.
			viewId = root.getChildAt(0).getId();
		}
		setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setOnClickListener(clickListener);
	}

	@Override
	public int getId() {
		return viewId;
	}

	@Override
	public void onActionViewExpanded() {
		Utils.log("CollapsibleActionView", "onActionViewExpanded");
	}

	@Override
	public void onActionViewCollapsed() {
		Utils.log("CollapsibleActionView", "onActionViewCollapsed");
	}

	@Override
	public void setActionListener(ActionListener listener) {
		this.actionListener=listener;
	}

	@LayoutRes
	public abstract int getLayoutId();
}
