/*
 * Builds the widget layout and wires its imageButton to open Settings, carrying the first widget
 * id as an extra. The same views are then applied to every id passed in. The id also serves as the
 * PendingIntent request code, so each widget's intent stays distinct. An empty id array makes the
 * indexing at the start throw.
 */
package com.lanravo.livewallpaper.waterpro;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class SettingWidget extends AppWidgetProvider {
	  @Override
	  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
	    	int appWidgetId = appWidgetIds[0];
		    Intent configIntent = new Intent(context, Settings.class);
		    configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		    PendingIntent configPendingIntent = PendingIntent.getActivity(context, appWidgetId, configIntent, 0);
		    views.setOnClickPendingIntent(R.id.imageButton, configPendingIntent);

	    appWidgetManager.updateAppWidget(appWidgetIds, views);
	    super.onUpdate(context, appWidgetManager, appWidgetIds);
	  }
}
