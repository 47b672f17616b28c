package e.c.p;

/**
 * Stand-in for React Native's application interface (shortened name): the application that holds
 * the React Native host.
 */
public interface o {
  u a();
}
