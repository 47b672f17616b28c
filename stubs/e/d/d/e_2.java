package e.d.d;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import e.d.d.x.c_2;

/**
 * Stand-in for Gson (shortened name): it hands on to the real Gson, naming each field as its
 * e.d.d.x.c_2 mark says.
 */
public class e_2 {
  private final Gson gson = new GsonBuilder()
    .setFieldNamingStrategy(field -> field.isAnnotationPresent(c_2.class) ? field.getAnnotation(c_2.class).value() : field.getName())
    .create();

  /** To JSON. */
  public String r(Object src) {
    return gson.toJson(src);
  }

  /** From JSON. */
  public <T> T i(String json, Class<T> classOfT) {
    return gson.fromJson(json, classOfT);
  }
}
