/*
 * Reads the whole language file on the first getString, splits it into lines and keeps every
 * key=text pair in a table. That table serves all later lookups for the rest of the run.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * The app's texts by key, from the language file /lang.txt in the jar: one "key=text" a line.
 */
final class Localizer
{
    private static Hashtable texts;


    /**
     * An unknown key gives the key back.
     */
    public static synchronized String getString( String key )
    {
        if ( null == texts )
        {
            texts = load();
        }

        String text = (String) texts.get( key );

        return null == text ? key : text;
    }


    private static Hashtable load()
    {
        Hashtable res = new Hashtable();
        Utils buf = new Utils();

        // A missing file leaves in null; that or any read error is swallowed, and whatever was
        // read is still parsed, so an empty file gives every key back unchanged.
        try
        {
            InputStream in = Localizer.class.getResourceAsStream( "/lang.txt" );

            for ( int b; -1 != (b = in.read()); )
            {
                // Bytes are collected and decoded once as a whole, so multi-byte characters are
                // not split.
                buf.writeByte( b );
            }

            in.close();
        }
        catch ( Exception e )
        {
        }

        String[] lines = Utils.split( buf.toEncodedString(), '\n' );

        for ( int i = 0; i < lines.length; ++i )
        {
            int eq = lines[i].indexOf( '=' );

            // A line needs a key before its first '=': lines starting with '=' or without one are
            // skipped. The text keeps everything after the first '=', a trailing '\r' included.
            if ( 0 < eq )
            {
                res.put( lines[i].substring( 0, eq ), lines[i].substring( eq + 1 ) );
            }
        }

        return res;
    }
}
