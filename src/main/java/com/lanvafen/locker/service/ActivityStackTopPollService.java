/*
 * Watches the foreground entry for up to two minutes on the IntentService worker thread.
 * startPolling passes the target name as an extra. onHandleIntent reads the current top name
 * through getTopActivityName, then sleeps one second between checks while the name still equals
 * the target, the deadline has not passed and LockManager reports unlocked. However the loop ends,
 * it then calls ObserverActivity.sendCloseSystemDialogs.
 */
package com.lanvafen.locker.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lanvafen.locker.activity.ObserverActivity;
import com.lanvafen.locker.common.App;
import com.lanvafen.locker.common.viewmodel.LockManager;

import java.util.List;

public class ActivityStackTopPollService extends IntentService {

	private final String tag = getClass().getSimpleName();

	private final boolean started = false;

	public ActivityStackTopPollService() {
		super("ActivityStackTopPollService");
	}

	/**
	 * On Lollipop and later, returns the process name of the first entry from
	 * getRunningAppProcesses, or null when that list is null or empty. Older releases return the
	 * short string of the top component of the one running task requested.
	 */
	private String getTopActivityName() {
		String topActivity = null;
		ActivityManager activityManager;
		activityManager = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
			if (processes != null && processes.size() > 0) {
				ActivityManager.RunningAppProcessInfo task = processes.get(0);
				topActivity = task.processName;
			}
		} else {
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
			ActivityManager.RunningTaskInfo task = runningTaskInfos.get(0);
			topActivity = task.topActivity.toShortString();

		}
		return topActivity;
	}

	public static void startPolling(Context context, String targetActivity) {
		Intent intent = new Intent(context, ActivityStackTopPollService.class);
		intent.putExtra("key.component.name", targetActivity);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String target = intent.getStringExtra("key.component.name");
		if (TextUtils.isEmpty(target)) {
			return;
		}
		// The deadline is 120000 ms from now, so the loop below makes at most about 120 one-second
		// sleeps.
		long expire = System.currentTimeMillis() + 1000 * 60 * 2;//timeout 2 min
		String topActivity = getTopActivityName();
		if (!TextUtils.isEmpty(topActivity)) {
			// When the top name extends the target, the target is widened to it. For example,
			// target "com.x" and top "com.x:remote" make the first loop check match.
			if (!TextUtils.equals(topActivity, target) && topActivity.startsWith(target)) {
				target = topActivity;
			}
		}
		while (TextUtils.equals(topActivity, target) && (expire > System.currentTimeMillis()) && !LockManager.isLocked()) {
			SystemClock.sleep(1000);
			topActivity = getTopActivityName();

		}
		ObserverActivity.sendCloseSystemDialogs(this);

	}
}
