/*
 * A parameterized Robolectric test that fakes Build.MANUFACTURER for each listed maker, creates
 * the app, then reads the push platform code stored under PushConstants.PLATFORM_KEY. Google
 * expects 0, which is also the read's default, so that case passes whether 0 is stored or nothing
 * is.
 */
package push;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import app.util.SpHelper;
import push.platform.PushConstants;

/** The app started on a phone of each maker registers that maker's push and stores its code. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushMakerTest {
    private final String maker;
    private final int code;

    public PushMakerTest(String maker, int code) {
        this.maker = maker;
        this.code = code;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> makers() {
        // The name pattern {0} labels each run with its maker string.
        return Arrays.asList(new Object[][]{{"Xiaomi", 1}, {"HUAWEI", 2}, {"OPPO", 3}, {"vivo", 4}, {"Meizu", 5}, {"Google", 0}});
    }

    @Test
    public void startRegistersTheMakersPush() {
        // This must run before the application exists. LazyApplication ON defers app creation
        // until the next line, so startup sees the faked maker.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        RuntimeEnvironment.getApplication();
        assertEquals(code, SpHelper.get(PushConstants.PLATFORM_KEY, 0));
    }
}
