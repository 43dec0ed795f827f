/*
 * Shows a grid of photo thumbnails read from app assets, opens a detail screen when one is tapped,
 * and offers a long-press context menu to set a photo as the wallpaper or to share it. onCreate
 * registers a wallpaper-change receiver, works out a square cell size from the display, and
 * attaches a PhotoAdapter. The adapter's view holders report taps back through ItemClickListener
 * and put the adapter position into the context menu item id. onContextItemSelected turns the
 * group id into an action; the wallpaper action needs the storage-write permission, and
 * pendingPosition carries the chosen index across the asynchronous request to
 * onRequestPermissionsResult. setWallpaper copies the asset into the public Pictures folder, finds
 * or inserts a MediaStore row, and hands its content Uri to an ATTACH_DATA chooser, falling back
 * to writing the wallpaper stream directly, with wallpaperPending linking that write to the
 * receiver's success toast.
 */
package com.mivorio.dev623845.app718700;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements ItemClickListener so the adapter's view holders can report taps back to this
 * activity, which passes itself to PhotoAdapter in onCreate.
 */
public class Gallery214716 extends MivorioActivity implements ItemClickListener {

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Starts at -1, which marks it as unresolved; onCreate resolves it only while it still holds
     * -1.
     */
    int appId = -1;
    private int selectedIndex = -1;
    /** Set true until wallpaper change broadcast is received */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for wallpaper changes
     * only while the activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Both stay 0 until onCreate derives them from the display; the adapter is built with
     * columnWidth as the square thumbnail size.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * Chooses the layout manager in onCreate, and GRID also adds spacing decoration; it starts as
     * GRID and nothing here changes it.
     */
    private int layoutType = GRID;

    /**
     * Set to 2 before a wallpaper permission request; the rationale dialog's callback reads it
     * later, and onRequestPermissionsResult matches that value to resume setWallpaper.
     */
    int permissionRequestCode;

    /**
     * Static and computed once when the class loads, so every holder and menu decision in the
     * process shares it; false hides the wallpaper menu item and makes setWallpaper do nothing.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperRestricted();
    private static boolean canShare = true;

    /**
     * Holds the position chosen from the context menu while the permission request is outstanding,
     * because the result callback receives no position.
     */
    private int pendingPosition;

    /**
     * Copy a photo asset file to a share-able location and update the media store
     * @param position index position
     * @param forWallpaper true to copy as a wallpaper, false as share
     * @return Uri for file in public gallery
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private Uri copyAssetToPictures(int position, boolean forWallpaper) {
        // getPhotoPath returns an empty string for an empty array entry, which skips the whole
        // copy and returns null.
        final String assetPath = getPhotoPath(position);
        Uri copyTo = null;
        if (assetPath != "") {
            final Uri fileUri = Uri.parse(assetPath);
            if (fileUri != null) {
                String fileName = fileUri.getLastPathSegment();
                // Subfolder placed under the pictures directory; it starts with a separator so it
                // can also be concatenated onto the hand-built pre-FROYO path.
                String path = (File.separator + "Silver Wallpapers");
                // The extension keeps its dot: for an asset ending in sunset.png, fileName is
                // sunset.png and extension is .png.
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // Wallpaper copies always take the base name wallpaper with the source extension,
                // so repeated wallpapers become wallpaper.png, wallpaper1.png and so on through
                // buildUniqueFileUri; share copies keep the asset's own name.
                if (forWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                    else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                }
                else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }
                File dir;
                // getExternalStoragePublicDirectory exists from FROYO on; older releases build the
                // same Pictures path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), path);
                } else {
                    dir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures"
                            + path);
                }
                // Creates the whole folder chain on first use so the new file can be opened for
                // writing.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                final String dirPath = dir.getAbsolutePath();
                String fileUriString = null;
                if (dirPath != null) {
                    fileUriString = buildUniqueFileUri(dirPath, fileName, extension);
                }

                copyTo = fileUriString != null ? Uri.parse(fileUriString) : null;
                File output = null;
                if (copyTo != null) {
                    output = new File(copyTo.getPath());
                }
                if (output != null) {
                    try {
                        // openFd gives a descriptor over the asset's bytes, which copyAsset
                        // streams into the new file; openFd throws IOException for assets stored
                        // compressed, which ends in the catch below.
                        copyAsset(getResources().getAssets().openFd(assetPath), output);
                        // Asks the media scanner to index the new file so gallery apps and the
                        // MediaStore query in setWallpaper can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyTo));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Deleting the partial output keeps half-written images out of the folder;
                        // setWallpaper checks file.exists() to tell whether the copy survived.
                        output.delete();
                    }
                }
            }
        }
        // The destination Uri is returned even when the copy threw; a failed copy is deleted, and
        // the caller checks file.exists() before inserting it into MediaStore.
        return copyTo;
    }

    /**
     * Compose a Uri for a unique filename. Seeks to ensure the final value
     * has not already been used.
     * @param path string path to prepend to filename `parse` Uri
     * @param title base title of file (will be numbered if already used)
     * @param extension file extension
     */
    private static String buildUniqueFileUri(String path, String title, String extension) {
        String fileName = title + extension;
        File output = new File(path, fileName);
        // Numbering starts after the plain name: if image.jpg and image1.jpg exist, the loop tries
        // image.jpg, then image1.jpg, then returns the path for image2.jpg.
        int num = 0;
        while (output.exists()) {
            fileName = title + ++num + extension;
            output = new File(path, fileName);
        }
        // Returned as a string rather than a File; callers parse it with Uri.parse and read the
        // path back from the Uri.
        return "file://" + path + File.separator + fileName;
    }

    /**
     * Write a file asset to another location
     * @param source asset to read from
     * @param destination file to write to
     * @throws IOException
     */
    private static void copyAsset(AssetFileDescriptor source, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // 8 KiB buffer; a read may fill only part of it, so each write uses the count
            // bytesRead.
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));
            int bytesRead;
            // read returns -1 at end of stream, so an empty asset produces an empty file.
            while ((bytesRead = in.read(buf)) != -1) {
                out.write(buf, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrowing lets copyAssetToPictures delete the partial output.
            throw e;
        } finally {
            // The streams are closed even after a failed copy; closing the buffered output flushes
            // its last bytes, so a failure there is rethrown too.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private String getPhotoPath(int position) {
        final Resources res = getResources();
        final String[] photoFiles;
        // The position indexes this array directly; the adapter lists the photo_index_files array,
        // so the two arrays are read at the same positions.
        photoFiles = res.getStringArray(R.array.Gallery214716_photo_files);
        String photoPath = "";
        // An empty entry yields an empty path, which callers treat as no photo.
        if (!"".equals(photoFiles[position])) {
            final String basePath = "Gallery214716/gallery_718700_623845_214716/";
            photoPath = basePath + photoFiles[position];
        }
        return photoPath;
    }

    private void setWallpaper(int position) {
        // With canSetWallpaper false the whole method does nothing.
        if (canSetWallpaper) {
            // From GINGERBREAD on, or where WallpaperHelper reports chooser support, the photo
            // goes through a chooser; otherwise the else branch writes the asset straight into the
            // wallpaper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
                if (canSetWallpaper) {
                    final String assetPath = getPhotoPath(position);
                    if (assetPath != "") {
                        // canSetWallpaper is true inside this branch, so this always makes the
                        // wallpaper-named copy.
                        Uri copyTo = copyAssetToPictures(position, canSetWallpaper);
                        File file = new File(copyTo.getPath());
                        String filePath = file.getAbsolutePath();
                        ContentResolver cr = getContentResolver();
                        Uri uri = null;
                        // Looks up a MediaStore row whose DATA column equals the copied file's
                        // path, so a file already indexed after the scanner broadcast is reused
                        // instead of inserted twice.
                        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] {MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[] {filePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (uri != null) {
                            // ATTACH_DATA with an image type asks other apps to use the image, for
                            // example as the wallpaper; the mimeType extra repeats the same type.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The read and write grants let the chosen app open the MediaStore
                            // Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // The return after a successful launch skips the fallback below, which
                            // only runs when no activity handles the chooser.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooser);
                                return;
                            } catch (ActivityNotFoundException e) {
                                // No app handles ATTACH_DATA. A notice is shown the first
                                // time, and only then is the wallpaper written directly.
                                if (WallpaperHelper.shouldShowNotice()) {
                                    WallpaperHelper.showNotice(this);
                                }
                                else {
                                    try {
                                        if (assetPath != "") {
                                            // Set before setStream so the wallpaper-changed
                                            // broadcast from this write makes WallpaperReceiver
                                            // show the success toast; the IOException path clears
                                            // it again.
                                            wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(assetPath);
                                            // setStream replaces the system wallpaper with the
                                            // image decoded from the asset stream.
                                            WallpaperManager.getInstance(this).setStream(stream);
                                            stream.close();
                                        }
                                    } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery214716.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    } catch (NullPointerException ex) {
                                        // ignored
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else {
                // Devices below GINGERBREAD without chooser support skip the copy and MediaStore
                // steps and write the asset directly, with the same pending flag and failure
                // toast.
                final String assetPath = getPhotoPath(position);
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery214716.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.mivorio.dev623845.app718700.ItemClickListener#onItemClick(int)
     */
    @Override
    public final void onItemClick(int position) {
        try {
            // The detail activity is loaded by name; if the class cannot be found the tap is
            // ignored without notice.
            final Class<?> contentClass = Class.forName("com.mivorio.dev623845.app718700.Gallery214716_Content");
            final Intent intent = new Intent(this, contentClass);
            // CLEAR_TOP removes any activities above an existing instance of the detail screen in
            // the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads the tapped adapter position from this extra.
            intent.putExtra("index_position", position);
            NavigationHelper.start(this, intent);
        } catch (ClassNotFoundException e) { }
    }

    /**
     * An inner, non-static class so it can read and clear the activity's wallpaperPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        /* (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made elsewhere also arrive here but show nothing unless this
            // activity set the flag.
            if (wallpaperPending) {
                Toast.makeText(
                        context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }

    /**
     * RecyclerView Adapter to show thumbnails in a RecyclerView
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Loaded once in the constructor; its length is the item count.
         */
        String[] photoFiles;
        Resources resources;
        private BitmapLoader imageLoader = null;
        /**
         * The adapter lists this index array, while the activity's getPhotoPath reads the
         * photo_files array at the same position for wallpaper and share.
         */
        int indexArrayRes = R.array.Gallery214716_photo_index_files;

        /**
         * Side in pixels of each square thumbnail, passed on to every view holder.
         */
        private int thumbnailSize;
        private ItemClickListener clickListener;

        /**
         * Initializes a new instance.
         */
        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            // One loader per adapter; onBindViewHolder asks it for every thumbnail it binds.
            imageLoader = BitmapLoader.create(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(indexArrayRes);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent,
                int viewType ) {
            // Each cell inflates its own entry layout and gets the same thumbnail size and
            // listener, so every holder reports to the one activity.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(
                RecyclerView.ViewHolder holder,
                int position ) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null) {
                if (photoHolder.thumbnail != null) {
                    final String basePath = "Gallery214716/gallery_718700_623845_214716/";
                    // The position indexes the index array, under the same asset folder that
                    // getPhotoPath uses.
                    final String imageFile = photoFiles[position];
                    final String imagePath = basePath + imageFile;
                    ImageLoadTask imageLoadTask = new ImageLoadTask(photoHolder.thumbnail, imagePath);
                    // The view is tagged with the path before the loader is called, and the tag is
                    // cleared only when a cached drawable comes back and is shown at once.
                    photoHolder.thumbnail.setTag(imagePath);
                    BitmapDrawable cached = imageLoader.load(imagePath, imageLoadTask);
                    if (cached != null) {
                        photoHolder.thumbnail.setImageDrawable(cached);
                        photoHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        private final LayoutInflater inflater;

        /**
         * Inner class describing the RecyclerView ViewHolder.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int squareSize, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The context menu listener is attached only if at least one menu action is
                // enabled, so with both off a long press opens no menu.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail into a square of squareSize pixels.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(squareSize, squareSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be NO_POSITION while a layout update is pending; that
                    // value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo) {
                // Read when the menu opens so it can travel in the item id, since
                // onContextItemSelected receives only the MenuItem.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // Menu to set Wallpaper
                if (canSetWallpaper) {
                    // The item id carries the adapter position, and the group id identifies the
                    // action.
                    menu.add(WALLPAPER_GROUP, position, 0, R.string.photo_context_menu_wallpaper);
                }

                // Menu to share photo
                if (canShare) {
                    menu.add(SHARE_GROUP, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAds(this, contentAdLayout);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery214716_activity_title);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    private static MivorioActivity.SettingCheck settingCheck = new MivorioActivity.SettingCheck();

    @Override
    protected final boolean isSettingNone() {
        return settingCheck.isSetTo(this, "none");
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /* (non-Javadoc)
     * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids here are adapter positions set by PhotoViewHolder.onCreateContextMenu, not menu
        // resource ids.
        int position = item.getItemId();

        // A holder can put NO_POSITION in the item id.
        if (position == RecyclerView.NO_POSITION) {
            // An invalid item
            return super.onContextItemSelected(item);
        }
        // The group id chooses the action: WALLPAPER_GROUP is 1 and SHARE_GROUP is 3.
        switch (item.getGroupId()) {
            case WALLPAPER_GROUP:
                // Set the photo as the device wallpaper
                // We need to run a permission check for this which may take
                // further action in a dialog callback
                if (canSetWallpaper) {
                    // Request code and position are stored before branching, so the rationale
                    // dialog and the system permission dialog can both resume with them.
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    // The permission matters because setWallpaper writes a copy into the public
                    // Pictures folder.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String saveFileMessage = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Uses the stored field, which holds 2, so the result
                                            // reaches the case 2 branch of
                                            // onRequestPermissionsResult.
                                            ActivityCompat.requestPermissions(Gallery214716.this,
                                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                        // Cancel does nothing; the position stays stored but no
                                        // wallpaper is set.
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };
                            new AlertDialog.Builder(this)
                                    .setMessage(saveFileMessage)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        // Permission is already granted, so the wallpaper is set at once without
                        // the callback.
                        setWallpaper(position);
                    }
                }
                break;
            case 2:
                break;
            case SHARE_GROUP:
                if (canShare) {
                    // A null intent means the photo entry was empty, so nothing is launched.
                    Intent intent = getShareIntentForItem(position);
                    if (intent != null) startActivity(intent);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }
    private Intent getShareIntentForItem(int position) {

        Intent result = null;
        if (canShare) {
            // The stream Uri is the app's own content provider authority with the asset path
            // appended, so receivers read the asset through it and no file copy is made.
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The type is fixed to image/jpeg whatever the asset's extension is.
            intent.setType("image/jpeg");
            final String assetPath = getPhotoPath(position);
            if (assetPath != "") {
                intent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.mivorio.dev623845.app718700.provider.FileAssetProvider/" + assetPath));
                String shareTitle = getString(R.string.share_using);
                // The result is the chooser wrapping the send intent, so the user picks the target
                // app each time.
                intent = Intent.createChooser(intent, shareTitle);
                result = intent;
            }
        }
        return result;
    }

    /**
     * Menu group ids written by the view holders and switched on in onContextItemSelected.
     */
    private static final int WALLPAPER_GROUP = 1;
    private static final int SHARE_GROUP = 3;

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 2 is the request code used for the wallpaper permission.
            case 2:
                // The only use in the app where we request permission to write is to save wallpaper,
                // so we do that here.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted, can now proceed with action
                    setWallpaper(pendingPosition);
                }
                break;
            default:
                // call super in other cases
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listening starts here and onDestroy unregisters, so the two calls must stay paired.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (appId == -1) {
            appId = AppIdResolver.resolve(this);
        }

        setupActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Aims at about three cells across the shorter screen side; for a 1080 by 1920
            // display, min(360, 640) is 360 and spanCount is 1080/360 = 3.
            columnWidth = Math.min(display.getWidth() / 3,  display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            // Integer division drops the remainder, so one column is added when the width does not
            // divide evenly: width 1000 and height 700 give columnWidth 233, 1000/233 = 4, but
            // 4.29 > 4, so spanCount becomes 5.
            if (spanCount < (display.getWidth() / (double) columnWidth)) {
                spanCount += 1;
            }
            // Recomputed so the columns fill the full width; in the example above 1000/5 gives
            // 200, so cells shrink rather than overflow.
            columnWidth = display.getWidth() / spanCount;
            // Tells RecyclerView that item changes do not resize the list view itself.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case ROW: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case GRID: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);
            // The adapter gets columnWidth as the square thumbnail size and this activity as the
            // tap listener.
            adapter = new PhotoAdapter(this, columnWidth, this);
            switch (layoutType) {
                case GRID: {
                    // Only grid mode adds spacing, 4.0 passed with the context; row mode adds
                    // none.
                    recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
                }
            }
            recyclerView.setAdapter(adapter);
        }
        // The content ad slot is loaded after the list is set up.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAds(this, contentAdLayout);
    }

    PhotoAdapter adapter;

    private static final int ROW = 0;
    private static final int GRID = 1;

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(wallpaperReceiver);
    }

    /* (non-Javadoc)
     * @see com.mivorio.dev623845.app718700.MivorioActivity#getActivityClasses()
     */
    @Override
    public final String[] getActivityClasses() {
        // Returns the activity class names from a shared resource array to the base activity.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
