/*
 * Gives fixed values by id. Only the tariff price and unit have values; every other id gives 0.
 * Counter reads the tariff through getValue.
 */
package unnamed;

/**
 * The app's settings, with their values fixed in the code.
 */
final class Settings
{
    /**
     * The tariff: the price in thousandths for each started unit, and the unit in bytes.
     */
    static final int TARIFF_PRICE = 91;
    static final int TARIFF_UNIT = 92;


    /**
     * 87 is the hour offset added to server times and 90 the hour offset of the clock; both are 0,
     * as is every id without a value.
     */
    public static int getValue( int id )
    {
        switch ( id )
        {
            case TARIFF_PRICE:
                // With 10 thousandths per started unit of 1024 bytes, one KB costs 0.01.
                return 10;
            case TARIFF_UNIT:
                return 1024;
        }

        return 0;
    }
}
