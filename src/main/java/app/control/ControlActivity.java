/*
 * Refreshes controlView each time the user may have changed a permission: on return from any
 * activity launched through permissionLauncher, and on every resume.
 */
package app.control;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.test.app.BaseActivity;
import com.test.app.control.widget.BaseAppView;
import com.test.app.dialog.ScreenCallback;

public class ControlActivity extends BaseActivity implements ScreenCallback {
    public BaseAppView controlView;
    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity starts; the result data itself is ignored.
     */
    public final ActivityResultLauncher<Intent> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    controlView.refresh();
                }
            });

    @Override
    public void onResume() {
        super.onResume();
        controlView.refresh();
    }

}
