/*
 * Carries only a message built from both numbers: 191 and 1 give "File error 191.1".
 */
package unnamed;

/**
 * A file operation that failed. 191, 0: a listing failed; 191, 1: a file can't be opened.
 */
final class FileException extends Exception
{
    public FileException( int group, int code )
    {
        super( "File error " + group + "." + code );
    }
}
