/*
 * Pins down the behaviour of the Utils helpers by example. The tests cover date parsing and
 * formatting, Base64, the UTF-8 byte buffer, XML escapes, link finding, splitting and joining
 * text, the thousandths format, image scaling and the byte helpers.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class UtilsTest
{
    @Test
    public void parsesAndFormatsDates()
    {
        long t = Utils.parseDateTime( "2026-12-15T22:01:30Z" );
        // Times are seconds since the epoch in UTC, so one day after it is 86400.
        assertEquals( 86400, Utils.parseDateTime( "1970-01-02T00:00:00Z" ) );
        // The same instant parses from a compact form without dashes or zone and from a form with
        // a day name that ends in GMT.
        assertEquals( t, Utils.parseDateTime( "20261215T22:01:30" ) );
        assertEquals( t, Utils.parseDateTime( "Tue, 15 Dec 2026 22:01:30 GMT" ) );
        assertEquals( "2026-12-15T22:01:30Z", Utils.formatIso8601( t ) );
        // formatTime gives day.month.year hour:minute, or only hour:minute when its flag is true.
        assertEquals( "15.12.2026 22:01", Utils.formatTime( t, false ) );
        assertEquals( "22:01", Utils.formatTime( t, true ) );
        // Time 0 counts as no time and prints an error marker in both formats.
        assertEquals( "***error***", Utils.formatTime( 0, true ) );
        assertEquals( "***error***", Utils.formatIso8601( 0 ) );

        // Every day from 1970 through 2099 splits into its calendar date.
        Calendar cal = Calendar.getInstance( TimeZone.getTimeZone( "GMT" ) );
        cal.clear();
        // Noon keeps every step clear of a day change. Each day must split into two zero fields,
        // the hour 12, then the day, the month counted from 1, and the year.
        cal.set( 1970, Calendar.JANUARY, 1, 12, 0 );

        while ( 2100 > cal.get( Calendar.YEAR ) )
        {
            int[] split = Utils.splitTime( cal.getTime().getTime() / 1000 );
            assertArrayEquals( new int[]{ 0, 0, 12, cal.get( Calendar.DAY_OF_MONTH ), cal.get( Calendar.MONTH ) + 1, cal.get( Calendar.YEAR ) }, split );
            cal.add( Calendar.DAY_OF_MONTH, 1 );
        }

        cal.setTimeInMillis( System.currentTimeMillis() );
        // currentTime(false) must be within a second of the system clock in seconds.
        assertTrue( Math.abs( System.currentTimeMillis() / 1000 - Utils.currentTime( false ) ) <= 1 );
        assertTrue( Utils.currentTimeString( true ).matches( "\\d\\d:\\d\\d" ) );
        String[] days = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
        // The day name is checked against Calendar's day of the week, which starts on Sunday at 1.
        assertEquals( days[cal.get( Calendar.DAY_OF_WEEK ) - 1], Utils.dayOfWeekCode() );
    }

    @Test
    public void encodesAndDecodesBase64()
    {
        assertEquals( "aGVsbG8=", Utils.base64Encode( "hello".getBytes() ) );
        assertEquals( "YWJjZGVm", Utils.base64Encode( "abcdef".getBytes() ) );
        // Line breaks inside the text are skipped when decoding.
        assertEquals( "abcdef", new String( Utils.base64Decode( "YWJj\nZGVm" ) ) );
        assertEquals( "hello", new String( Utils.base64Decode( "aGVsbG8=" ) ) );
        // A trailing line break adds no bytes.
        assertEquals( "abc", new String( Utils.base64Decode( "YWJj\n" ) ) );

        Utils buffer = new Utils();
        byte[] utf8 = { 'h', (byte) 0xC3, (byte) 0xA9 };

        for ( int i = 0; i < utf8.length; ++i )
        {
            buffer.writeByte( utf8[i] );
        }

        // The two high bytes must decode to one character, as the expected string shows.
        assertEquals( "h\u00e9", buffer.toEncodedString() );
    }

    @Test
    public void escapesAndUnescapesXml()
    {
        String escaped = Utils.xmlEscape( "<a b='c'>&\"</a>" );
        // All five XML special characters are escaped, quotes and apostrophes included.
        assertEquals( "&lt;a b=&apos;c&apos;&gt;&amp;&quot;&lt;/a&gt;", escaped );
        assertEquals( "<a b='c'>&\"</a>", Utils.xmlUnescape( escaped ) );
        // Unescaping is one pass: an escaped ampersand in front of "lt;" gives the text "&lt;",
        // not "<".
        assertEquals( "&lt;", Utils.xmlUnescape( "&amp;lt;" ) );
    }

    @Test
    public void extractsLinksBySchemeAndByDot()
    {
        Vector links = Utils.extractLinks( "see http://example.com/x and www.test.org now" );
        assertEquals( 2, links.size() );
        assertEquals( "http://example.com/x", links.elementAt( 0 ) );
        assertEquals( "http://www.test.org", links.elementAt( 1 ) );
        // Schemes other than http count too.
        assertEquals( "mailto:me@host", Utils.extractLinks( "mailto:me@host" ).elementAt( 0 ) );
        // No links gives null, not an empty Vector.
        assertNull( Utils.extractLinks( "no links here" ) );
    }

    @Test
    public void splitsJoinsAndReplacesText()
    {
        // split keeps empty fields, including the one after a trailing separator, yet an empty
        // string gives no fields at all.
        assertArrayEquals( new String[]{ "a", "", "b", "" }, Utils.split( "a,,b,", ',' ) );
        assertEquals( 0, Utils.split( "", ',' ).length );
        // join skips null and empty elements, so no separators are doubled.
        assertEquals( "b-c", Utils.join( new String[]{ "", null, "b", "c" }, "-" ) );
        // Inserted text is not searched again, so a replacement that contains the search string
        // does not repeat.
        assertEquals( "aXXbXX", Utils.replaceAll( "aXbX", "X", "XX" ) );
        assertEquals( "07", Utils.padTwoDigits( 7 ) );
        assertEquals( "12", Utils.padTwoDigits( 12 ) );
        assertEquals( 42, Utils.parseIntOrDefault( "42", 5 ) );
        // Text that is not a whole number gives the default, and so does null.
        assertEquals( 5, Utils.parseIntOrDefault( "4x", 5 ) );
        assertEquals( 5, Utils.parseIntOrDefault( null, 5 ) );
    }

    /**
     * The timeout fails the test instead of letting it hang.
     */
    @Test( timeout = 5000 )
    public void formatsAndParsesThousandths()
    {
        assertEquals( "1.234", Utils.formatDecimal( 1234 ) );
        // Values are thousandths: 1234 prints 1.234, 1500 trims to two places as 1.50, 1005 keeps
        // all three, 0 prints 0.0 and the sign stays on negatives.
        assertEquals( "1.50", Utils.formatDecimal( 1500 ) );
        assertEquals( "1.005", Utils.formatDecimal( 1005 ) );
        assertEquals( "0.0", Utils.formatDecimal( 0 ) );
        assertEquals( "-1.50", Utils.formatDecimal( -1500 ) );
        assertEquals( -1500, Utils.parseDecimal( "-1.5" ) );
        // -500 round-trips, so the sign survives a zero whole part.
        assertEquals( -500, Utils.parseDecimal( Utils.formatDecimal( -500 ) ) );
        assertEquals( 1500, Utils.parseDecimal( "1.5" ) );
        assertEquals( 2000, Utils.parseDecimal( "2" ) );
        // Only three fraction digits are kept, so 1.2345 truncates to 1234, and text that is not a
        // number gives 0.
        assertEquals( 1234, Utils.parseDecimal( "1.2345" ) );
        assertEquals( 0, Utils.parseDecimal( "x" ) );
    }

    @Test
    public void scalesImagesToFitKeepingTheirShape() throws Exception
    {
        Phone.start();
        Image image = Image.createImage( 200, 100 );
        Graphics g = image.getGraphics();
        g.setColor( 0xFF0000 );
        g.fillRect( 0, 0, 100, 100 );
        g.setColor( 0x0000FF );
        g.fillRect( 100, 0, 100, 100 );

        // A 200x100 image fitted into 50x50 keeps its 2:1 shape and becomes 50x25, with the left
        // half still red and the right half still blue.
        Image scaled = Utils.scaleImage( image, 50, 50 );
        assertEquals( 50, scaled.getWidth() );
        assertEquals( 25, scaled.getHeight() );
        int[] rgb = new int[2];
        scaled.getRGB( rgb, 0, 1, 10, 10, 1, 1 );
        scaled.getRGB( rgb, 1, 1, 40, 10, 1, 1 );
        assertEquals( 0xFF0000, rgb[0] & 0xFFFFFF );
        assertEquals( 0x0000FF, rgb[1] & 0xFFFFFF );

        Image small = Image.createImage( 10, 10 );
        // An image that already fits comes back as the same object.
        assertSame( small, Utils.scaleImage( small, 50, 50 ) );
    }

    @Test
    public void readsWritesAndMasksBytes()
    {
        byte[] data = new byte[2];
        // Only the low 16 bits are written, high byte first, so 0x1FFFE stores the bytes 0xFF then
        // 0xFE.
        Utils.writeShort( data, 0x1FFFE );
        assertArrayEquals( new byte[]{ (byte) 0xFF, (byte) 0xFE }, data );
        // The bytes read back unsigned, as 0xFFFE rather than -2.
        assertEquals( 0xFFFE, Utils.readShort( data, 0 ) );

        byte[] text = "seventeen bytes!!".getBytes();
        // xorBytes undoes itself: applying it twice gives back the input.
        assertArrayEquals( text, Utils.xorBytes( Utils.xorBytes( text ) ) );

        int n = Utils.nextCounter();
        // nextCounter rises by one per call, and nextRandom is never negative.
        assertEquals( n + 1, Utils.nextCounter() );
        assertTrue( 0 <= Utils.nextRandom() );
    }
}
