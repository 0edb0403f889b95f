/*
 * Runs the whole app in the emulator. It checks the traffic screen's all-time and session figures
 * after bytes are added. It then opens the menu, sends the first item, checks that all counts read
 * zero, and expects the app to end on the right soft key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

public class InfoScreenTest
{
    /**
     * The shown words, without line breaks, once they hold expected, or after tenths of a second.
     */
    private static String waitForText( DisplayAccess display, String expected, int tenths ) throws Exception
    {
        String res = "";

        // Polls every 100 ms because the screen refreshes on the one-second tick; the last text is
        // returned even if expected never shows up, so the asserts can print it.
        for ( int tries = 0; tries < tenths && -1 == res.indexOf( expected ); ++tries )
        {
            Thread.sleep( 100 );
            StringBuffer text = new StringBuffer();
            // Words are joined without spaces being added or lines broken, so the expected strings
            // run one line into the next.
            Vector words = ((BaseScreen) display.getCurrent()).words;

            for ( int i = 0; i < words.size(); ++i )
            {
                text.append( ((BaseScreen.Text) words.elementAt( i )).text );
            }

            res = text.toString();
        }

        return res;
    }

    @Test
    public void showsCountsThenMenuResetsAndCloseEndsTheApp() throws Exception
    {
        DisplayAccess display = Phone.start();
        Counter.reset();
        // 2048 sent and 1024 received give 2.00 / 1.00 / 3.00 KB. In MB, 2048000 / 1048576
        // truncates to 1 thousandth (0.001), 1024 to 0 (0.0) and 3072 to 2 (0.002). Costs are 2, 1
        // and 3 units at 10 thousandths each.
        Counter.add( 2048, 1024 );

        String counted = "Sent / Received / Both:2.00 KB / 1.00 KB / 3.00 KB0.001 MB / 0.0 MB / 0.002 MB0.02 / 0.01 / 0.03";
        String text = waitForText( display, counted, 50 );
        // Reset ran just before the bytes were added, so all time and session show the same
        // counts, all time first.
        assertTrue( text, text.startsWith( "All time" + counted + "Session since " ) );
        assertTrue( text, text.endsWith( counted ) );

        // The counts came with a tick's rebuild, so the zeros within 0.3 s come from Reset itself.
        display.keyPressed( -6 );
        // -6 opens the menu with its first item chosen and -5 sends that item; the test expects it
        // to be the reset command.
        display.keyPressed( -5 );
        text = waitForText( display, "0.0 KB", 3 );
        // The old received count must be gone, not just followed by the zeros.
        assertEquals( text, -1, text.indexOf( "KB / 1.00 KB" ) );
        assertTrue( text, text.endsWith( "0.0 KB / 0.0 KB / 0.0 KB0.0 MB / 0.0 MB / 0.0 MB0.0 / 0.0 / 0.0" ) );

        // The test expects -7 to close the only screen, after which Navigator ends the MIDlet; the
        // half second lets that finish.
        display.keyPressed( -7 );
        Thread.sleep( 500 );
        assertFalse( MIDletBridge.getCurrentMIDlet() instanceof TrafficMidlet );
    }
}
