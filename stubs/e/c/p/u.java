package e.c.p;

import android.app.Application;

import java.util.List;

/**
 * Stand-in for React Native's host (shortened name), a host that can't run here. i() gives the
 * React instance, made once from the packages that h() lists.
 */
public abstract class u {
  private final Application application;
  private s instance;

  protected u(Application application) {
    this.application = application;
  }

  protected abstract String f();

  protected abstract List<v> h();

  public abstract boolean o();

  public s i() {
    if (instance == null) {
      instance = new s(application, h());
    }
    return instance;
  }
}
