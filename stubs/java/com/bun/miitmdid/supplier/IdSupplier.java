// Stand-in for the MSA OAID SDK 1.0.x id supplier.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    /**
     * Only getOAID here; the SDK's supplier also gives VAID, AAID and isSupported.
     */
    String getOAID();
}
