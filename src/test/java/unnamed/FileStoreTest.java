/*
 * Tests FileStore against a temporary folder served through MicroEmulator's file-system support.
 * It covers listings of roots and folders, the error for a missing folder, and writing, sizing and
 * reading back a file.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.cldc.file.FileSystem;

public class FileStoreTest
{
    /**
     * As a class rule the folder exists before registerFileSystem runs, once for the whole class.
     */
    @ClassRule
    public static final TemporaryFolder root = new TemporaryFolder();

    @BeforeClass
    public static void registerFileSystem() throws Exception
    {
        // Builds the roots c and e, with a subfolder and an empty file under c/docs.
        new File( root.getRoot(), "c/docs/sub" ).mkdirs();
        new File( root.getRoot(), "e" ).mkdirs();
        new File( root.getRoot(), "c/docs/a.txt" ).createNewFile();
        Map config = new HashMap();
        config.put( "fsRoot", root.getRoot().getPath() );
        // fsRoot makes the temporary folder the root of the file system, so its subfolders appear
        // as roots.
        new FileSystem().registerImplementation( config );
    }

    private static String names( Vector entries )
    {
        StringBuffer res = new StringBuffer();

        for ( int i = 0; i < entries.size(); ++i )
        {
            // Each name is followed by a space, so expected strings end in one.
            res.append( ((FileEntry) entries.elementAt( i )).name ).append( ' ' );
        }

        return res.toString();
    }

    @Test
    public void listsRootsThenFoldersWithTheirParentFirst() throws Exception
    {
        // The root lists only roots, each ending in '/'; any other folder lists "../" first, then
        // subfolders, then files.
        assertEquals( "c/ e/ ", names( FileStore.listDirectory( "/", false ) ) );
        assertEquals( "../ sub/ a.txt ", names( FileStore.listDirectory( "/c/docs/", false ) ) );
        // true asks for folders only, so a.txt drops out.
        Vector folders = FileStore.listDirectory( "/c/docs/", true );
        assertEquals( "../ sub/ ", names( folders ) );
        // An entry keeps the folder it was listed from as its path.
        assertEquals( "/c/docs/", ((FileEntry) folders.elementAt( 1 )).path );

        try
        {
            FileStore.listDirectory( "/c/missing/", false );
            fail();
        }
        catch ( FileException e )
        {
            assertEquals( "File error 191.0", e.getMessage() );
        }
    }

    @Test
    public void writesFromEmptyAndReadsBack() throws Exception
    {
        FileStore store = new FileStore();
        // A store with nothing open reports size -1.
        assertEquals( -1, store.getFileSize() );
        store.open( "/c/docs/a.txt" );

        // The 19-byte text is written first, so if the second write only overwrote the start, the
        // size would be 19 instead of 5.
        for ( String content : new String[]{ "a longer first text", "hello" } )
        {
            OutputStream out = store.openOutput();
            out.write( content.getBytes( "UTF-8" ) );
            out.close();
        }

        assertEquals( 5, store.getFileSize() );
        assertEquals( "a.txt", store.getFileName() );
        // The total size is only checked to be positive.
        assertTrue( 0 < store.getTotalSize() );
        InputStream in = store.openInput();
        byte[] read = new byte[10];
        assertEquals( "hello", new String( read, 0, in.read( read ), "UTF-8" ) );
        in.close();
        store.close();

        try
        {
            // An empty path cannot be opened and gives the open error, group 191, code 1.
            store.open( "" );
            fail();
        }
        catch ( FileException e )
        {
            assertEquals( "File error 191.1", e.getMessage() );
        }
    }
}
