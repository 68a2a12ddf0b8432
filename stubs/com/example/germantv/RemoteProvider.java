// Stand-in for the remote-control app's content provider, another app that can't be had here. It
// holds the last key code given to it by an insert with the value "code"; a delete on /get answers
// that code as its row count, and a delete on /set clears it to 0.
package com.example.germantv;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class RemoteProvider extends ContentProvider {
	private int code;

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		code = values.getAsInteger("code");
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		if ("/set".equals(uri.getPath()))
		{
			code = 0;
		}
		return code;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		return null;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
