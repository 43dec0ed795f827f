/*
 * Shows a gallery of bundled asset photos in a swipeable pager, one fragment per photo, with menu
 * and long-press actions to toggle captions, share the current photo or set it as wallpaper. The
 * photo list comes from three parallel string arrays (file names, titles, captions) indexed by
 * page position, and getPhotoPath turns a page index into an asset path under a fixed folder.
 * Caption visibility is one shared flag, captionState, which survives recreation and is pushed to
 * the visible and neighbouring fragments as pages scroll. Setting a wallpaper starts in
 * requestWallpaperPermission, which reaches setWallpaper only once write access to external
 * storage is held, either at once or from the permission callback. The wallpaperPending flag lets
 * the broadcast receiver toast success when the system reports a wallpaper change made from this
 * screen.
 */
package com.mivorio.dev623845.app718700;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery214716_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Format for asset paths relative to the assets root; the %s takes one entry of the photo file
	 * names array.
	 */
	private static final String photoUriFormat = "Gallery214716/gallery_718700_623845_214716/%s";

	/**
	 * Static, so all instances share it; only isSettingNone uses it.
	 */
	private static MivorioActivity.SettingCheck settingCheck = new MivorioActivity.SettingCheck();

	PhotoViewPager photoPager;
	PhotoPagerAdapter pagerAdapter;
	int pendingPageIndex = -1;
	/**
	 * When true, onCreate jumps to the page given by the launching intent's "index_position"
	 * extra.
	 */
	private boolean useIntentPageIndex = true;

	/**
	 * Computed once per instance at construction; gates the wallpaper menu entries and
	 * setWallpaper.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it listens only while the activity
	 * exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	/**
	 * Set just before a direct wallpaper write and cleared on failure or when the change broadcast
	 * arrives, so the success toast only follows a write from this screen.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Current caption visibility for all pages; it starts from captionsEnabled and is overwritten
	 * from saved state.
	 */
	private boolean captionState = captionsEnabled;
	/**
	 * Created in onCreate and passed to every fragment the adapter builds, so all pages share one
	 * loader.
	 */
	private BitmapLoader imageLoader = null;
	/**
	 * Set to 2 by requestWallpaperPermission, which matches the case handled in
	 * onRequestPermissionsResult.
	 */
	private int permissionRequestCode;

	private Uri copyAssetToPictures(int pageIndex, boolean wallpaperFile)
	{
		String photoPath = getPhotoPath(pageIndex);
		String photoExtension = ".jpg";

		if (photoPath != "")
		{
			Uri parsedPath = Uri.parse(photoPath);

			if (parsedPath != null)
			{
				String fileName = parsedPath.getLastPathSegment();
				String fileBaseName = "image";

				// The extension keeps its dot, e.g. "photo.png" gives ".png".
				photoExtension = fileName.substring(fileName.lastIndexOf("."));

				if (wallpaperFile)
				{
					fileBaseName = "wallpaper";

					if (fileName != null && !"".equals(fileName))
					{
						photoExtension = fileName.substring(fileName.lastIndexOf("."));
					}
					else
					{
						photoExtension = ".jpg";
					}
				}
				else if (fileName == null || "".equals(fileName))
				{
					fileBaseName = "image";
					photoExtension = ".jpg";
				}
				else
				{
					fileBaseName = fileName;
				}

				File saveDir = null;

				// Below API 8 there is no public-directory helper, so the Pictures path is built
				// by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Silver Wallpapers");
				}
				else
				{
					saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Silver Wallpapers");
				}

				if (saveDir.exists() == false)
				{
					// Creates any missing parent folders as well.
					saveDir.mkdirs();
				}

				String copyPath = saveDir.getAbsolutePath();
				// Picks a name not already taken in the folder, so earlier copies are not
				// overwritten.
				if (copyPath != null) copyPath = uniqueFileUri(copyPath, fileBaseName, photoExtension);

				Uri copyUri = null;

				if (copyPath != null)
				{
					copyUri = Uri.parse(copyPath);
				}

				File photoFile = null;

				if (copyUri != null)
				{
					photoFile = new File(copyUri.getPath());
				}

				if (photoFile != null)
				{
					try
					{
						copyStream(getResources().getAssets().openFd(photoPath), photoFile);
						// Asks the media scanner to index the new file so other apps and the media
						// store can see it.
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyUri);
						sendBroadcast(scanIntent);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// A failed copy is deleted so the caller does not offer it.
						photoFile.delete();
					}
				}

				// Returned even after a failed copy; the file is gone then, which setWallpaper
				// checks before inserting a media store row.
				return copyUri;
			}
		}

		return null;
	}

	private static String uniqueFileUri(String photoPath, String fileBaseName, String photoExtension)
	{
		String newFileName = String.format("%s%s", fileBaseName, photoExtension);
		File possibleExistingFile = new File(photoPath, newFileName);

		int count = 0;
		while (possibleExistingFile.exists())
		{
			count++;

			newFileName = fileBaseName + count + photoExtension;
			possibleExistingFile = new File(photoPath, newFileName);
		}

		return String.format("%s%s%s%s", "file://", photoPath, File.separator, newFileName);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe both the page on the left and the one coming in from the right get the
		// current caption state, so no page slides in showing the old state.
		setCaptionsAt(position, captionState, false);
		setCaptionsAt(position+1, captionState, false);
	}

	@Override
	protected boolean isDetailScreen() {
		return true;
	}

	@Override
	public void onPageSelected(int position) {
		photoPager.activeView = null;
		setCaptionsAt(position, captionState, false);
	}

	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityType() {
		return "Photo";
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.Gallery214716_activity_title);
	}

	@Override
	protected boolean isSettingNone() {
		return settingCheck.isSetTo(this, "none");
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Maps the two unpinned detail themes to their pinned counterparts and passes any other theme
	 * through unchanged.
	 */
	@Override
	protected int getThemeResource() {
		int theme = super.getThemeResource();
		if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		return theme == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : theme;
	}

	/**
	 * Applies caption visibility to one page, ignoring positions outside 0 to count-1 so callers
	 * can pass position+1 on the last page. instantiateItem returns the page's existing fragment
	 * or creates one, and records it in the adapter's weak map.
	 */
	private void setCaptionsAt(int position, boolean visible, boolean animate)
	{
		if (position >= 0 && position < pagerAdapter.getCount())
		{
			PhotoViewerFragment viewerFragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(photoPager, position);
			if (viewerFragment != null)
			{
				viewerFragment.setCaptionsVisible(visible, animate);
			}
		}
	}

	/**
	 * Supplies one PhotoViewerFragment per entry in the photo file names array and keeps weak
	 * references to created fragments by position, so the captions toggle can reach pages that are
	 * off-screen but still alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Weak references let the fragment manager free destroyed pages; their entries stay in the
		 * map but are cleared.
		 */
		Map<Integer, WeakReference<Fragment>> pageFragments = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Resources resources = getResources();

			if (resources != null)
			{
				String[] photoFilenames = resources.getStringArray(R.array.Gallery214716_photo_files);
				String[] photoTitles = resources.getStringArray(R.array.Gallery214716_photo_titles);
				String[] photoCaptions = resources.getStringArray(R.array.Gallery214716_photo_captions);

				if (photoFilenames != null && photoTitles != null && photoCaptions != null)
				{
					String photoPath = String.format(photoUriFormat, photoFilenames[position]);
					return PhotoViewerFragment.newInstance(photoPath, photoTitles[position], photoCaptions[position], captionState, imageLoader);
				}
			}

			return null;
		}

		@Override
		public int getCount() {
			// Re-reads the array from resources on every call.
			return getResources().getStringArray(R.array.Gallery214716_photo_files).length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object viewFragment = super.instantiateItem(container, position);

			if (viewFragment != null)
			{
				WeakReference<Fragment> oldReference = pageFragments.get(position);
				// Any earlier reference for this position is cleared before it is replaced.
				if (oldReference != null) oldReference.clear();
				pageFragments.put(position, new WeakReference<Fragment>((Fragment) viewFragment));
			}

			return viewFragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> fragRef = pageFragments.get(position);
			// The map entry is kept but emptied, so later lookups get a null fragment instead of a
			// destroyed one.
			if (fragRef != null) fragRef.clear();
		}
	}

	/**
	 * Builds a chooser that sends the page's image as image/jpeg through a content Uri whose path
	 * is the asset path. Returns null when sharing is off or the page has no photo.
	 */
	private Intent createShareIntent(int pageIndex)
	{
		Intent shareIntent = null;

		if (shareEnabled)
		{
			if (shareEnabled)
			{
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				String photoPath = getPhotoPath(pageIndex);

				if (photoPath != "")
				{
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app718700.provider.FileAssetProvider/" + photoPath));
				}
				else
				{
					shareIntent = null;
				}
			}

			if (shareIntent != null)
			{
				shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}

		return shareIntent;
	}

	/**
	 * Returns the asset path for a page, or an empty string when the index is outside the file
	 * names array or its entry is empty; callers test for that empty result before using the path.
	 */
	private String getPhotoPath(int pageIndex) {
		String[] photoFilenames = getResources().getStringArray(R.array.Gallery214716_photo_files);

		String photoPath = "";
		if (pageIndex >= 0 && pageIndex < photoFilenames.length && photoFilenames[pageIndex] != "")
		{
			photoPath = String.format(photoUriFormat, photoFilenames[pageIndex]);
		}
		return photoPath;
	}

	/**
	 * Sets the page's image as wallpaper in one of two ways. Below API 9, and when no chooser is
	 * supported, the asset stream goes straight to WallpaperManager. Otherwise the asset is copied
	 * to Pictures, the copy's media store row is found by file path (or a new row is inserted),
	 * and an ACTION_ATTACH_DATA chooser is started with read and write grants. If no activity
	 * handles it, a notice may be shown; failing that, the wallpaper is set directly as in the
	 * first way.
	 */
	private void setWallpaper(int currentPosition)
	{
		if (wallpaperEnabled)
		{
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.isChooserSupported())
			{
				// Older devices set the wallpaper straight from the asset.
				String photoPath = getPhotoPath(currentPosition);

				if (photoPath != "")
				{
					try
					{
						// Set before writing because the wallpaper-changed broadcast can arrive as
						// soon as setStream succeeds, and the receiver shows the toast only while
						// this is true.
						wallpaperPending = true;
						InputStream photoStream = getResources().getAssets().open(photoPath);
						WallpaperManager.getInstance(this).setStream(photoStream);
						photoStream.close();
					}
					catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				return;
			}

			if (wallpaperEnabled)
			{
				String photoPath = getPhotoPath(currentPosition);

				if (photoPath != "")
				{
					Uri copiedPhotoPath = copyAssetToPictures(currentPosition, wallpaperEnabled);
					File photoFile = new File(copiedPhotoPath.getPath());
					String filePath = photoFile.getAbsolutePath();

					// Looks for an existing media store row whose DATA column equals the copied
					// file's path.
					Cursor cursor = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media._ID },
							MediaStore.Images.Media.DATA + "=? ",
							new String[] { filePath }, null);

					Uri newUri = null;

					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						newUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (photoFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);
						newUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) {
						cursor.close();
					}

					if (newUri != null)
					{
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(newUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try
						{
							startActivity(chooser);
						}
						catch (ActivityNotFoundException e)
						{
							// When the helper calls for a notice, it is shown instead of setting
							// the wallpaper.
							if (WallpaperHelper.shouldShowNotice())
							{
								WallpaperHelper.showNotice(this);
								return;
							}

							// No app handles the chooser, so set the wallpaper directly.
							try
							{
								if (photoPath != "")
								{
									try
									{
										wallpaperPending = true;
										InputStream photoStream = getResources().getAssets().open(photoPath);
										WallpaperManager.getInstance(this).setStream(photoStream);
										photoStream.close();
									}
									catch (IOException ioException)
									{
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException nullPointerException)
							{
								// Ignored: the wallpaper is simply not set.
							}
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int currentPosition = photoPager.getCurrentItem();
		if (currentPosition != -1)
		{
			switch (item.getGroupId())
			{
				case 1:
					if (wallpaperEnabled) requestWallpaperPermission();
					break;
				case 2:
					break;
				case 3:
					if (shareEnabled)
					{
						Intent shareIntent = createShareIntent(currentPosition);
						if (shareIntent != null) startActivity(shareIntent);
					}
					break;
				default:
					return super.onContextItemSelected(item);

			}

			return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void reloadAds() {
		super.reloadAds();
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdHelper.showAd(this, contentAdLayout, AdSettings.AdType.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The caption state must be restored before the adapter is created, because getItem passes
		// it to each new fragment.
		super.onCreate(savedInstanceState);
		setupActivity();

		if (savedInstanceState != null)
		{
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}
		else
		{
			captionState = captionsEnabled;
		}

		imageLoader = BitmapLoader.create(this);
		IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperChangedFilter);
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		photoPager = findViewById(R.id.pager);

		// A 16 dp gap between pages, e.g. 32 px at a display density of 2.0.
		int pageDividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		photoPager.setPageMargin(pageDividerWidth);
		photoPager.setAdapter(pagerAdapter);
		photoPager.setOnPageChangeListener(this);

		// A start page from the intent is optional; -1 means none and leaves the pager on page 0,
		// while any other value jumps there without a scroll animation.
		if (useIntentPageIndex) {
			int newPagePosition = -1;
			Bundle args = getIntent().getExtras();

			if (args != null)
				newPagePosition = args.getInt("index_position", -1);

			if (newPagePosition != -1)
				photoPager.setCurrentItem(newPagePosition, false);
		}

		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdHelper.showAd(this, contentAdLayout, AdSettings.AdType.CONTENT);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the caption state so recreation keeps it; onCreate and onRestoreInstanceState read
		// it back, defaulting to true.
		if (outState != null) outState.putBoolean("CaptionState", captionState);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Group ids 1 and 3 match the cases in onContextItemSelected.
		if (wallpaperEnabled) menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled) menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater= getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null)
		{
			if (captionsEnabled == false)
				menu.removeItem(R.id.captions);

			if (wallpaperEnabled == false)
				menu.removeItem(R.id.set_as_wallpaper);
		}

		if (shareEnabled)
		{
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
			case R.id.captions:
				// Flips the shared state, animates the current page, then updates every other page
				// still reachable through the adapter's weak map without animation; pages created
				// later take the state from getItem.
				captionState = !captionState;
				int currentPosition = photoPager.getCurrentItem();
				setCaptionsAt(currentPosition, captionState, true);

				for (int i = 0; i < pagerAdapter.getCount(); ++i)
				{
					Fragment fragment = null;
					WeakReference<Fragment> fragmentReference = pagerAdapter.pageFragments.get(i);
					if (fragmentReference != null) fragment = fragmentReference.get();
					PhotoViewerFragment frag = (PhotoViewerFragment)fragment;
					if (i != currentPosition && frag != null) frag.setCaptionsVisible(captionState, false);
				}

				return true;
			case R.id.set_as_wallpaper:
				requestWallpaperPermission();
				return true;
			case R.id.share:
				startActivity(createShareIntent(photoPager.getCurrentItem()));
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		if (state != null)
		{
			captionState = state.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Shows the success toast only when this screen wrote the wallpaper, then clears the flag so
	 * wallpaper changes made elsewhere give no toast.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent source) {
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode)
		{
			case 2:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setWallpaper(photoPager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Goes straight to setWallpaper when write access is already held. Otherwise it asks for
	 * access, first showing an explanatory dialog when the system says a rationale is due; only
	 * that dialog's OK button sends the request, and the answer arrives in
	 * onRequestPermissionsResult.
	 */
	private void requestWallpaperPermission() {
		permissionRequestCode = 2;

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery214716_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
								break;
						}
					}
				};

				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
				dialogBuilder.setMessage(message).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).create().show();
			}
			else
			{
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
			}
		}
		else
		{
			setWallpaper(photoPager.getCurrentItem());
		}
	}

	/**
	 * Copies the asset in 8 KB chunks into the target file, overwriting its contents. Both streams
	 * are closed in finally, and an error while copying or closing is printed and rethrown to the
	 * caller.
	 */
	private static void copyStream(AssetFileDescriptor sourceDescriptor, File targetFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;

		try {
			byte[] copyBuffer = new byte[8 * 1024];
			in = new BufferedInputStream(sourceDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetFile));

			int bytesRead = 0;

			while ((bytesRead = in.read(copyBuffer)) != -1) {
				out.write(copyBuffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
}
