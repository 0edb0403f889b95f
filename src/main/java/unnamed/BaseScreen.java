/*
 * Draws a full-screen page of text between a title bar and a soft-key bar, and routes key presses.
 * Callers queue styled runs with addText and then call updateLayout. That breaks the runs into
 * words with x/y offsets and stores them in words. paint draws those words one line height down
 * and scroll pixels up, clipped between the two bars. Keys go to an open Menu first; otherwise
 * they open it, send the right or centre command, or scroll. setMenu must run before any key press
 * or paint, since both read menu directly.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A full-screen Canvas that draws its title bar, its text wrapped to the screen width and the
 * soft-key bar, and passes the keys to its menu. Up and down scroll the text.
 */
abstract class BaseScreen extends Canvas
{
    /**
     * Small system font whose height is the line height for layout, scrolling and both bars; runs
     * use the same face and size but their own style.
     */
    private static final Font font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );

    private final String title;
    /**
     * The unwrapped runs from addText, in order; words is rebuilt from them only when updateLayout
     * runs, so changes here show after that.
     */
    private final Vector runs = new Vector();
    private Menu menu;
    private int rightCommand;
    private int centreCommand;
    /**
     * Pixels the text is moved up, kept at 0 or more by keyPressed.
     */
    private int scroll;
    /**
     * Set by updateLayout to one line height below the top of the last line; it is the limit for
     * scrolling down.
     */
    private int textHeight;

    /**
     * The laid-out words, each at its place in the text.
     */
    Vector words = new Vector();


    public BaseScreen( String title )
    {
        this.title = title;
        // Full-screen mode gives paint the whole display, soft-key area included, which is why
        // paint draws its own bars.
        setFullScreenMode( true );
    }


    /**
     * The left soft key opens the menu; the right soft key and the centre key send their commands
     * to the menu's listener, where -1 is none.
     */
    public void setMenu( Menu menu, int rightCommand, int centreCommand )
    {
        this.menu = menu;
        this.rightCommand = rightCommand;
        this.centreCommand = centreCommand;
    }

    public void clearText()
    {
        // Only the runs go; the words on screen stay until updateLayout runs.
        runs.removeAllElements();
    }

    public void resetScroll()
    {
        scroll = 0;
    }

    /**
     * Appends a run of text, where '\n' breaks the line, in a Font style (STYLE_BOLD or STYLE_PLAIN)
     * and a colour, -1 for the default black. The kind is not read.
     */
    public void addText( String text, byte kind, int style, int color )
    {
        // A colour of -1 becomes 0 (black); any other value goes to Graphics.setColor unchanged
        // when painting.
        runs.addElement( new Text( text, Font.getFont( Font.FACE_SYSTEM, style, Font.SIZE_SMALL ), -1 == color ? 0 : color ) );
    }

    /**
     * Wraps the runs to the screen width between words and repaints.
     */
    public void updateLayout()
    {
        Vector res = new Vector();
        int width = getWidth();
        int lh = font.getHeight();
        int x = 0;
        int y = 0;

        for ( int r = 0; r < runs.size(); ++r )
        {
            Text run = (Text) runs.elementAt( r );
            String s = run.text;

            // Example, width 100 and each character 10 px wide: the run "ab cd\n" places "ab " at
            // x 0, "cd" at x 30, and the '\n' then sets x 0 and adds one line height to y.
            for ( int i = 0, end; i < s.length(); i = end )
            {
                // A line break is a step of its own that adds no word, so "\n\n" leaves one empty
                // line.
                if ( '\n' == s.charAt( i ) )
                {
                    x = 0;
                    y += lh;
                    end = i + 1;
                    continue;
                }

                // A word ends at a space, which it keeps, or before a line break.
                for ( end = i; end < s.length() && ' ' != s.charAt( end ) && '\n' != s.charAt( end ); ++end )
                {
                }

                // The trailing space belongs to the word, so its width counts toward the line and
                // no gap is added between words; two spaces in a row yield an extra one-space
                // word.
                if ( end < s.length() && ' ' == s.charAt( end ) )
                {
                    ++end;
                }

                Text word = new Text( s.substring( i, end ), run.font, run.color );
                int w = run.font.stringWidth( word.text );

                // A word wraps only when it is not first on its line, so a word wider than the
                // screen gets a line of its own and runs past the right edge. Example: width 100,
                // x 80, word width 30 gives 110 > 100, so the word starts at x 0 on the next line.
                if ( 0 < x && x + w > width )
                {
                    x = 0;
                    y += lh;
                }

                word.x = x;
                word.y = y;
                res.addElement( word );
                x += w;
            }
        }

        words = res;
        // The height includes an empty last line left by a trailing '\n'; with no runs it is one
        // line height.
        textHeight = y + lh;
        repaint();
    }

    public void close()
    {
        // Navigator drops this screen and shows the one below, or ends the MIDlet if this was the
        // last.
        Navigator.close( this );
    }

    /**
     * Called about once a second while the screen is shown.
     */
    protected abstract void onUpdate();


    /**
     * Navigator calls this through Display.callSerially each second and once when the screen is
     * shown, so onUpdate runs in step with key and paint events.
     */
    final void update()
    {
        onUpdate();
        repaint();
    }

    protected void keyPressed( int keyCode )
    {
        int lh = font.getHeight();

        // An open menu takes every key, so scrolling and the soft-key commands wait until it is
        // hidden.
        if ( menu.shown )
        {
            menu.keyPressed( keyCode );
        }
        else if ( -6 == keyCode )
        {
            menu.show();
        }
        else if ( -7 == keyCode && -1 != rightCommand )
        {
            // A command of -1 makes this key do nothing but the repaint below.
            menu.send( rightCommand );
        }
        else if ( -5 == keyCode && -1 != centreCommand )
        {
            menu.send( centreCommand );
        }
        else if ( -1 == keyCode )
        {
            // Up moves one line height at a time and stops at the top.
            scroll = Math.max( 0, scroll - lh );
        }
        else if ( -2 == keyCode )
        {
            // The text area is getHeight() - 2*lh tall, so the largest scroll is textHeight minus
            // that. Example: lh 10, height 100, textHeight 150 gives a limit of 150 - 100 + 20 =
            // 70. When the text fits, the limit is negative and Math.max keeps scroll at 0.
            scroll = Math.max( 0, Math.min( scroll + lh, textHeight - getHeight() + 2 * lh ) );
        }

        repaint();
    }

    protected void paint( Graphics g )
    {
        int w = getWidth();
        int h = getHeight();
        int lh = font.getHeight();

        g.setColor( 0xFFFFFF );
        g.fillRect( 0, 0, w, h );
        // The clip keeps the words between the title bar and the soft-key bar, each one line
        // height tall.
        g.setClip( 0, lh, w, h - 2 * lh );

        for ( int i = 0; i < words.size(); ++i )
        {
            Text word = (Text) words.elementAt( i );
            g.setFont( word.font );
            g.setColor( word.color );
            // Word y counts from the start of the text, so one line height is added to clear the
            // title bar and scroll is subtracted.
            g.drawString( word.text, word.x, lh + word.y - scroll, Graphics.LEFT | Graphics.TOP );
        }

        // Reset to the whole screen so the bars and the menu can draw outside the text area.
        g.setClip( 0, 0, w, h );
        g.setColor( 0x000080 );
        g.fillRect( 0, 0, w, lh );
        g.fillRect( 0, h - lh, w, lh );
        g.setColor( 0xFFFFFF );
        g.setFont( font );
        g.drawString( title, w / 2, 0, Graphics.HCENTER | Graphics.TOP );

        // The soft-key labels are Navigator statics shared by every screen; a null label is
        // skipped.
        if ( null != Navigator.leftKey )
        {
            g.drawString( Navigator.leftKey, 2, h - lh, Graphics.LEFT | Graphics.TOP );
        }

        if ( null != Navigator.centreKey )
        {
            g.drawString( Navigator.centreKey, w / 2, h - lh, Graphics.HCENTER | Graphics.TOP );
        }

        if ( null != Navigator.rightKey )
        {
            g.drawString( Navigator.rightKey, w - 2, h - lh, Graphics.RIGHT | Graphics.TOP );
        }

        if ( menu.shown )
        {
            // Drawn last, over the text and bars, with its bottom edge at the top of the soft-key
            // bar.
            menu.paint( g, font, h - lh );
        }
    }


    /**
     * A run of text in its font and colour, and for a laid-out word its place.
     */
    static final class Text
    {
        final String text;
        final Font font;
        final int color;
        /**
         * x and y stay 0 for runs and are set only on words, by updateLayout.
         */
        int x;
        int y;


        Text( String text, Font font, int color )
        {
            this.text = text;
            this.font = font;
            this.color = color;
        }
    }
}
