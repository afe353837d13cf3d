// Stand-in for the MSA OAID SDK: the identifier supplier handed to the listener.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
