package app.ads;

import android.app.Activity;
import android.view.View;

import com.test.app.utils.IconLoader;

/**
 * Opens the qureka page configured by the splash (AdManager.qurekaUrl) in a browser.
 */
public class QurekaClickListener implements View.OnClickListener {
    public final ThirdAdManager thirdAdManager;
    public final Activity activity;

    public QurekaClickListener(ThirdAdManager thirdAdManager, Activity activity) {
        this.thirdAdManager = thirdAdManager;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IconLoader.openUrl(activity, AdManager.getInstance().qurekaUrl);
    }
}
