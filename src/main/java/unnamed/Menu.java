/*
 * Keeps localized labels and command ids in two parallel lists, plus a shown flag that its screen
 * checks. BaseScreen opens it with show, forwards keys to it while it is shown and paints it on
 * top. Chosen commands go to the ScreenListener, which must be set before any command is sent.
 * Sending does not hide the menu; hide or the right soft key does.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A list of commands drawn over its screen when open. Up and down choose, select or the left soft
 * key sends the chosen command to the listener, and the right soft key hides the menu.
 */
final class Menu
{
    private final Vector labels = new Vector();
    /**
     * Same index as labels.
     */
    private final Vector commands = new Vector();
    private ScreenListener listener;
    private int selected;
    /**
     * Read by BaseScreen to decide who gets the keys and whether to draw the menu.
     */
    boolean shown;


    /**
     * The label is a Localizer key, looked up here.
     */
    public void addItem( String key, int cmd )
    {
        labels.addElement( Localizer.getString( key ) );
        commands.addElement( new Integer( cmd ) );
    }

    public void setListener( ScreenListener listener )
    {
        this.listener = listener;
    }

    public void hide()
    {
        shown = false;
    }

    void show()
    {
        // Each opening starts at the first item.
        selected = 0;
        shown = true;
    }

    void send( int cmd )
    {
        listener.onCommand( this, cmd );
    }

    void keyPressed( int keyCode )
    {
        if ( -1 == keyCode )
        {
            // Adding size - 1 before the modulo wraps from the first item to the last: with 3
            // items, 0 becomes (0 + 2) % 3 = 2. The lists must not be empty, since size is the
            // divisor.
            selected = (selected + labels.size() - 1) % labels.size();
        }
        else if ( -2 == keyCode )
        {
            selected = (selected + 1) % labels.size();
        }
        else if ( -5 == keyCode || -6 == keyCode )
        {
            // Select and the left soft key both send the chosen command, and the menu stays open.
            send( ((Integer) commands.elementAt( selected )).intValue() );
        }
        else if ( -7 == keyCode )
        {
            hide();
        }
    }

    /**
     * Draws the items at the left edge, the last one just above bottom.
     */
    void paint( Graphics g, Font font, int bottom )
    {
        int lh = font.getHeight();
        int width = 0;

        for ( int i = 0; i < labels.size(); ++i )
        {
            width = Math.max( width, font.stringWidth( (String) labels.elementAt( i ) ) );
        }

        // Items stack upward from bottom: 3 items of height 10 over bottom 90 start at 60.
        int top = bottom - lh * labels.size();
        g.setFont( font );

        for ( int i = 0; i < labels.size(); ++i )
        {
            g.setColor( i == selected ? 0x000080 : 0xE0E0E0 );
            // Each row is as wide as the longest label plus 4 px on each side, with the text drawn
            // at x 4.
            g.fillRect( 0, top + i * lh, width + 8, lh );
            g.setColor( i == selected ? 0xFFFFFF : 0x000000 );
            g.drawString( (String) labels.elementAt( i ), 4, top + i * lh, Graphics.LEFT | Graphics.TOP );
        }
    }
}
