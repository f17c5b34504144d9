package m6;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's screens: an AppCompat activity whose toolbar is its action bar.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
