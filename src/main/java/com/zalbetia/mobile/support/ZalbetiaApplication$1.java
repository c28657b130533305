package com.zalbetia.mobile.support;

import android.net.Uri;

import com.zalbetia.mobile.log.MLog;
import com.squareup.picasso.Picasso;

/** Logs images that Picasso failed to load. */
class ZalbetiaApplication$1 implements Picasso.Listener
{

	final ZalbetiaApplication application;

	ZalbetiaApplication$1(ZalbetiaApplication application)
	{
		this.application = application;
	}

	/**
	 * Logs the exception only. The failing URI is not recorded.
	 */
	@Override
	public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception)
	{
		MLog.e(exception, "Picasso exception");
	}
}
