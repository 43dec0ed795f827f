/*
 * Serves files from the app's assets, named by the URI path without its leading slash. Both open
 * methods return a descriptor from AssetManager.openFd and turn any IOException into
 * FileNotFoundException. query returns a single row with name, size when it can be read, MIME type
 * and a data column. Every URI is reported as image/jpeg. insert, delete and update change
 * nothing, and openFile returns null.
 */
package com.mivorio.dev623845.app718700;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
    /**
     * Set in onCreate, which runs before the other callbacks.
     */
    private AssetManager assetManager;

    /**
     * Builds the error text from an app string resource that takes the URI.
     */
    private static String createOpenFailureMessage(
            final Uri uri)
    {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(final Uri uri)
    {
        // Fixed type, whatever the URI names.
        return "image/jpeg";
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(
            final Uri uri, final String mode) throws FileNotFoundException
    {
        // Strips the leading '/', so a path of "/images/a.jpg" opens asset "images/a.jpg".
        String fileName = uri.getPath().substring(1);
        if (fileName == null)
        {
            throw new FileNotFoundException(createOpenFailureMessage(uri));
        }

        try
        {
            // openFd throws IOException for assets stored compressed in the package, so only
            // uncompressed assets open here.
            return assetManager.openFd(fileName);
        }
        catch (IOException ioe)
        {
            throw new FileNotFoundException(createOpenFailureMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode)
    {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter,
                                                  final Bundle opts) throws FileNotFoundException
    {

        // Same lookup as openAssetFile; mimeTypeFilter and opts are ignored.
        String fileName = uri.getPath().substring(1);
        if (fileName == null)
        {
            throw new FileNotFoundException(createOpenFailureMessage(uri));
        }

        try
        {
            return assetManager.openFd(fileName);
        }
        catch (IOException ioe)
        {
            throw new FileNotFoundException(createOpenFailureMessage(uri));
        }
    }

    @Override
    public Cursor query(
            final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder)
    {
        // 0 stands for an unknown size and leaves the size column out.
        long filesize = 0L;

        String fileName = uri.getPath().substring(1);
        if (fileName != null)
        {
            try
            {
                AssetFileDescriptor fd = assetManager.openFd(fileName);
                if (fd != null)
                {
                    filesize = fd.getLength();
                    // Opened only to read the length, then closed at once.
                    fd.close();
                }
            }
            catch (IOException ioe)
            {
                // do nothing
            }
        }

        String[] columns;
        // Column list and row values must match in count and order, so both branches test the same
        // condition.
        if (filesize == 0L)
        {
            columns = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                                     MediaStore.MediaColumns.DATA };
        }
        else
        {
            columns = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                                     MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        }

        MatrixCursor cursor = new MatrixCursor(columns);
        if (filesize == 0L)
        {
            // The name and data columns both hold the last path segment, "a.jpg" for
            // "/images/a.jpg"; projection, selection and sortOrder are ignored.
            cursor.addRow(new Object[] {
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        }
        else
        {
            cursor.addRow(new Object[] {
                    uri.getLastPathSegment(),
                    filesize,
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        }

        return cursor;
    }


    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs)
    {
        // Assets are read-only here, so no rows are ever updated.
        return 0;
    }
}
