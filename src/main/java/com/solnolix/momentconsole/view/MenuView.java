package com.solnolix.momentconsole.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnolix.momentconsole2.R;
import com.solnolix.util.ViewAttrs;

/**
 * Compound view inflated from menu_view_item; clicks on its container are passed to the listener
 * with this whole view.
 */
public class MenuView extends LinearLayout implements View.OnClickListener {
	
	private final String tag = "MenuView";
	
	boolean isHome;
	
	boolean isRadio;
	
	MenuItemHolder items;
	
	int normalImageRes;
	
	int selectedImageRes = 0;
	
	int normalTextColor;
	
	int selectedTextColor;
	
	float textSize = 0;

	private MenuItemClickListener listener;

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context)
			.inflate(R.layout.menu_view_item, this);
		//read attrs
		TypedArray a = context.obtainStyledAttributes(attrs, ViewAttrs.menu_view);
		// Indices follow ViewAttrs.menu_view: 0 normal image, 1 selected image, 2 text, 3 size, 4
		// normal color, 5 selected color, 6 home, 7 radio. They must stay in that order.
		normalImageRes = a.getResourceId(0, android.R.color.transparent);
		selectedImageRes = a.getResourceId(1, android.R.color.transparent);
		textSize = a.getDimension(3, context.getResources().getDimension(R.dimen.menu_view_item_txt_textSize));
		textSize = (int) (textSize / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
		normalTextColor = a.getColor(4, 
				context.getResources().getColor(R.color.menu_home_default_text_color));
		selectedTextColor = a.getColor(5, 
				context.getResources().getColor(R.color.menu_home_focus_text_color));
		isHome = a.getBoolean(6, false);
		isRadio = a.getBoolean(7, false);
		String textDisplay = a.getString(2);
		// A missing text attribute shows an empty label.
		textDisplay = (textDisplay == null) ? "" : textDisplay;
		
		//typeface
		Typeface plain = Typeface.createFromAsset(context.getAssets(), "fonts/HELVETI1.TTF");
		
		//init menu items holder
		items = new MenuItemHolder(this);
		items.icon = (ImageView) findViewById(R.id.menu_view_image);
		items.text = (TextView) findViewById(R.id.menu_view_text);
		items.container = (LinearLayout) findViewById(R.id.menu_view_parent);
		items.icon.setImageResource(normalImageRes);
		items.text.setText(textDisplay);
		items.text.setTextSize(textSize);
		items.text.setTextColor(normalTextColor);
		items.text.setTypeface(plain);
		items.container.setOnClickListener(this);
		//recycle TypedArray
		a.recycle();
	}

	/**
	 * No attributes here, so image resources and colors keep their field defaults and
	 * showSelected/showNormal apply those.
	 */
	public MenuView(Context context) {
		super(context);
		LayoutInflater.from(context)
			.inflate(R.layout.menu_view_item, this);
		items = new MenuItemHolder(this);
		items.icon = (ImageView) findViewById(R.id.menu_view_image);
		items.text = (TextView) findViewById(R.id.menu_view_text);
		items.container = (LinearLayout) findViewById(R.id.menu_view_parent);
		items.container.setOnClickListener(this);
	}
	
	public void showSelected() {
		items.icon.setImageResource(selectedImageRes);
		items.text.setTextColor(selectedTextColor);
	}
	
	public void showNormal() {
		items.icon.setImageResource(normalImageRes);
		items.text.setTextColor(normalTextColor);
	}
	
	public boolean getIsHome() {
		return this.isHome;
	}
	
	public boolean getIsRadio() {
		return this.isRadio;
	}
	
	public MenuItemClickListener getListener() {
		return this.listener;
	}

	@Override
	public void onClick(View v) {
		if(listener != null) {
			listener.onItemClick(this);
		}
	}

	/**
	 * Null is ignored, so this method cannot clear a listener once one is set.
	 */
	public void setListener(MenuItemClickListener listener) {
		if(listener != null) {
			this.listener = listener;
		}
	}

	/**
	 * The selection state decides both the icon and the text color.
	 */
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if(selected) {
			showSelected();
		}else {
			showNormal();
		}
	}

}
