/*
 * Keeps byte counts for the session and for all time as static state shared by the whole app, and
 * turns a byte count into a price. The class initializer loads the all-time totals from the record
 * store "counter". Each add or reset writes them back as one record of two ints, so the totals
 * survive a restart while the session counts start at zero. calculateCost reads the tariff from
 * Settings, and formatCost prints the result in thousandths.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Counts the bytes sent and received in this session and in all time, and prices them at the
 * tariff. The all-time totals are kept in a record store.
 */
final class Counter
{
    /**
     * Taken when the class loads, so currentTick counts whole seconds since then.
     */
    private static final long startMillis = System.currentTimeMillis();

    /**
     * A seconds value from Utils.currentTime, printed by getSummary.
     */
    private static long sessionStart = Utils.currentTime( false );
    private static int sessionSent;
    private static int sessionReceived;
    private static int totalSent;
    private static int totalReceived;


    /**
     * Loading here puts the stored totals in memory before any add, so the first save does not
     * overwrite them with the session counts alone.
     */
    static
    {
        load();
    }


    /**
     * Advances once a second.
     */
    public static int currentTick()
    {
        return (int) ((System.currentTimeMillis() - startMillis) / 1000);
    }

    /**
     * Called by the connection code with the bytes it sent and received.
     */
    public static synchronized void add( int sent, int received )
    {
        // Session and total counts grow together, so the totals always include the session.
        sessionSent += sent;
        sessionReceived += received;
        totalSent += sent;
        totalReceived += received;
        // Each call opens, writes and closes the store; a failure there is dropped and counting
        // goes on in memory.
        save();
    }

    public static int getSessionSent()
    {
        return sessionSent;
    }

    public static int getSessionReceived()
    {
        return sessionReceived;
    }

    public static int getTotalSent()
    {
        return totalSent;
    }

    public static int getTotalReceived()
    {
        return totalReceived;
    }

    /**
     * Zeroes the session and the totals, the stored ones too, and starts a new session.
     */
    public static synchronized void reset()
    {
        sessionStart = Utils.currentTime( false );
        sessionSent = 0;
        sessionReceived = 0;
        totalSent = 0;
        totalReceived = 0;
        save();
    }

    /**
     * The tariff bills each started unit of the sent and received bytes together, in thousandths.
     */
    public static int calculateCost( int sent, int received )
    {
        long unit = Settings.getValue( Settings.TARIFF_UNIT );
        // The sum is rounded up, not each direction separately: with unit 1024, sent 1 and
        // received 1 gives (2 + 1023) / 1024 = 1 unit, and 1025 bytes give 2 units. The long
        // arithmetic keeps the sum of two large ints from overflowing.
        long units = ((long) sent + received + unit - 1) / unit;

        // Example: Integer.MAX_VALUE both ways gives 4194304 units at 10 each, 41943040.
        return (int) (units * Settings.getValue( Settings.TARIFF_PRICE ));
    }

    public static String formatCost( int cost )
    {
        // Cost is in thousandths, so 20 prints as 0.02.
        return Utils.formatDecimal( cost );
    }

    /**
     * When the session started.
     */
    public static String getSummary()
    {
        return Utils.formatTime( sessionStart, false );
    }


    static void load()
    {
        // Any failure leaves the totals unchanged, or only totalSent read, and is not reported.
        try
        {
            RecordStore rs = RecordStore.openRecordStore( "counter", true );

            // Only record 1 is read; with no record yet the totals keep their current values.
            if ( 0 < rs.getNumRecords() )
            {
                DataInputStream in = new DataInputStream( new ByteArrayInputStream( rs.getRecord( 1 ) ) );
                totalSent = in.readInt();
                totalReceived = in.readInt();
            }

            rs.closeRecordStore();
        }
        catch ( Exception e )
        {
        }
    }

    private static void save()
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream( bytes );
            out.writeInt( totalSent );
            out.writeInt( totalReceived );
            byte[] record = bytes.toByteArray();

            RecordStore rs = RecordStore.openRecordStore( "counter", true );

            // In a new store the first save adds the record that becomes record 1; later saves
            // overwrite it.
            if ( 0 < rs.getNumRecords() )
            {
                rs.setRecord( 1, record, 0, record.length );
            }
            else
            {
                rs.addRecord( record, 0, record.length );
            }

            rs.closeRecordStore();
        }
        catch ( Exception e )
        {
        }
    }
}
