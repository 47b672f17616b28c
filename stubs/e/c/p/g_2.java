package e.c.p;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's generated package list (shortened name). No linked library adds a
 * package here, so it gives a new list that the host adds its own packages to.
 */
public class g_2 {
  public g_2(u host) {
  }

  public List<v> a() {
    return new ArrayList<>();
  }
}
