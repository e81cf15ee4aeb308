/*
 * Owns a single overlay view for the lock screen and shows or hides it. The one process-wide
 * instance builds full-screen window parameters once. attachView adds the view to the window
 * manager in a hidden state, and lock and unlock then only toggle its visibility. On Jelly Bean or
 * later, lock also starts BlankActivity and unlock broadcasts an unlock action. The locked flag
 * and the sound player are shared state used by the synchronized methods.
 */
package com.allerex.screenlock;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.allerex.screenllr.R;

import java.io.IOException;

public final class ScreenLockManager {
	private View view;
	private WindowManager windowManager;
	private MediaPlayer player;
	/**
	 * Created by the first getInstance call; every later call returns it and ignores its own
	 * context argument.
	 */
	private static ScreenLockManager instance;
	private Context context;
	private WindowManager.LayoutParams layoutParams;
	/**
	 * True between a lock and the next unlock; both methods check it so that visibility changes
	 * only on a real state change.
	 */
	private boolean locked;
	/**
	 * Set false when a playing sound is stopped. Nothing here sets it true, so each sounded unlock
	 * goes on to build a new player.
	 */
	private boolean playing = false;

	/**
	 * Builds parameters for a full-screen, translucent system-error-type window that dismisses the
	 * keyguard. Hardware acceleration is added on Honeycomb or later. The window manager is taken
	 * from the application context.
	 */
	private ScreenLockManager(Context context) {
		this.context = context;
		this.locked = false;
		this.windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		this.layoutParams = new WindowManager.LayoutParams();
		this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		this.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		this.layoutParams.format = PixelFormat.TRANSLUCENT;
		this.layoutParams.flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			this.layoutParams.flags = this.layoutParams.flags
					| WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances; the context from
	 * the first call is the one kept.
	 */
	public static synchronized ScreenLockManager getInstance(Context context) {
		if (ScreenLockManager.instance == null)
			ScreenLockManager.instance = new ScreenLockManager(context);
		return ScreenLockManager.instance;
	}

	public final synchronized void lock() {
		// Shows the view only on an unlocked-to-locked transition. A repeated lock leaves
		// visibility alone, but on Jelly Bean or later it still starts BlankActivity again.
		if ((this.view != null) && (!this.locked))
			this.view.setVisibility(View.VISIBLE);
		this.locked = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Intent intent = new Intent(this.context, BlankActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not
			// itself an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startActivity(intent);
		}
	}

	/**
	 * Adds the view to the window immediately but hidden, so nothing is shown until lock is
	 * called.
	 */
	public final synchronized void attachView(View view) {
		this.view = view;
		this.windowManager.addView(this.view, this.layoutParams);
		this.view.setVisibility(View.GONE);
	}

	/**
	 * Removes the current view from the window; with no view attached it does nothing.
	 */
	public final synchronized void detachView() {
		if (this.view != null)
			this.windowManager.removeView(this.view);
	}

	public final boolean isLocked() {
		return this.locked;
	}

	public final synchronized void unlock(boolean withSound) {
		// The labelled block lets a missing sound resource skip playback with break sound, while
		// the view is still hidden below.
		sound: if (withSound) {
	           // Stops any sound still playing from an earlier unlock before a new one begins.
	           if (this.player != null && this.player.isPlaying()) 
	           {
	              this.player.stop();
	              this.playing = false;
	           }

	           if (this.player == null || !this.playing) 
	           {
	              try 
	              {
	                 // 从raw资源创建MediaPlayer，资源不可用时不播放
	                 AssetFileDescriptor descriptor = this.context.getResources().openRawResourceFd(R.raw.sound);
	                 if(descriptor == null)
	                	 break sound;

	                 // Releases the previous player before replacing it, so its native resources
	                 // are freed.
	                 if (this.player != null)
	                	 this.player.release();
	                 this.player = new MediaPlayer();
	                 this.player.setAudioStreamType(AudioManager.STREAM_SYSTEM);
	                 this.player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
	                 // The descriptor can be closed as soon as setDataSource has taken the file
	                 // descriptor.
	                 descriptor.close();
	                 // prepare runs synchronously, so the sound is ready to start when it returns.
	                 this.player.prepare();
	              } catch (IOException e) {
	                 Log.d("playMusicForUnLock", "create failed:", e);
	              } catch (IllegalArgumentException e) {
	                 Log.d("playMusicForUnLock", "create failed:", e);
	              } catch (SecurityException e) {
	                 Log.d("playMusicForUnLock", "create failed:", e);
	              }
	           }
	           this.player.start();
	        }
		// Hides the view only on a locked-to-unlocked transition, mirroring the check in lock.
		if ((this.view != null) && (this.locked))
			this.view.setVisibility(View.GONE);
		this.locked = false;
		// Broadcasts Action_UnLock only on Jelly Bean or later, the same versions on which lock
		// starts BlankActivity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Intent intent = new Intent("Action_UnLock");
			this.context.sendBroadcast(intent);
		}
	}
}
