package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * Wraps one FileConnection opened by open(). Only getFileSize, getFileName and close check it for
 * null before use.
 */
final class FileStore extends DataSource
{

    /**
     * A path of exactly "/" returns the file system roots and no parent entry. Any other path gets
     * a "../" entry first, then its contents, keeping only names ending in "/" when
     * onlyDirectories is true.
     */
    public static Vector listDirectory( String path, boolean onlyDirectories ) throws FileException
    {
        Vector v = new Vector();

        try
        {
            if ( path.equals( "/" ) )
            {
                Enumeration rootEnum = FileSystemRegistry.listRoots();

                while ( rootEnum.hasMoreElements() )
                {
                    v.addElement( new FileEntry( path, (String) rootEnum.nextElement() ) );
                }
            }
            else
            {
                FileConnection conn = (FileConnection) Connector.open( "file://" + path );

                try
                {
                    Enumeration e = conn.list();
                    v.addElement( new FileEntry( path, "../" ) );

                    while ( e.hasMoreElements() )
                    {
                        String fn = (String) e.nextElement();

                        if ( !onlyDirectories || fn.endsWith( "/" ) )
                        {
                            v.addElement( new FileEntry( path, fn ) );
                        }
                    }
                }
                finally
                {
                    // Runs even when list() throws, so the directory connection is closed before
                    // the failure is turned into a FileException.
                    conn.close();
                }
            }
        }
        catch ( Exception ex )
        {
            throw new FileException( 191, 0 );
        }

        return v;
    }


    /**
     * Reports the total size of the file system from the connection, not the size of the file.
     * Before open() has run the field is null, so the call throws NullPointerException.
     */
    public final long getTotalSize()
    {
        return connection.totalSize();
    }

    public final void open( String f ) throws FileException
    {
        try
        {
            connection = (FileConnection) Connector.open( "file://" + f );
        }
        catch ( Exception ex )
        {
            throw new FileException( 191, 1 );
        }

        if ( null == connection )
        {
            throw new FileException( 191, 1 );
        }
    }

    public final OutputStream openOutput() throws IOException
    {
        // Deleting before create() discards any existing content, so the returned stream always
        // starts on an empty file.
        if ( connection.exists() )
        {
            connection.delete();
        }

        connection.create();

        return connection.openOutputStream();
    }

    public final InputStream openInput() throws IOException
    {
        return connection.openInputStream();
    }


    public final void close()
    {
        try
        {
            if ( null != connection )
            {
                connection.close();
            }
        }
        catch ( Exception ex )
        {

        }
    }


    public final long getFileSize() throws IOException
    {
        if ( null == connection )
        {
            return -1;
        }

        return connection.fileSize();
    }

    public final String getFileName()
    {
        if ( null == connection )
        {
            return null;
        }

        return connection.getName();
    }


    private FileConnection connection;

}
