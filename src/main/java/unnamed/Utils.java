/*
 * Collects static helpers used across the program: fixed-point decimals with three implied
 * fraction digits, and dates held as whole seconds since 1970 with hour offsets from Settings. It
 * also extracts links from text, splits, joins and replaces strings, handles Base64 and XML
 * escaping, and scales images. The only instance state is a byte buffer, which base64Decode fills
 * through writeByte and then reads back. Parsed and current times both pass through
 * applyServerOffset and so carry the same setting 87 offset, while currentTime can skip it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Utils
{
    /**
     * Growable byte collector for one instance; base64Decode creates a fresh Utils on each call so
     * it can use one.
     */
    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    /**
     * Converts all bytes written so far, passing the full buffer length to
     * Formatter.bytesToString.
     */
    public final String toEncodedString()
    {
        byte[] bytes = buffer.toByteArray();
        return Formatter.bytesToString( bytes, bytes.length );
    }

    public final int getBufferSize()
    {
        return buffer.size();
    }

    /**
     * Any exception from the write is swallowed and the call simply returns.
     */
    public final void writeByte( int b )
    {
        try
        {
            buffer.write( b );
        }
        catch ( Exception e )
        {
        }
    }

    /**
     * Pre-increment, so the first call returns 1 and each later call returns one more.
     */
    public static int nextCounter()
    {
        return ++counter;
    }


    private static volatile int counter = 0;


    /**
     * Reads two bytes big-endian as an unsigned value. The masks stop sign extension, so {0xFF,
     * 0xFF} gives 65535 and {0x12, 0x34} gives 4660.
     */
    public static int readShort( byte[] aData, int aOffset )
    {
        return ((aData[aOffset] << 8) & 0xFF00) | (aData[aOffset + 1] & 0x00FF);
    }

    /**
     * Always writes the high byte to index 0 and the low byte to index 1. The byte casts drop any
     * bits above 16.
     */
    public static void writeShort( byte[] aData, int aShort )
    {
        aData[0] = (byte) (aShort >> 8);
        aData[1] = (byte) (aShort);
    }


    /**
     * Returns a new array and leaves the input unchanged. Byte i is combined with key byte i
     * modulo the key length, so the key repeats over longer input, and running the result through
     * again restores the input.
     */
    public static byte[] xorBytes( byte[] bytes )
    {
        byte[] buf = new byte[bytes.length];

        for ( int i = 0; i < bytes.length; i++ )
        {
            buf[i] = (byte) (bytes[i] ^ xorKey[i % xorKey.length]);
        }

        return buf;
    }

    // placeholder, the real key goes here
    private static byte[] xorKey = new byte[]{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };


    /**
     * Only values below 10 get a leading zero, so 7 gives "07" and 42 stays "42".
     */
    public static String padTwoDigits( int num )
    {
        if ( num < 10 )
        {
            return "0" + String.valueOf( num );
        }

        return String.valueOf( num );
    }


    /**
     * The generator is seeded from the clock when the class loads.
     */
    public static int nextRandom()
    {
        return Math.abs( random.nextInt() );
    }

    private static Random random = new Random( System.currentTimeMillis() );


    /**
     * value holds thousandths. The integral part comes from value / 1000, and the fraction from
     * the absolute remainder padded to three digits. At most one trailing zero is then dropped,
     * because trimming stops at two digits: 1500 gives "1.50", -1234 gives "-1.234", and -50 gives
     * "-0.05".
     */
    public static String formatDecimal( int value )
    {
        try
        {
            if ( 0 == value )
            {
                return "0.0";
            }

            // The sign is taken from value itself, because value / 1000 is 0 for -999 to 999 and
            // would lose it.
            String res = (0 > value ? "-" : "") + Integer.toString( Math.abs( value / 1000 ) ) + ".";
            String add = Integer.toString( Math.abs( value % 1000 ) );

            while ( 3 != add.length() )
            {
                add = "0" + add;
            }

            while ( add.endsWith( "0" ) && add.length() > 2 )
            {
                add = add.substring( 0, add.length() - 1 );
            }

            res += add;

            return res;
        }
        catch ( Exception e )
        {
            return "0.0";
        }
    }


    /**
     * Turns text back into thousandths: "3" gives 3000 and "1.5" gives 1500. Fraction digits past
     * three are cut, so "1.23456" gives 1234. Any parse failure, or null, gives 0.
     */
    public static int parseDecimal( String s )
    {
        try
        {
            int dotPos = s.indexOf( '.' );

            if ( dotPos < 0 )
            {
                return Integer.parseInt( s ) * 1000;
            }

            int integral = Integer.parseInt( s.substring( 0, dotPos ) );
            String fractional = s.substring( dotPos + 1, Math.min( s.length(), dotPos + 1 + 3 ) );

            while ( fractional.length() < 3 )
            {
                fractional = fractional + "0";
            }

            // The fraction takes the sign of the whole string, because "-0.5" parses its integral
            // part as 0: 0 * 1000 - 500 gives -500.
            return integral * 1000 + (s.startsWith( "-" ) ? -1 : 1) * Integer.parseInt( fractional );
        }
        catch ( Exception e )
        {
            return 0;
        }
    }


    /**
     * Chooses field offsets by the shape of the text. A trailing "Z" selects offsetsUtc and other
     * digit-led text selects offsetsIso. A non-digit first character selects offsetsHttp, where
     * the day sits at 5, the month name at 8 and the year at 12. The result is GMT seconds plus
     * the setting 87 hour offset.
     */
    public static long parseDateTime( String iso )
    {
        Calendar cal = Calendar.getInstance( TimeZone.getTimeZone( "GMT" ) );

        int[] offsets = iso.endsWith( "Z" ) ? offsetsUtc : offsetsIso;

        if ( !Character.isDigit( iso.charAt( 0 ) ) )
        {
            offsets = offsetsHttp;
        }

        try
        {
            // The year reads four characters and every later field reads two, because ilen becomes
            // 2 after the first pass.
            for ( int i = 0, ilen = 4; i < calendarFields.length; ++i, ilen = 2 )
            {
                int val = parseIntOrDefault( iso.substring( offsets[i], offsets[i] + ilen ), 0 );

                if ( 1 == i )
                {
                    // Calendar months start at 0, so a month name maps to its index in monthNames
                    // and a number is reduced by one. An unknown name keeps the parsed value of
                    // its first two letters, which defaults to 0.
                    if ( offsetsHttp == offsets )
                    {
                        String name = iso.substring( offsets[i], offsets[i] + 3 );

                        for ( int j = 0; j < monthNames.length; j++ )
                        {
                            if ( monthNames[j].equals( name ) )
                            {
                                val = j;
                                break;
                            }
                        }
                    }
                    else
                    {
                        val -= 1;
                    }
                }

                cal.set( calendarFields[i], val );
            }
        }
        catch ( Exception e )
        {
        }

        // If the text runs out or parsing fails, fields the loop did not reach keep the current
        // time from getInstance. Dividing by 1000 also drops the milliseconds the calendar kept
        // from that current time.
        return applyServerOffset( cal.getTime().getTime() / 1000 );
    }


    private static final int[] offsetsHttp = new int[]{ 12, 8, 5, 17, 20, 23 };
    private static final int[] offsetsIso = new int[]{ 0, 4, 6, 9, 12, 15 };
    private static final int[] offsetsUtc = new int[]{ 0, 5, 8, 11, 14, 17 };
    private static final String[] monthNames = new String[]{ "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

    private static final int[] calendarFields = new int[]{ Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND };



    /**
     * Current GMT seconds shifted by the hours in setting 90. With override true that value is
     * returned as is; with false the setting 87 offset is added as well.
     */
    public static long currentTime( boolean override )
    {
        Calendar cal = Calendar.getInstance( TimeZone.getTimeZone( "GMT" ) );
        long time = cal.getTime().getTime() / 1000;
        long offset = Settings.getValue( 90 ) * 60 * 60;
        time += offset;
        return override ? time : applyServerOffset( time );
    }


    /**
     * Zero seconds prints an error marker. With timeOnly true the result is only "HH:mm".
     * Otherwise it is "dd.MM.yyyy HH:mm", with the year unpadded.
     */
    public static String formatTime( long seconds, boolean timeOnly )
    {
        if ( 0 == seconds )
        {
            return "***error***";
        }

        StringBuffer res = new StringBuffer();
        int[] time = splitTime( seconds );

        if ( !timeOnly )
        {
            res.append( padTwoDigits( time[3] ) ).append( '.' );
            res.append( padTwoDigits( time[4] ) ).append( '.' );
            res.append( time[5] ).append( ' ' );
        }

        res.append( padTwoDigits( time[2] ) ).append( ':' );
        res.append( padTwoDigits( time[1] ) );

        return res.toString();
    }


    /**
     * Uses the same parts as formatTime, as "yyyy-MM-ddTHH:mm:ssZ" with the year unpadded; zero
     * seconds gives the error marker.
     */
    public static String formatIso8601( long seconds )
    {
        if ( 0 == seconds )
        {
            return "***error***";
        }

        StringBuffer res = new StringBuffer();
        int[] time = splitTime( seconds );

        res.append( time[5] ).append( '-' );
        res.append( padTwoDigits( time[4] ) ).append( '-' );
        res.append( padTwoDigits( time[3] ) ).append( 'T' );
        res.append( padTwoDigits( time[2] ) ).append( ':' )
                .append( padTwoDigits( time[1] ) ).append( ':' )
                .append( padTwoDigits( time[0] ) );
        res.append( 'Z' );

        return res.toString();
    }


    /**
     * Splits seconds since 1970 into {second, minute, hour, day of month, month, year}, with day
     * and month starting at 1.
     */
    public static int[] splitTime( long seconds )
    {
        int second = (int) (seconds % 60);
        int minute = (int) (seconds / 60 % 60);
        int hour = (int) ((seconds - (minute * 60)) / 3600 % 24);

        // Adding 1 makes days one-based, so 0 seconds gives day 1 of 1970.
        int days = (int) ((seconds - (minute * 60) - (hour * 60 * 60)) / 86400) + 1;

        int year = 1970;
        int rest;

        // days is the one-based day of the year being walked. A year counts 366 days when it is
        // divisible by 4. The loop moves on only while the days left strictly exceed its length.
        while ( 0 < (rest = days - ((0 == year % 4) ? 366 : 365)) )
        {
            days = rest;
            year += 1;
        }
        int februaryDays = (0 == year % 4) ? 29 : 28;

        int month = 1;
        int d = 0;

        // Subtracts month lengths while the days left exceed the current month. Day 32 leaves 1
        // after January, giving February 1, while day 31 stays January 31. d indexes daysInMonth
        // from 0 while month counts from 1.
        while ( d < 12 && 0 < (rest = days - (1 == d ? februaryDays : daysInMonth[d])) )
        {
            days = rest;
            d += 1;
            month += 1;
        }

        return new int[]{ second, minute, hour, days, month, year };
    }


    public static String currentTimeString( boolean timeOnly )
    {
        return formatTime( currentTime( false ), timeOnly );
    }


    private static long applyServerOffset( long date )
    {
        // Adds the setting 87 value as whole hours, using long arithmetic.
        return date + Settings.getValue( 87 ) * 3600L;
    }


    private static final byte[] daysInMonth = new byte[]{ 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };


    /**
     * Maps the weekday of currentTime(false) to a Localizer key; the offset seconds go back to the
     * calendar as milliseconds.
     */
    public static String dayOfWeekCode()
    {
        Calendar cal = Calendar.getInstance( TimeZone.getTimeZone( "GMT" ) );
        cal.setTime( new Date( currentTime( false ) * 1000 ) );
        String res = "";

        switch ( cal.get( Calendar.DAY_OF_WEEK ) )
        {
            case Calendar.SUNDAY:
                res = "5";
                break;
            case Calendar.MONDAY:
                res = "_";
                break;
            case Calendar.TUESDAY:
                res = "0";
                break;
            case Calendar.WEDNESDAY:
                res = "1";
                break;
            case Calendar.THURSDAY:
                res = "2";
                break;
            case Calendar.FRIDAY:
                res = "3";
                break;
            case Calendar.SATURDAY:
                res = "4";
                break;
        }

        return Localizer.getString( res );
    }


    /**
     * Mode 1 accepts ASCII letters only. Mode 0 accepts letters, digits, '@', '-' and '_'. Any
     * other mode accepts characters above space with a code below 256, except the double quote.
     */
    private static boolean isValidChar( char c, int mode )
    {

        if ( 1 == mode )
        {
            if ( (('A' <= c && 'Z' >= c)) || (('a' <= c && 'z' >= c)) )
            {
                return true;
            }

            return false;
        }
        else if ( 0 == mode )
        {
            if ( ('A' <= c && 'Z' >= c) || ('a' <= c && 'z' >= c) || ('0' <= c && '9' >= c) || '@' == c || '-' == c || '_' == c )
            {
                return true;
            }

            return false;
        }

        if ( ' ' < c && '"' != c )
        {
            if ( 0 == (c & 0xff00) )
            {
                return true;
            }
        }

        return false;
    }


    public static Vector extractLinks( String text )
    {
        if ( (-1 == text.indexOf( ':' )) && (-1 == text.indexOf( '.' )) )
        {
            return null;
        }

        Vector v = new Vector();

        int p = 0;
        int len = text.length();
        int lp = 0;
        int rp = 0;

        // host names around dots, returned with a scheme prefix
        while ( (p < len) && -1 != (p = text.indexOf( '.', p )) )
        {
            for ( lp = p - 1; (lp >= 0) && isValidChar( text.charAt( lp ), 0 ); --lp )
            {
            }

            for ( rp = p + 1; (rp < len) && isValidChar( text.charAt( rp ), 2 ); ++rp )
            {
            }

            // The scan stops on the first rejected character or at -1, so stepping forward puts lp
            // on the first accepted one.
            if ( (-1 == lp) || !isValidChar( text.charAt( lp ), 0 ) )
            {
                ++lp;
            }

            if ( p != lp && rp - p >= 2 )
            {
                v.addElement( "http://" + text.substring( lp, rp ) );
            }

            p = rp;
        }

        p = 0;

        // links with a scheme before a colon
        while ( (p < len) && -1 != (p = text.indexOf( ':', p )) )
        {
            for ( lp = p - 1; (lp >= 0) && isValidChar( text.charAt( lp ), 1 ); --lp )
            {
            }

            for ( rp = p + 1; (rp < len) && isValidChar( text.charAt( rp ), 2 ); ++rp )
            {
            }

            if ( (-1 == lp) || !isValidChar( text.charAt( lp ), 1 ) )
            {
                ++lp;
            }

            if ( p != lp && rp - p >= 2 )
            {
                String link;
                if ( !v.contains( (link = text.substring( lp, rp ) ) ) )
                {
                    v.addElement( link );
                }
            }

            p = rp;
        }

        return 0 == v.size() ? null : v;
    }

    public static int parseIntOrDefault( String v, int defaultValue )
    {
        try
        {
            if ( null == v )
            {
                return defaultValue;
            }

            return Integer.parseInt( v );
        }
        catch ( Exception ex )
        {
            return defaultValue;
        }
    }


    /**
     * Moving offset past the inserted text keeps it from being searched again, so replacing "a"
     * with "aa" in "aa" gives "aaaa".
     */
    public final static String replaceAll( String src, String out, String in )
    {
        int offset = 0;
        int fl = out.length();
        int tl = in.length();

        while ( -1 != (offset = src.indexOf( out, offset )) )
        {
            src = src.substring( 0, offset ) + in + src.substring( offset + fl, src.length() );
            offset += tl;
        }

        return src;
    }


    /**
     * Keeps empty pieces, so "a,,b," gives "a", "", "b" and "". Input for which Formatter.isEmpty
     * is true gives an empty array.
     */
    public final static String[] split( String src, char ch )
    {

        if ( Formatter.isEmpty( src ) )
        {
            return new String[0];
        }

        final Vector res = new Vector();

        int offset = 0;
        int offsetPrev = 0;

        while ( 0 <= (offset = src.indexOf( ch, offsetPrev )) )
        {
            res.addElement( src.substring( offsetPrev, offset ) );
            offsetPrev = offset + 1;
        }

        res.addElement( src.substring( offsetPrev ) );

        String[] resarr = new String[res.size()];

        res.copyInto( resarr );

        return resarr;
    }


    /**
     * Skips null entries and puts the separator only between appended entries, so {"a", null, "b"}
     * joined with "," gives "a,b".
     */
    public final static String join( String[] src, String ch )
    {
        StringBuffer res = new StringBuffer();

        for ( int i = 0; i < src.length; ++i )
        {
            if ( null != src[i] )
            {
                if ( 0 != res.length() )
                {
                    res.append( ch );
                }

                res.append( src[i] );
            }
        }

        return res.toString();
    }


    /**
     * Returns the alphabet value of the first alphabet character at or after idx, skipping others
     * such as line breaks. '=' counts as value 0, and past the end the result is 0.
     */
    private final static int nextBase64Index( String src, int idx )
    {
        while ( idx < src.length() )
        {
            char c = src.charAt( idx );

            if ( '=' == c )
            {
                c = 'A';
            }

            int pos = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".indexOf( c );

            if ( -1 != pos )
            {
                return pos;
            }

            ++idx;
        }

        return 0;
    }


    /**
     * Runs the same scan as nextBase64Index but returns the position it found, or the length when
     * no alphabet character is left.
     */
    private final static int nextBase64Pos( String src, int idx )
    {
        while ( idx < src.length() )
        {
            char c = src.charAt( idx );

            if ( '=' == c )
            {
                c = 'A';
            }

            int pos = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".indexOf( c );

            if ( -1 != pos )
            {
                return idx;
            }

            ++idx;
        }

        return src.length();
    }


    /**
     * True when idx is past the text or at padding.
     */
    private final static boolean isBase64End( String src, int idx )
    {
        return src.length() == idx || '=' == src.charAt( idx );
    }


    /**
     * null is treated as empty. Each pass reads four alphabet characters and writes three bytes,
     * or one or two when padding or the end of the text comes third or fourth. Anything after the
     * last alphabet character is skipped.
     */
    public final static byte[] base64Decode( String src )
    {
        if ( null == src )
        {
            src = "";
        }

        Utils buf = new Utils();
        int b1, b2, b3, b4;

        // i is moved to each quartet character's position, so skipped characters are never read as
        // data, and the loop's ++i steps past the fourth. For "TWE=", the values 19, 22 and 4 plus
        // padding give count 2 and the bytes 0x4D and 0x61.
        for ( int i = 0; nextBase64Pos( src, i ) < src.length(); ++i )
        {
            b1 = nextBase64Pos( src, i );
            i = b1;
            b1 = nextBase64Index( src, b1 );
            b2 = nextBase64Pos( src, i + 1 );
            i = b2;
            b2 = nextBase64Index( src, b2 );
            b3 = nextBase64Pos( src, i + 1 );
            i = b3;
            b3 = nextBase64Index( src, b3 );
            b4 = nextBase64Pos( src, i + 1 );
            // i still holds the third character's position here. Padding or the end at the third
            // character gives one byte; at the fourth it gives two.
            int count = isBase64End( src, i ) ? 1 : isBase64End( src, b4 ) ? 2 : 3;
            i = b4;
            b4 = nextBase64Index( src, b4 );

            buf.writeByte( ((b1 << 2) | (b2 >>> 4)) & 0xFF );

            if ( 1 < count )
            {
                buf.writeByte( ((b2 << 4) | (b3 >>> 2)) & 0xFF );
            }

            if ( 2 < count )
            {
                buf.writeByte( ((b3 << 6) | b4) & 0xFF );
            }
        }

        return buf.buffer.toByteArray();
    }


    public final static String base64Encode( byte[] src )
    {
        // Each group of up to three bytes yields four characters, so 4 bytes need 8.
        char[] buf = new char[((src.length + 2) / 3) * 4];
        int i = 0;
        int index = 0;

        while ( i < src.length )
        {
            boolean quad = false;
            boolean trip = false;
            int val = 0xFF & src[i];

            val <<= 8;

            if ( (i + 1) < src.length )
            {
                val |= 0xFF & src[i + 1];
                trip = true;
            }

            val <<= 8;

            if ( (i + 2) < src.length )
            {
                val |= 0xFF & src[i + 2];
                quad = true;
            }

            // Missing bytes stay zero in val, and their places get index 64, the '='. A single
            // byte 0x4D gives "TQ==".
            buf[index + 3] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt( quad ? (val & 0x3F) : 64 );
            val >>= 6;
            buf[index + 2] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt( trip ? (val & 0x3F) : 64 );
            val >>= 6;
            buf[index + 1] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt( val & 0x3F );
            val >>= 6;
            buf[index] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt( val & 0x3F );
            i += 3;
            index += 4;
        }

        return new String( buf );
    }


    /**
     * Escapes the five markup characters and copies every other character.
     */
    public static String xmlEscape( String src )
    {
        StringBuffer buf = new StringBuffer();

        for ( int i = 0; i < src.length(); ++i )
        {
            char c = src.charAt( i );

            if ( '<' == c )
            {
                buf.append( "&lt;" );
            }
            else if ( '>' == c )
            {
                buf.append( "&gt;" );
            }
            else if ( '&' == c )
            {
                buf.append( "&amp;" );
            }
            else if ( '\'' == c )
            {
                buf.append( "&apos;" );
            }
            else if ( '"' == c )
            {
                buf.append( "&quot;" );
            }
            else
            {
                buf.append( c );
            }
        }

        return buf.toString();
    }


    public static String xmlUnescape( String src )
    {
        // Text with no '&' holds no entity, so it is returned unchanged.
        if ( -1 == src.indexOf( '&' ) )
        {
            return src;
        }

        src = replaceAll( src, "&quot;", "\"" );
        src = replaceAll( src, "&apos;", "'" );
        src = replaceAll( src, "&gt;", ">" );
        src = replaceAll( src, "&lt;", "<" );
        // "&amp;" goes last, so "&amp;lt;" ends as "&lt;" instead of "<".
        src = replaceAll( src, "&amp;", "&" );

        return src;
    }


    static
    {

        final byte[] ARRAY1 = new byte[]{ 'A', 'O', 'L', ' ', 'I', 'n', 's', 't', 'a', 'n', 't', ' ', 'M', 'e', 's', 's', 'e', 'n', 'g', 'e', 'r', ' ', '(', 'S', 'M', ')' };
        final byte[] ARRAY2 = new byte[]{ (byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };


    }


    /**
     * Fits the image in the box while keeping its ratio. Full width is tried first, and height is
     * used if the result is too tall, so 200x100 into 100x100 gives 100x50. The image is returned
     * unchanged only when both sides are strictly smaller than the limits.
     */
    public final static Image scaleImage( Image image, int maxWidth, int maxHeight )
    {
        int width = image.getWidth();
        int height = image.getHeight();

        if ( maxWidth > width && maxHeight > height )
        {
            return image;
        }

        int iWidth = maxWidth;
        int iHeight = (maxWidth * height) / width;

        if ( iHeight > maxHeight )
        {
            iHeight = maxHeight;
            iWidth = (maxHeight * width) / height;
        }

        Image img2 = Image.createImage( iWidth, iHeight );
        Graphics g = img2.getGraphics();

        for ( int y = 0; y < iHeight; y++ )
        {
            for ( int x = 0; x < iWidth; x++ )
            {
                // Each target pixel is drawn by clipping to it and placing the source so that
                // source pixel x * width / iWidth lands on x. For x 10 when halving, source pixel
                // 20 is drawn at offset -10. This costs one drawImage call per target pixel.
                g.setClip( x, y, 1, 1 );

                int dx = x - (x * width / iWidth);
                int dy = y - (y * height / iHeight);

                g.drawImage( image, dx, dy, Graphics.LEFT | Graphics.TOP );
            }
        }

        return img2;
    }

}
