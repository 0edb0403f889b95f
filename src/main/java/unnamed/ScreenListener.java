/*
 * Callback that Menu.send calls with the menu and a command id.
 */
package unnamed;

/**
 * Receives the commands chosen in a Menu or sent by a soft key.
 */
interface ScreenListener
{
    void onCommand( Menu owner, int cmd );
}
