// Stands for emoji2's flatbuffer MetadataList (emoji2 is not on the class path): a table over a font's emoji metadata.
package metadata;

import java.nio.ByteBuffer;

public final class MetadataList {
    /** The buffer the table is read from. */
    public ByteBuffer buffer;
    /** Position of the table in buffer. */
    public int position;
    /** Position of the table's vtable in buffer. */
    public int vtableStart;
    /** Size of the vtable in bytes. */
    public int vtableSize;
}
