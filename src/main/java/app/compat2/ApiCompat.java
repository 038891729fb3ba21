/*
 * Collects static one-call wrappers that forward to platform methods on app widgets, notification
 * channels, job builders, color spaces and a host view, each with fixed arguments and no state of
 * its own.
 */
package app.compat2;

import android.app.NotificationChannel;
import android.app.job.JobInfo;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.graphics.ColorSpace;

import app.ui.HostView;

import java.util.List;

public abstract class ApiCompat 
{
	
	public static List getInstalledProviders(AppWidgetManager manager, String pkg)
	{
		// A null profile asks only for the calling user's providers in that package.
		return manager.getInstalledProvidersForPackage(pkg, null);
	}

	public static void requestPinWidget(AppWidgetManager manager, ComponentName widget)
	{
		// No extras and no success callback are passed, so the caller gets no notice of whether
		// the widget was pinned.
		manager.requestPinAppWidget(widget, null, null);
	}

	public static void setBypassDnd(NotificationChannel channel)
	{
		// Always turns bypass on; this wrapper offers no way to turn it off.
		channel.setBypassDnd(true);
	}

	public static void setBatteryNotLow(JobInfo.Builder job, boolean set)
	{
		job.setRequiresBatteryNotLow(set);
	}

	public static void setStorageNotLow(JobInfo.Builder job, boolean set)
	{
		job.setRequiresStorageNotLow(set);
	}

	public static ColorSpace srgbColorSpace()
	{
		return ColorSpace.get(ColorSpace.Named.SRGB);
	}

	public static void silenceSound(NotificationChannel channel)
	{
		// A null sound URI and null attributes leave the channel with no sound.
		channel.setSound(null, null);
	}

	public static void setImportantForAutofill(HostView view)
	{
		view.setImportantForAutofill(android.view.View.IMPORTANT_FOR_AUTOFILL_YES);
	}
}
