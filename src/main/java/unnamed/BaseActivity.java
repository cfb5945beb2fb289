package unnamed;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;

/** The app's activities: registerLauncher wraps registerForActivityResult. */
public class BaseActivity extends AppCompatActivity {
    public final ResultLauncher registerLauncher(ActivityResultCallback callback, ActivityResultContract contract) {
        return new ResultLauncher(registerForActivityResult(contract, callback));
    }
}
