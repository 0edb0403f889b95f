/*
 * Static helpers that turn bytes into text and sizes into KB or MB strings, using the thousandths
 * format of Utils.
 */
package unnamed;

/**
 * Turns bytes and sizes into text.
 */
final class Formatter
{
    /**
     * The first n bytes as UTF-8 text.
     */
    public static String bytesToString( byte[] bytes, int n )
    {
        try
        {
            return new String( bytes, 0, n, "UTF-8" );
        }
        catch ( Exception e )
        {
            // Falls back to the platform's default encoding when UTF-8 decoding throws.
            return new String( bytes, 0, n );
        }
    }

    public static boolean isEmpty( String s )
    {
        return null == s || 0 == s.length();
    }

    /**
     * The size in kilobytes when kilobytes is true, else in megabytes, by Utils.formatDecimal.
     */
    public static String formatSize( int bytes, boolean kilobytes )
    {
        // The size becomes thousandths of a KB or MB: 2048 bytes give 2048000 / 1024 = 2000,
        // printed "2.00 KB". The long arithmetic keeps bytes * 1000 from overflowing.
        long thousandths = bytes * 1000L / (kilobytes ? 1024 : 1024 * 1024);

        return Utils.formatDecimal( (int) thousandths ) + (kilobytes ? " KB" : " MB");
    }
}
