package com.cytalia.caf.storage.common.model;

import java.security.SecureRandom;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Thread safe generator of new identifiers.
 */
public final class IdGenerator
{
    /**
     * Numeric ids count up by one from the time the class was loaded, in milliseconds since 1970.
     */
    private static final AtomicLong LAST_ID = new AtomicLong(System.currentTimeMillis());

    private static final SecureRandom RANDOM = new SecureRandom();

    private IdGenerator()
    {
    }

    /**
     * @return a new positive numeric id, greater than every id returned before
     */
    public static Id newId()
    {
        return new Id(LAST_ID.incrementAndGet());
    }

    /**
     * @return a new random asset container id, never NONE
     */
    public static AssetContainerId newAssetContainerId()
    {
        UUID uuid;
        do {
            uuid = new UUID(RANDOM.nextLong(), RANDOM.nextLong());
        } while (uuid.equals(UniqueId.NONE.value()));
        return new AssetContainerId(uuid);
    }
}
