/*
 * Holds the error types that adapters pass to Delegate.onFailToReceiveAd.
 */
package com.telnodex.zyadaggregate;

public class ZYAdAggregate {
    /**
     * Why an adapter failed to receive an ad.
     */
    public enum ErrorType {
        AdZoneIdEmpty,
        PlatformAdFailed
    }
}
