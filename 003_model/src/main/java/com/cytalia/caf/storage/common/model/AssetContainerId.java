/*
 * Identifies an asset container by a UUID held in its UniqueId base. Its text form is 32 hex
 * digits. fromString parses such text, fromByteArray reads bytes as two big-endian longs, and
 * isValid checks text length and parseability. Dedicated Jackson serializer and deserializer
 * classes handle its JSON form.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.cytalia.caf.storage.common.model.serializers.AssetContainerIdDeserializer;
import com.cytalia.caf.storage.common.model.serializers.AssetContainerIdSerializer;

import java.nio.ByteBuffer;
import java.util.UUID;

@JsonSerialize(using = AssetContainerIdSerializer.class)
@JsonDeserialize(using = AssetContainerIdDeserializer.class)
public class AssetContainerId extends UniqueId {
    public static final AssetContainerId NONE = new AssetContainerId(UniqueId.NONE.value());

    public static AssetContainerId generate() {
        return IdGenerator.newAssetContainerId();
    }

    public static AssetContainerId fromString(final String assetContainerId) {
        Preconditions.checkNotNull(assetContainerId, "assetContainerId cannot be null");
        return fromByteArray(UniqueId.hexStringToByteArray(assetContainerId));
    }

    /**
     * Copies the bytes into a 16-byte buffer, then reads bytes 0 to 7 as the high half and 8 to 15
     * as the low half. An array longer than 16 throws BufferOverflowException. A shorter one
     * leaves the rest zero, so an 8-byte array gives a low half of zero.
     */
    public static AssetContainerId fromByteArray(final byte[] assetId) {
        Preconditions.checkNotNull(assetId, "assetId cannot be null");
        ByteBuffer bb = ByteBuffer.allocate(16);
        bb.put(assetId);
        long most = bb.getLong(0);
        long least = bb.getLong(8);
        return new AssetContainerId(new UUID(most, least));
    }

    /**
     * %x yields lowercase digits, so a high half of 1 prints as fifteen zeros and a 1, followed by
     * the low half.
     */
    @Override
    public String toString() {
        // Each half as 16 hex digits, fixed length (leading 0's preserved).
        return String.format("%1$016x%2$016x", value().getMostSignificantBits(), value().getLeastSignificantBits());
    }

    @Override
    public boolean equals(final Object other) {
        if (other == null) {
            return false;
        }
        if (this.getClass() != other.getClass()) {
            return false;
        }
        final AssetContainerId otherAssetContainerId = (AssetContainerId) other;

        return Objects.equal(this.value(), otherAssetContainerId.value());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.value());
    }

    public AssetContainerId(final UUID assetContainerId) {
        super(assetContainerId);
    }

    public AssetContainerId(final AssetContainerId anAssetContainerId) {
        super(anAssetContainerId.value());
    }

    /**
     * Rejects null and any length other than 32 before parsing. Only an IllegalArgumentException
     * from parsing counts as invalid; any other exception propagates.
     */
    public static boolean isValid(final String value) {
        if (value == null) {
            return false;
        }
        if (value.length() != 32) {
            return false;
        }
        try {
            fromString(value);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * A null id counts as valid; otherwise its 32-digit text form is checked.
     */
    public static boolean isValid(final AssetContainerId value) {
        if (value == null) {
            return true;
        }
        return isValid(value.toString());
    }
}
