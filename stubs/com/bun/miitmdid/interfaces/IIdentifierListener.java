// Stand-in for the MSA OAID SDK: receives the device identifiers.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
