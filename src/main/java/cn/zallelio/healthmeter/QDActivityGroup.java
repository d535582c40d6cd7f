/*
 * Replaces the views in the shared static container with the decor view of an activity started
 * under the fixed id "module".
 */
package cn.zallelio.healthmeter;

import android.app.ActivityGroup;
import android.content.Intent;
import android.widget.LinearLayout;

public class QDActivityGroup extends ActivityGroup {
    protected static LinearLayout container = null;

    public void changeActivity(Intent intent) {
        container.removeAllViews();
        container.addView(getLocalActivityManager()
                .startActivity("module", intent).getDecorView());
    }

}
