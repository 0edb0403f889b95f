/*
 * Abstract handle to one file: open it by path, then read it, write it anew, ask for its sizes and
 * name, and close it. open must come first, since the other calls work on the opened file.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One file to open by path, read, write from empty and close.
 */
abstract class DataSource
{
    public abstract void open( String f ) throws FileException;

    public abstract InputStream openInput() throws IOException;

    public abstract OutputStream openOutput() throws IOException;

    public abstract void close();

    public abstract long getFileSize() throws IOException;

    public abstract String getFileName();

    public abstract long getTotalSize();
}
