/*
 * Builds one menu entry by inflating an icon-and-text layout into itself, then fills it from XML
 * attributes: normal and selected images and text colors, the text, its size and two flags. Clicks
 * on the inner container are forwarded with this view to the registered MenuItemClickListener.
 * setSelected, or showSelected and showNormal directly, swap the image and text color between the
 * normal and selected pair. The flags are only stored and returned by getters.
 */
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
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.menu_view);
		// Missing image attributes fall back to the transparent color resource.
		normalImageRes = a.getResourceId(R.styleable.menu_view_normalImage, android.R.color.transparent);
		selectedImageRes = a.getResourceId(R.styleable.menu_view_selectedImage, android.R.color.transparent);
		textSize = a.getDimension(R.styleable.menu_view_menuTextSize, context.getResources().getDimension(R.dimen.menu_view_item_txt_textSize));
		// getDimension returns pixels; dividing by scaledDensity and rounding gives the sp value
		// that setTextSize expects, so 36 px at scaledDensity 3 becomes 12.
		textSize = (int) (textSize / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
		normalTextColor = a.getColor(R.styleable.menu_view_normalTextColor, 
				context.getResources().getColor(R.color.menu_home_default_text_color));
		selectedTextColor = a.getColor(R.styleable.menu_view_selectedTextColor, 
				context.getResources().getColor(R.color.menu_home_focus_text_color));
		isHome = a.getBoolean(R.styleable.menu_view_isHome, false);
		isRadio = a.getBoolean(R.styleable.menu_view_isRadio, false);
		String textDisplay = a.getString(R.styleable.menu_view_menuText);
		// An absent menuText becomes an empty string, not null.
		textDisplay = (textDisplay == null) ? "" : textDisplay;
		
		//typeface
		Typeface plain = Typeface.createFromAsset(context.getAssets(), "fonts/HELVETI1.TTF");
		
		//init menu items holder
		items = new MenuItemHolder(this);
		// The views with these ids exist only after the inflate above, so the lookups must follow
		// it.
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
	 * Reads no attributes, so images and colors keep their zero defaults and no text, size or
	 * typeface is applied.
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
	 * Null is ignored, so a listener once set can't be cleared here.
	 */
	public void setListener(MenuItemClickListener listener) {
		if(listener != null) {
			this.listener = listener;
		}
	}

	@Override
	public void setSelected(boolean selected) {
		// The superclass call keeps the view's selected flag in step with what is shown.
		super.setSelected(selected);
		if(selected) {
			showSelected();
		}else {
			showNormal();
		}
	}

}
