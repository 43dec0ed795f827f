/*
 * Base for dashboard screens; subclasses decide whether they are the home screen and whether ads
 * show. On creation the home screen hides the up button, and other screens find their position in
 * getActivityClasses. Ads are set up when shouldShowAds allows, and a share action is added to the
 * options menu. A selected item goes first to share, then to AppIdResolver, then to the
 * superclass.
 */
package com.mivorio.dev623845.app718700;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity
{
	private ImageView logoView;
	
	/**
	 * -1 means not found; it stays -1 on the home screen and when no entry matches.
	 */
	int activityIndex = -1;

	protected abstract boolean isHomeScreen();
	protected abstract boolean shouldShowAds();
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isHomeScreen())
		{
			ActionBar supportActionBar = getSupportActionBar();
			if (supportActionBar != null)
			{
				supportActionBar.setDisplayHomeAsUpEnabled(false);
			}
		}
		else if (activityIndex == -1)
		{
			// Entries in getActivityClasses are relative to the package, so "Foo" matches
			// "<package>.Foo". The home screen skips this lookup.
			int ix = -1;
			String[] classPaths = getActivityClasses();
			String className = this.getClass().getName();
			String pkgPath = this.getPackageName() + ".";
			for (int i=0; i<classPaths.length; i++)
			{
				if (className.equals(pkgPath + classPaths[i]))
				{
					ix = i;
					break;
				}
			}
			// Remains -1 if the loop found no match.
			activityIndex = ix;
		}

		if (shouldShowAds())
		{
			// The ad container must be in the layout set by the superclass's onCreate, which runs
			// first.
			LinearLayout layout = this.findViewById(R.id.contentAdLayout);
			AdHelper.setupAdLayout(this, layout);
		}
		// Called whether or not this screen shows ads.
		AdHelper.refresh();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		if (menuInflater != null)
			menuInflater.inflate(R.menu.dashboard_options_menu, menu);
		
		// Added in code after the menu resource is inflated, so it follows those items and always
		// shows in the action bar.
		MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if (shareMenuItem != null) {
			shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
	}
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.share:
			startActivity(DeviceCapabilities.createShareIntent(this));
			return true;
		default:
			// Returns false only when neither AppIdResolver nor the superclass handles the item.
			if (AppIdResolver.handleOptionsItem(this, item))
				return true;
			if (super.onOptionsItemSelected(item))
				return true;
		}
		return false;
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Drops the drawables and the view reference so the images aren't held after destroy.
		if (this.logoView != null) {
			this.logoView.setImageDrawable(null);
			this.logoView.setBackgroundDrawable(null);
			this.logoView = null;
		}
	}
}
