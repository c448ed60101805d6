/*
 * Dexter listener for one permission request made from ControlActivity: a grant and a denial both
 * refresh the activity's controlView so it can update for the new permission state.
 */
package app.control;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class PermissionHandler implements PermissionListener {
    public final ControlActivity activity;

    public PermissionHandler(ControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        activity.controlView.refresh();
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        activity.controlView.refresh();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // No rationale is shown; the request goes straight on to the system prompt.
        token.continuePermissionRequest();
    }
}
