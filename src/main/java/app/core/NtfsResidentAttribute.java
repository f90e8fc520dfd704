package app.core;

public class NtfsResidentAttribute extends NtfsAttribute {

    public NtfsResidentAttribute(com.github.mjdev.libaums.fs.ntfs.b context, int offset) {
        super(context, offset);
    }

    /**
     * Content offset is the unsigned 16-bit value at 0x14 within the attribute.
     */
    public int getContentOffset() {
        return getIntAt(0x14) & 0xFFFF;
    }

    /**
     * Reads a long at 0x10 and narrows it to int; high bits are dropped.
     */
    public int getContentSize() {
        return (int) getLongAt(0x10);
    }

    @Override
    public String toString() {
        return String.format("[attribute (res) type=x%x name'%s' size=%d]", getAttributeType(), getAttributeName(), getContentSize());
    }
}
