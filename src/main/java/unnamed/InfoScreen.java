package unnamed;

/**
 * Shows traffic sizes and costs for all time and for the current session, and rebuilds them as the
 * counter ticks.
 */
public final class InfoScreen extends BaseScreen implements ScreenListener
{
    private byte refreshInterval = 1;
    private byte lastRefresh = (byte) Counter.currentTick();


    public InfoScreen()
    {
        super( Localizer.getString( "X3" ) );

        Menu menu = new Menu();

        menu.addItem( "d2", 1 );
        menu.addItem( "q", 2 );
        menu.setListener( this );
        setMenu( menu, 2, -1 );

        buildInfo();
    }


    /**
     * Rebuilds once at least refreshInterval ticks have passed. Soft keys are set on every update,
     * whether or not a rebuild happens.
     */
    protected final void onUpdate()
    {
        if ( (Counter.currentTick() - lastRefresh) >= refreshInterval )
        {
            lastRefresh = (byte) Counter.currentTick();
            buildInfo();
        }

        Navigator.setSoftKeys( "g1", null, "q" );
    }


    /**
     * Lays out the all-time totals first, then the session values. Each block has rows for sent,
     * received and both: two formatSize variants, then cost.
     */
    private void buildInfo()
    {
        int us = Counter.getSessionSent();
        int uc = Counter.getSessionReceived();
        int ut = Counter.getSessionSent() + Counter.getSessionReceived();
        int rs = Counter.getTotalSent();
        int rc = Counter.getTotalReceived();
        int rt = Counter.getTotalSent() + Counter.getTotalReceived();

        // Combined cost comes from one calculateCost call with both counts, not from adding the
        // two single costs.
        int usOnly = Counter.calculateCost( us, 0 );
        int ucOnly = Counter.calculateCost( 0, uc );
        int utCommon = Counter.calculateCost( us, uc );
        int rsOnly = Counter.calculateCost( rs, 0 );
        int rcOnly = Counter.calculateCost( 0, rc );
        int rtCommon = Counter.calculateCost( rs, rc );

        // Clearing first makes a rebuild replace the text instead of appending to it.
        clearText();
        resetScroll();

        final String separator = Localizer.getString( "V3" );

        addText( Localizer.getString( "w2" ) + '\n', (byte) 1, 1, -1 );
        addText( Localizer.getString( "S3" ), (byte) 1, 1, -1 );
        addText( separator, (byte) 1, 1, -1 );
        addText( Localizer.getString( "T3" ), (byte) 1, 1, -1 );
        addText( separator, (byte) 1, 1, -1 );
        addText( Localizer.getString( "U3" ) + ":\n", (byte) 1, 1, -1 );
        addText( Formatter.formatSize( rs, true ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Formatter.formatSize( rc, true ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Formatter.formatSize( rt, true ) + '\n', (byte) 1, 0, -1 );
        addText( Formatter.formatSize( rs, false ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Formatter.formatSize( rc, false ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Formatter.formatSize( rt, false ) + '\n', (byte) 1, 0, -1 );
        addText( Counter.formatCost( rsOnly ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Counter.formatCost( rcOnly ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Counter.formatCost( rtCommon ) + '\n', (byte) 1, 0, -1 );

        addText( Localizer.getString( "W3" ) + ' ', (byte) 1, 1, -1 );
        addText( Counter.getSummary() + "\n", (byte) 1, 1, -1 );

        addText( Localizer.getString( "S3" ), (byte) 1, 1, -1 );
        addText( separator, (byte) 1, 1, -1 );
        addText( Localizer.getString( "T3" ), (byte) 1, 1, -1 );
        addText( separator, (byte) 1, 1, -1 );
        addText( Localizer.getString( "U3" ) + ":\n", (byte) 1, 1, -1 );
        addText( Formatter.formatSize( us, true ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Formatter.formatSize( uc, true ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Formatter.formatSize( ut, true ) + '\n', (byte) 1, 0, -1 );
        addText( Formatter.formatSize( us, false ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Formatter.formatSize( uc, false ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Formatter.formatSize( ut, false ) + '\n', (byte) 1, 0, -1 );
        addText( Counter.formatCost( usOnly ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Counter.formatCost( ucOnly ), (byte) 1, 0, -1 );
        addText( separator, (byte) 1, 0, -1 );
        addText( Counter.formatCost( utCommon ) + '\n', (byte) 1, 0, -1 );

        updateLayout();
    }


    public final void onCommand( Menu owner, int cmd )
    {
        switch ( cmd )
        {
            // Resets the counters and rebuilds at once, so the screen shows the new values before
            // the menu hides.
            case 1:
            {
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
