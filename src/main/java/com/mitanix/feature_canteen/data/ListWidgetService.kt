/*
 * Gives the widget host a row factory built with the application context and the incoming intent.
 */
package com.mitanix.feature_canteen.data

import android.content.Intent
import android.widget.RemoteViewsService

class ListWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory =
        ListRemoteViewsFactory(this.applicationContext, intent)
}
