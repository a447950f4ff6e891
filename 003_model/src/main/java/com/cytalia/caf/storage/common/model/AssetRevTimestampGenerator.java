package com.cytalia.caf.storage.common.model;

import org.apache.commons.lang.NotImplementedException;

/**
 * Thread safe generator of new asset revision timestamps.
 */
public final class AssetRevTimestampGenerator
{

    /**
     * Always throws, so the class is used only through its static method and cannot be
     * instantiated, even via reflection.
     */
    private AssetRevTimestampGenerator()
    {
        throw new NotImplementedException();
    }

    public static long newAssetRevTimestamp()
    {
        // This is the datetime in milliseconds since 1970.
        return System.currentTimeMillis();
    }

}
