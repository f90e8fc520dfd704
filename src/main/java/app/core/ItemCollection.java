package app.core;

import java.util.Iterator;

/**
 * An Asn1Object that also iterates over its Asn1Object elements, with size giving their count.
 */
public interface ItemCollection extends Asn1Object, Iterable<Asn1Object> {
    int size();
    @Override
    Iterator<Asn1Object> iterator();
}
