/*
 * On the first call, starts the app headless in this JVM with an in-memory record store and the
 * system class loader, so tests and app share the same classes. Returns its display for key
 * presses.
 */
package unnamed;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the app once in MicroEmulator, in this JVM, for the tests that need the phone.
 */
final class Phone
{
    private static DisplayAccess display;


    static synchronized DisplayAccess start() throws Exception
    {
        // Synchronized, so every later call from any test reuses the one running app.
        if ( null == display )
        {
            Headless.main( new String[]{ "--rms", "memory", "--appclassloader", "system", TrafficMidlet.class.getName() } );
            display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        }

        return display;
    }
}
