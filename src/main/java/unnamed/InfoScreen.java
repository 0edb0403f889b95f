/*
 * Shows a scrolling report of transferred data from Counter: all-time totals and the current
 * session, each as sent, received and combined figures plus their costs. The constructor wires a
 * two-item menu to this screen as its listener and builds the text once. onUpdate rebuilds it
 * whenever enough ticks have passed, and the reset command rebuilds it straight after clearing the
 * counters. Each rebuild starts with clearText and resetScroll and adds the whole report again.
 */
package unnamed;

public final class InfoScreen extends BaseScreen implements ScreenListener
{
    /**
     * Minimum number of ticks between two rebuilds in onUpdate.
     */
    private byte refreshInterval = 1;
    /**
     * Tick of the last rebuild, kept truncated to a byte. It is first set when the screen is
     * constructed, just before the constructor's own buildInfo call.
     */
    private byte lastRefresh = (byte) Counter.currentTick();


    public InfoScreen()
    {
        super( Localizer.getString( "X3" ) );

        Menu menu = new Menu();

        menu.addItem( "d2", 1 );
        menu.addItem( "q", 2 );
        menu.setListener( this );
        setMenu( menu, 2, -1 );

        // Built here so the text exists before the first onUpdate. Because lastRefresh was just
        // set, the next timed rebuild waits for refreshInterval ticks.
        buildInfo();
    }


    protected final void onUpdate()
    {
        // With refreshInterval 1, a rebuild happens on the first update after the tick advances:
        // lastRefresh 5 and tick 6 give 6 - 5 = 1, which is at least 1.
        if ( (Counter.currentTick() - lastRefresh) >= refreshInterval )
        {
            lastRefresh = (byte) Counter.currentTick();
            buildInfo();
        }

        // Soft key labels are set on every update, not only on updates that rebuild.
        Navigator.setSoftKeys( "g1", null, "q" );
    }


    private void buildInfo()
    {
        int sessionSent = Counter.getSessionSent();
        int sessionReceived = Counter.getSessionReceived();
        int sessionBoth = Counter.getSessionSent() + Counter.getSessionReceived();
        int totalSent = Counter.getTotalSent();
        int totalReceived = Counter.getTotalReceived();
        int totalBoth = Counter.getTotalSent() + Counter.getTotalReceived();

        // Each single-direction cost passes 0 for the other direction, and each combined cost
        // passes both counts.
        int sessionSentCost = Counter.calculateCost( sessionSent, 0 );
        int sessionReceivedCost = Counter.calculateCost( 0, sessionReceived );
        int sessionBothCost = Counter.calculateCost( sessionSent, sessionReceived );
        int totalSentCost = Counter.calculateCost( totalSent, 0 );
        int totalReceivedCost = Counter.calculateCost( 0, totalReceived );
        int totalBothCost = Counter.calculateCost( totalSent, totalReceived );

        // Called before the first addText of each rebuild, so repeated rebuilds from onUpdate
        // start from cleared text and scroll position.
        clearText();
        resetScroll();

        final String separator = Localizer.getString( "V3" );

        // Both blocks share one layout: a heading row of three labels, then three value rows of
        // sent, received and combined. The first value row uses formatSize with flag true, the
        // second with flag false, and the third shows costs. The totals block comes first, then
        // the summary line, then the session block.
        addText( Localizer.getString( "w2" ) + '\n', (byte) 1, 1, -1 );
        addText( Localizer.getString( "S3" ), (byte) 1, 1, -1 );
        addText( separator, (byte) 1, 1, -1 );
        addText( Localizer.getString( "T3" ), (byte) 1, 1, -1 );
        addText( separator, (byte) 1, 1, -1 );
        addText( Localizer.getString( "U3" ) + ":\n", (byte) 1, 1, -1 );
        addText( Formatter.formatSize( totalSent, true ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Formatter.formatSize( totalReceived, true ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Formatter.formatSize( totalBoth, true ) + '\n', (byte) 1, 0, -1 );
        addText( Formatter.formatSize( totalSent, false ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Formatter.formatSize( totalReceived, false ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Formatter.formatSize( totalBoth, false ) + '\n', (byte) 1, 0, -1 );
        addText( Counter.formatCost( totalSentCost ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Counter.formatCost( totalReceivedCost ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Counter.formatCost( totalBothCost ) + '\n', (byte) 1, 0, -1 );

        addText( Localizer.getString( "W3" ) + ' ', (byte) 1, 1, -1 );
        addText( Counter.getSummary() + "\n", (byte) 1, 1, -1 );

        addText( Localizer.getString( "S3" ), (byte) 1, 1, -1 );
        addText( separator, (byte) 1, 1, -1 );
        addText( Localizer.getString( "T3" ), (byte) 1, 1, -1 );
        addText( separator, (byte) 1, 1, -1 );
        addText( Localizer.getString( "U3" ) + ":\n", (byte) 1, 1, -1 );
        addText( Formatter.formatSize( sessionSent, true ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Formatter.formatSize( sessionReceived, true ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Formatter.formatSize( sessionBoth, true ) + '\n', (byte) 1, 0, -1 );
        addText( Formatter.formatSize( sessionSent, false ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Formatter.formatSize( sessionReceived, false ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Formatter.formatSize( sessionBoth, false ) + '\n', (byte) 1, 0, -1 );
        addText( Counter.formatCost( sessionSentCost ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Counter.formatCost( sessionReceivedCost ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Counter.formatCost( sessionBothCost ) + '\n', (byte) 1, 0, -1 );

        // Runs after every addText call, so the layout covers the full new text.
        updateLayout();
    }


    public final void onCommand( Menu owner, int cmd )
    {
        switch ( cmd )
        {
            case 1:
            {
                // Rebuilding right after the reset shows the cleared figures at once instead of
                // waiting for the next timed refresh.
                Counter.reset();
                buildInfo();
                owner.hide();
                return;
            }

            case 2:
            {
                close();
                return;
            }
        }
    }

}
