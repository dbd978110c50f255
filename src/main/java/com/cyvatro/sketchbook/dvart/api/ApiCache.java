package com.cyvatro.sketchbook.dvart.api;

import android.content.Context;
import android.net.http.HttpResponseCache;

import java.io.File;
import java.io.IOException;

/**
 * HTTP response cache for the online gallery's requests. init may be called any number of times;
 * only the first call installs the cache.
 */
public class ApiCache
{
	// size of the on-disk response cache, 10 MB
	private static final long CACHE_SIZE = 10 * 1024 * 1024;

	public static void init(Context context)
	{
		if (HttpResponseCache.getInstalled() != null)
		{
			return;
		}

		try
		{
			HttpResponseCache.install(new File(context.getCacheDir(), "http"), CACHE_SIZE);
		}
		catch (IOException e)
		{
			// Without the cache every request goes to the network.
			e.printStackTrace();
		}
	}
}
