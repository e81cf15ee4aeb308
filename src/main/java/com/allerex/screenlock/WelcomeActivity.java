/*
 * First-run introduction: three full-screen images are paged in a ViewPager with a row of
 * indicator dots, and the button and dots are placed relative to screen height.
 * WelcomePageChangeListener receives page changes. The button clears the first-use flag that
 * SplashActivity reads and opens InitSettingActivity marked as the first setup.
 */
package com.allerex.screenlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerex.screenllr.R;
import com.allerex.screenlock.adapter.ViewListPagerAdapter;
import com.allerex.screenlock.base.BaseActivity;
import com.allerex.screenlock.net.LockPrefs;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener{
    
    private ViewPager viewPager;
    LinearLayout dotsLayout;
    TextView toMainButton;
    private int screenHeight;
    private float scale;
    private int[] welcomeImages = {R.drawable.welcome1, R.drawable.welcome2,
    		R.drawable.welcome3};
    List<View> pages = new ArrayList<View>();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcome);
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        // Layout is designed against a 640 px tall screen: a 1280 px screen gives scale 2, so the
        // margins below become 110 and 120 px.
        scale = screenHeight * 1.0f / 640;
		
		initViews();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		dotsLayout = (LinearLayout) findViewById(R.id.viewpager_dots);
		toMainButton = (TextView) findViewById(R.id.btn_toMain);
		
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) toMainButton.getLayoutParams();
		params1.bottomMargin = (int) (55 * scale);
		
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) dotsLayout.getLayoutParams();
		params2.bottomMargin = (int) (60 * scale);
		
		toMainButton.setOnClickListener(this);
		// Builds one page per drawable in welcomeImages, in order; the dot count follows the page
		// count.
		for(int i=0; i<welcomeImages.length; i++){
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.MATCH_PARENT));
			imageView.setBackgroundResource(welcomeImages[i]);
			pages.add(imageView);
		}
		viewPager.setAdapter(new ViewListPagerAdapter(pages));
		viewPager.setOnPageChangeListener(new WelcomePageChangeListener(this));
		addDots(pages.size());
	}
	
	private void addDots(int count){
		for(int i=0; i<count; i++){
			// Inflating with a null parent means the root layout parameters in the dot's XML are
			// not applied; addView gives it the container's defaults.
			ImageButton dot = (ImageButton) LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_dot, null);
			dot.setImageResource(R.drawable.welcome_dot_selector);
			dotsLayout.addView(dot);
		}
		// Marks the first dot for the opening page; this needs count to be at least one, which is
		// three here.
		dotsLayout.getChildAt(0).setSelected(true);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_toMain:
				LockPrefs.setFirstUse(this, false);
            	Intent intent = new Intent(WelcomeActivity.this, InitSettingActivity.class);
            	intent.putExtra("isFirstInitShow", true);
            	startActivity(intent);
            	// Finishing afterwards removes the welcome pages from the back stack.
            	finish();
				break;
		}
	}
}
