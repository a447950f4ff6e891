/*
 * Identifies an asset by a UUID held through UniqueId, read from hex text or from bytes.
 * fromString turns the hex into bytes with UniqueId.hexStringToByteArray and passes them to
 * fromByteArray, which builds the UUID from two big-endian longs. Two ids are equal only when they
 * are of the same class and hold equal UUIDs, and isValid tests text by trying to parse it.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.cytalia.caf.storage.common.model.serializers.AssetIdDeserializer;
import com.cytalia.caf.storage.common.model.serializers.AssetIdSerializer;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * An asset identifier: a UniqueId written as 32 hex digits.
 */
@JsonSerialize(using = AssetIdSerializer.class)
@JsonDeserialize(using = AssetIdDeserializer.class)
public class AssetId extends UniqueId {
    public static final AssetId NONE = new AssetId(UniqueId.NONE.value());

    public AssetId(final UUID assetId) {
        super(assetId);
    }

    /**
     * Expects the 32-hex-digit form produced by toString; bad hex throws BadRequestException.
     */
    public static AssetId fromString(final String assetId) {
        Preconditions.checkNotNull(assetId, "assetId cannot be null");
        return fromByteArray(UniqueId.hexStringToByteArray(assetId));
    }

    /**
     * The bytes fill a 16-byte buffer and are read big-endian, as in AssetContainerId.
     */
    public static AssetId fromByteArray(final byte[] assetId) {
        Preconditions.checkNotNull(assetId, "assetId cannot be null");
        // An array longer than 16 bytes makes put throw BufferOverflowException; a shorter one
        // leaves the rest zero, so 8 bytes give a low long of 0.
        ByteBuffer bb = ByteBuffer.allocate(16);
        bb.put(assetId);
        return new AssetId(new UUID(bb.getLong(0), bb.getLong(8)));
    }

    @Override
    public boolean equals(final Object other) {
        if (other == null) {
            return false;
        }
        // The exact class check keeps a subclass instance with the same UUID from being equal.
        if (this.getClass() != other.getClass()) {
            return false;
        }
        return Objects.equal(this.value(), ((AssetId) other).value());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.value());
    }

    /**
     * True only for exactly 32 characters that fromString accepts.
     */
    public static boolean isValid(final String value) {
        // The length test runs before any parsing, since 32 hex digits make exactly 16 bytes.
        if (value == null || value.length() != 32) {
            return false;
        }
        try {
            fromString(value);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static boolean isValid(final AssetId value) {
        // A null id counts as valid; only a present one has its text checked.
        if (value == null) {
            return true;
        }
        return isValid(value.toString());
    }
}
