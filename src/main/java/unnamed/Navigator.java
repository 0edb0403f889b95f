/*
 * Static hub for the app's screens. start keeps the MIDlet and its Display and starts a timer.
 * show pushes a screen and makes it current; close removes one and either shows the new top or
 * ends the MIDlet. Every second the timer task hands a new Navigator to Display.callSerially, and
 * its run updates the top screen. start must come before show or close, which use display and
 * timer.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Holds the MIDlet, its Display and the shown screens, the last one on top, and updates the top
 * screen once a second.
 */
final class Navigator implements Runnable
{
    private static MIDlet midlet;
    private static Display display;
    private static final Vector screens = new Vector();
    private static Timer timer;

    /**
     * Soft-key labels read by every screen's paint.
     */
    static String leftKey;
    static String centreKey;
    static String rightKey;


    public static void start( MIDlet owner )
    {
        midlet = owner;
        display = Display.getDisplay( owner );
        timer = new Timer();
        timer.schedule( new TimerTask()
        {
            public void run()
            {
                // The timer thread does not touch the screens itself; callSerially runs the update
                // in step with the display's events.
                display.callSerially( new Navigator() );
            }
        }, 1000, 1000 );
    }

    public static void show( BaseScreen screen )
    {
        screens.addElement( screen );
        display.setCurrent( screen );
        // The update runs straight away, so a new screen is filled before the first tick.
        screen.update();
    }

    /**
     * Shows the screen before, or ends the MIDlet when the last one closes.
     */
    public static void close( BaseScreen screen )
    {
        screens.removeElement( screen );

        if ( screens.isEmpty() )
        {
            // Cancelling the timer stops the per-second updates before the MIDlet ends.
            timer.cancel();
            midlet.notifyDestroyed();
            return;
        }

        // The screen below becomes current without an update call; its next tick refreshes it.
        display.setCurrent( (BaseScreen) screens.lastElement() );
    }

    /**
     * Sets the localized labels of the soft keys; null leaves a key without one.
     */
    public static void setSoftKeys( String left, String centre, String right )
    {
        leftKey = null == left ? null : Localizer.getString( left );
        centreKey = null == centre ? null : Localizer.getString( centre );
        rightKey = null == right ? null : Localizer.getString( right );
    }


    public void run()
    {
        // A tick queued after the last screen closed finds the list empty and does nothing.
        if ( !screens.isEmpty() )
        {
            ((BaseScreen) screens.lastElement()).update();
        }
    }
}
