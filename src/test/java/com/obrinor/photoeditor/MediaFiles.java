/*
 * Backs each insert with a new temp file, which is deleted on exit, and returns a content uri
 * whose id is the file's 1-based position in files. openFile and delete map the uri's id back to
 * that file. Query, update and type are stubs.
 */
package com.obrinor.photoeditor;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper, the host's MediaStore: each inserted entry is a file that the resolver reads and
 * writes.
 */
public class MediaFiles extends ContentProvider {
    /**
     * Files are never removed from the list, so the id of each uri keeps pointing at the same
     * slot.
     */
    private final List<File> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            File file = File.createTempFile("media", ".jpg");
            file.deleteOnExit();
            files.add(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Ids start at 1: the first insert gives uri/1, which maps to files.get(0).
        return ContentUris.withAppendedId(uri, files.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Opens the file in the mode the caller asked for, so one uri can be written, for example
        // by the camera's output, and then read back.
        return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes the file itself but keeps its slot in files, so later ids stay aligned. Reports
        // 1 if the file was removed, 0 if not.
        return files.get((int) ContentUris.parseId(uri) - 1).delete() ? 1 : 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Null means no rows; the tests never query this provider.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
