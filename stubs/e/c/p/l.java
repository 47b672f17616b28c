package e.c.p;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for React Native's activity base (shortened name). On create it starts the React
 * instance of the application's host.
 */
public abstract class l extends AppCompatActivity {
  protected abstract String O();

  protected u P() {
    return ((o) getApplication()).a();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    P().i().start(O());
  }
}
