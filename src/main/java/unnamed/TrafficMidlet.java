/*
 * Entry point of the app. On the first start it starts Navigator and pushes InfoScreen; after
 * that, Navigator's timer and screen stack drive everything.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The app's start: shows the traffic screen. The MIDlet ends when its last screen closes.
 */
public final class TrafficMidlet extends MIDlet
{
    protected void startApp()
    {
        // startApp runs again when the app resumes from a pause.
        if ( null == Display.getDisplay( this ).getCurrent() )
        {
            // Navigator.start must come first, because show uses its Display.
            Navigator.start( this );
            Navigator.show( new InfoScreen() );
        }
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp( boolean unconditional )
    {
    }
}
