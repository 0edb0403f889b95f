/*
 * Pairs a listed name with the folder path it came from, so callers can build its full path.
 */
package unnamed;

/**
 * One entry of a folder listing: the folder it was listed from and its name. A name ending in '/'
 * is a folder.
 */
final class FileEntry
{
    final String path;
    final String name;


    public FileEntry( String path, String name )
    {
        this.path = path;
        this.name = name;
    }
}
