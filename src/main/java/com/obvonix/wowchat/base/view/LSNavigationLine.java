/*
 * A top bar view that inflates a layout holding a back button, a title, a right action button, a
 * progress spinner and a divider line, then sets them up from XML attributes. The constructor
 * reads every attribute into fields before init runs, so init and the setters work from those
 * stored values. The title field is also the text put back after showPrograss swaps in a hint.
 * drawableRes and position decide whether action-button text is built as an image-and-text span.
 */
package com.obvonix.wowchat.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.util.ActionTipsManager;
import com.obvonix.wowchat.base.util.ActionTipsManager.ImagePosition;

public class LSNavigationLine extends LinearLayout {

	private RelativeLayout  line;
	
	private TextView navigationTitle; 
    
	private Button backButton;
    
	private Button actionButton;
    
	private View  diver;
    
	private ProgressBar  navigationProgress;
    
    private boolean showBack;
    
    private String title;
    
     private String actionTitle;
     
     private int backRes;
     
     private String drawableRes;
     
     private ImagePosition position;
     
     private int drawableSide;
     
     private Drawable background;
     
     private Drawable backIconRes;
     
     private int textColor;
     
     private int actionTextColor;
     
	public LSNavigationLine(Context context) {
        this(context, null);
	}
	
    public LSNavigationLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    

    public LSNavigationLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    	backIconRes = null;
        // Attributes are read once here and the array is recycled before init, which depends on
        // all of the fields below being set.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.LSNavigationLine, defStyle, 0); 
        showBack = array.getBoolean(R.styleable.LSNavigationLine_navigationLineBackVisibility, false);
        title = array.getString(R.styleable.LSNavigationLine_navigationLineTitle);
        actionTitle = array.getString(R.styleable.LSNavigationLine_navigationActionTitle);
        backRes = array.getResourceId(R.styleable.LSNavigationLine_navigationActionBackground,0);
        drawableRes = array.getString(R.styleable.LSNavigationLine_navigationActionDrawable);
        drawableSide = array.getInt(R.styleable.LSNavigationLine_navigationActionDrawableSide, 0);
        background = array.getDrawable(R.styleable.LSNavigationLine_navigationLineBackground);
        backIconRes = array.getDrawable(R.styleable.LSNavigationLine_navigationBackIcon);
        // When the color attribute is absent, android.R.color.black is returned, and init treats
        // that exact value as no color given, leaving the layout's own colors in place.
        textColor= array.getColor(R.styleable.LSNavigationLine_navigationTextColor, android.R.color.black);
        actionTextColor = array.getColor(R.styleable.LSNavigationLine_navigationActionTextColor, android.R.color.black);
        array.recycle();
        init();
    }
	
	private void init(){
		LayoutInflater  inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.imsdk_widget_navigation_line, this);
		line = (RelativeLayout)findViewById(R.id.imsdk_navigationBaseLine);
		diver = findViewById(R.id.imsdk_navigationDiver);
		// A custom background replaces the bar's own and also hides the divider line.
		if(background!=null)
		{
			line.setBackgroundDrawable(background);
			diver.setVisibility(View.GONE);
		}
		navigationProgress = (ProgressBar)findViewById(R.id.imsdk_navigationProgress);
		backButton = (Button)findViewById(R.id.imsdk_backButton);
		navigationTitle = (TextView)findViewById(R.id.imsdk_navigationTitle);
		actionButton = (Button)findViewById(R.id.imsdk_rightAction);
		if(backIconRes!=null) {
			backButton.setCompoundDrawablesWithIntrinsicBounds(backIconRes, null, null, null);
		}
		// textColor goes on all three views first, so actionTextColor, when also given, overrides
		// it on the action button alone.
		if(textColor!=android.R.color.black) {
			backButton.setTextColor(textColor);
			actionButton.setTextColor(textColor);
			navigationTitle.setTextColor(textColor);
		}
		if(actionTextColor!=android.R.color.black) {
			actionButton.setTextColor(actionTextColor);
		}
		if(!showBack) {
			backButton.setVisibility(View.GONE);
		}else {
			backButton.setVisibility(View.VISIBLE);
		}
		if(backRes!=0) {
			actionButton.setBackgroundResource(backRes);
		}
		
		Spanned span = null;
		if(drawableRes!=null) {
			 // Maps the attribute values 0 to 3 onto left, top, right and bottom; any other value
			 // leaves position as it was, which is null on a fresh view.
			 switch(drawableSide) {
			 case 0:
				 position = ImagePosition.left;
				 break;
			 case 1:
				 position = ImagePosition.top;
				 break;
			 case 2:
				 position = ImagePosition.right;
				 break;
			 case 3:
				 position = ImagePosition.bottom;
				 break;
			 }
			  span = ActionTipsManager.insertImgAndText(getContext(), drawableRes, actionTitle,position);
		}
		// setTitle also stores the title, which dismissProgress later restores.
		this.setTitle(title);
		// With an image span the action button is shown directly; otherwise setActionButtonTitle
		// sets the plain title and makes the button visible, even when the title is null.
		if(span!=null) {
			actionButton.setText(span);
			actionButton.setVisibility(View.VISIBLE);
		}else {
			this.setActionButtonTitle(actionTitle);
		}
		
		// This listener does nothing; callers install a working one through setBackButtonEvent,
		// which replaces it.
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	public void setBackButtonVisibility(int visibility){
		backButton.setVisibility(visibility);
	}
	
	public void setTitle(int resID){
		setTitle(getContext().getString(resID));
		
	}
	
	public void setTitle(String title){
		this.title = title;
		navigationTitle.setText(title);
	}
	
	public void setBackButtonEvent(OnClickListener listener){
		backButton.setOnClickListener(listener);
	}

	public void setActionButtonVisibility(int visibility){
		actionButton.setVisibility(visibility);
	}
	
	public void setActionButtonTitle(int resID){
		String actionTitle = getContext().getString(resID);
		setActionButtonTitle(actionTitle);
	}

	public void setActionButtonTitle(String titleResID){
	// When an action drawable was configured, each new title is wrapped into a span again with the
	// stored position, so the icon stays beside the text.
	if(TextUtils.isEmpty(drawableRes)) {
		actionButton.setText(titleResID);
	}else {
		Spanned span = ActionTipsManager.insertImgAndText(getContext(), drawableRes, titleResID, position);
		actionButton.setText(span);
	}
		
		actionButton.setVisibility(View.VISIBLE);
	}
	
	
	public void setActionButtonClickListener(OnClickListener listener) {
		actionButton.setOnClickListener(listener);
	}
	
	/**
	 * Shows the spinner and puts the hint in the title slot; the stored title is untouched so
	 * dismissProgress can bring it back.
	 */
	public void showPrograss(String hint) {
		navigationProgress.setVisibility(View.VISIBLE);
		navigationTitle.setText(hint);
	}
	
	public void dismissProgress() {
		navigationProgress.setVisibility(View.GONE);
		navigationTitle.setText(title);
	}
}
