// Stand-in for the promote ad SDK's entry class (not served here). Only its callback type is used,
// as the value type of AdRegistry's map; no ad is ever loaded.
package com.cc.promote;

public final class PromoteSdk {

    public interface AdLoadCallback {
    }
}
