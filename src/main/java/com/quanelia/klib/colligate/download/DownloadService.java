/*
 * Started Android service that feeds a Downloader from incoming intents. onCreate builds the
 * downloader and resets the static destroyed flag; each start command either cancels by id or
 * enqueues a serialized task; onDestroy shuts the downloader down and then marks the flag.
 */
package com.quanelia.klib.colligate.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import lib.shared.core.service.download.Downloader;
import lib.shared.core.service.download.task.DownloadTask;

import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadService extends Service
{
	/**
	 * Static so code outside the service can check it; it is replaced by a new false flag on every
	 * onCreate and set true only after shutdown.
	 */
	public static AtomicBoolean destroyed;
	/**
	 * 下载器
	 */
	public Downloader downloader;

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is refused, so the service works only through startService intents.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		destroyed = new AtomicBoolean(false);
		downloader = new Downloader(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null)
		{
			// A missing flag defaults to 2, which takes the enqueue path.
			int flag = intent.getIntExtra("f", 2);
			// flag 3 carries an id string, anything else a serialized task
			if (flag == 3)
			{
				String id = intent.getStringExtra("d");
				downloader.cancel(id);
			}
			else
			{
				// The cast throws if the extra holds another serializable type, and task is null
				// when the extra is absent.
				DownloadTask task = (DownloadTask) intent.getSerializableExtra("d");
				downloader.enqueue(task);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		downloader.shutdown();
		destroyed.set(true);
	}
}
