package android.support.v7.app;

/**
 * Stand-in for the support library's deprecated ActionBarActivity, an AppCompatActivity.
 */
public class ActionBarActivity extends AppCompatActivity {
}
