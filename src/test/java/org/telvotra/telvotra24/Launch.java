/*
 * Runs the app's activity under Robolectric as a scripted launch. It prepares the folder and
 * device, builds and sets up NotificationClient, then invokes each requested method by reflection
 * and prints what it returned.
 */
package org.telvotra.telvotra24;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part (the app's folder, the launch) and the Qt part's calls, given as
 * -Dcalls="NAME;NAME:ARGUMENT;...", on a device set by -Dqualifiers.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        // Routes android.util.Log output to standard output, so the activity's log lines appear
        // among the printed results.
        ShadowLog.stream = System.out;
        // Created before setup, so the activity's start finds its data folder in place.
        new File("/data/data/org.telvotra.telvotra24").mkdirs();
        String qualifiers = System.getProperty("qualifiers");
        if (qualifiers != null) {
            // Applied before the activity is built, so its configuration and resources follow
            // these qualifiers.
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        NotificationClient activity = Robolectric.buildActivity(NotificationClient.class).setup().get();
        // With no property the split gives one empty name, which matches nothing and is not
        // printed. For example, "PPP;PassParam:hi" gives the two calls PPP() and PassParam("hi").
        for (String call : System.getProperty("calls", "").split(";")) {
            int colon = call.indexOf(':');
            String name = colon < 0 ? call : call.substring(0, colon);
            Object result = "no such method";
            for (Method method : NotificationClient.class.getMethods()) {
                // A colon selects the one-argument overloads, and no colon selects the no-argument
                // ones. Every match is invoked, and the last result is kept.
                if (method.getName().equals(name) && method.getParameterCount() == (colon < 0 ? 0 : 1)) {
                    // The text after the colon becomes an Integer only for an int parameter,
                    // otherwise it is passed as a String. "PassParamByeNumber:111" therefore
                    // passes 111.
                    Object[] args = colon < 0 ? new Object[0] : new Object[] {method.getParameterTypes()[0] == int.class
                            ? Integer.valueOf(call.substring(colon + 1)) : call.substring(colon + 1)};
                    result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : activity, args);
                    // Runs the UI work the call posted to the main looper before the next call
                    // begins.
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            if (!name.isEmpty()) {
                System.out.println(name + " -> " + result);
            }
        }
    }
}
