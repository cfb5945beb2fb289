/*
 * Launching the app with nothing stored sends it straight to pairing: MainActivity built from the
 * launcher intent must start EslestirActivity next.
 */
package com.dormelix.mesajra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaslangicTest {
    @Test
    public void eslesmemisCihazEslestirmeyeGider() {
        // The package's own launch intent is used, as a launcher start would be; this class does
        // not extend Ortam, so nothing is paired.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dormelix.mesajra");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertEquals(EslestirActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
