package evrero.sismobie.cambodia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void startHoldsBothModulesWithTheNineKeys() throws Exception {
    ReactContext context = Start.launch().getReactHost().i().y();
    CoreNativeModule core = context.getNativeModule(CoreNativeModule.class);

    assertEquals("MuPDFModule", context.getNativeModule(MuPDFModule.class).getName());
    Map<String, Object> constants = core.getConstants();
    assertEquals(9, constants.size());
    assertEquals("local-unlink-key", constants.get("EMONEY_UNLINK_KEY"));
    assertTrue(((String) constants.get("BASE_URL")).startsWith("http://localhost"));
  }
}
