// Stand-in for vise baseble's PropertyType (not served by any registry): what a bound channel is used for.
package com.vise.baseble.common;

public enum PropertyType {
    PROPERTY_READ,
    PROPERTY_WRITE,
    PROPERTY_NOTIFY,
    PROPERTY_INDICATE
}
