// Stand-in for com.github.szbinding.PropID (the 7-Zip binding, not served): the item property ids
// that the project reads.
package com.github.szbinding;

public enum PropID {
    SIZE
}
