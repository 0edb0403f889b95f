/*
 * Checks that cost rounds up the combined byte count and checks the number formats. It then checks
 * that the totals survive a simulated restart and that reset clears them in the store too.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

public class CounterTest
{
    @Test
    public void billsEachStartedUnitOfTheSumOnce()
    {
        assertEquals( 0, Counter.calculateCost( 0, 0 ) );
        assertEquals( 10, Counter.calculateCost( 1024, 0 ) );
        // 1024 bytes are exactly one unit; 1025 start a second, so the cost is 20.
        assertEquals( 20, Counter.calculateCost( 0, 1025 ) );
        // 1 byte each way costs one unit each, but one unit together.
        assertEquals( 10, Counter.calculateCost( 1, 1 ) );
        assertEquals( 41943040, Counter.calculateCost( Integer.MAX_VALUE, Integer.MAX_VALUE ) );
        assertEquals( "0.02", Counter.formatCost( 20 ) );
        assertEquals( "2.00 KB", Formatter.formatSize( 2048, true ) );
        assertEquals( "2047.999 MB", Formatter.formatSize( Integer.MAX_VALUE, false ) );
    }

    @Test
    public void keepsTotalsInTheStoreAndResetZeroesThem() throws Exception
    {
        // Counter uses the record store, so the emulator must be running; its in-memory store
        // keeps the test from leaving data behind.
        Phone.start();
        // Reset first, because the store and the static counts are shared with other tests in this
        // JVM.
        Counter.reset();
        Counter.add( 100, 200 );
        Counter.add( 1, 2 );
        forgetTotals();
        Counter.load();
        assertEquals( 101, Counter.getTotalSent() );
        assertEquals( 202, Counter.getTotalReceived() );
        // load leaves the session counts alone, so they still hold 101 and 202.
        assertEquals( 101, Counter.getSessionSent() );
        assertEquals( 202, Counter.getSessionReceived() );

        Counter.reset();
        forgetTotals();
        Counter.load();
        assertEquals( 0, Counter.getTotalSent() + Counter.getTotalReceived() + Counter.getSessionSent() + Counter.getSessionReceived() );
    }

    /**
     * Stands for a restart: the totals in memory are gone until load reads the store.
     */
    private static void forgetTotals() throws Exception
    {
        for ( String name : new String[]{ "totalSent", "totalReceived" } )
        {
            Field f = Counter.class.getDeclaredField( name );
            f.setAccessible( true );
            // 7 differs from every expected total, so a load that reads nothing shows up as a
            // wrong count.
            f.setInt( null, 7 );
        }
    }
}
