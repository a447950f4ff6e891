package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.cytalia.caf.storage.common.exceptions.BadRequestException;
import com.cytalia.caf.storage.common.exceptions.CoreMessageCode;
import com.cytalia.caf.storage.common.model.serializers.UniqueIdDeserializer;
import com.cytalia.caf.storage.common.model.serializers.UniqueIdSerializer;

import java.nio.ByteBuffer;
import java.util.UUID;

import javax.validation.constraints.NotNull;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * A unique identifier.
 */
@JsonSerialize(using = UniqueIdSerializer.class)
@JsonDeserialize(using = UniqueIdDeserializer.class)
public class UniqueId implements Comparable<UniqueId>
{
    public static final UniqueId NONE = new UniqueId(new UUID(0L,0L));

    @NotNull
    private final UUID uuid;

    /**
     * A unique identifier.
     * @param uuid A UUID object
     */
    public UniqueId(final UUID uuid)
    {
        Preconditions.checkNotNull(uuid, "UId cannot be null");
        this.uuid = uuid;
    }

    /**
     * Gets the UUID value of the identifier.
     * @return The the UUID value of the identifier
     */
    public UUID value()
    {
        return uuid;
    }

    @Override
    public String toString()
    {
        // Gives 32 lowercase hex digits with no dashes, most significant half first; for example,
        // halves 0x1 and 0xff give "0000000000000001" followed by "00000000000000ff".
        return String.format("%1$016x%2$016x", value().getMostSignificantBits(),value().getLeastSignificantBits());
    }

    /**
     * Convert the UniqueId to its byte array representation.
     * @return A byte array
     */
    public byte[] toByteArray()
    {
        // ByteBuffer is big-endian by default, so the bytes come in the same order as the hex
        // digits of toString, and fromByteArray reads them back.
        final ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[16]);
        byteBuffer.putLong(value().getMostSignificantBits());
        byteBuffer.putLong(value().getLeastSignificantBits());
        return byteBuffer.array();
    }

    /**
     * Convert a byte array to a UniqueId.
     * @param uniqueId A byte array containing the UniqueId. Must not be null.
     * @return A UniqueId
     */
    public static UniqueId fromByteArray(final byte[] uniqueId)
    {
        Preconditions.checkNotNull(uniqueId, "uniqueId cannot be null");

        // The input goes into a fixed 16-byte buffer: a shorter array leaves trailing zero bytes,
        // and a longer one throws BufferOverflowException.
        final ByteBuffer bb = ByteBuffer.allocate(16);

        bb.put(uniqueId);

        // Absolute reads ignore the buffer position that the put above moved.
        final long most = bb.getLong(0);
        final long least = bb.getLong(8);

        return new UniqueId(new UUID(most, least));
    }

    /**
     * Convert bytes to hexidecimal encoded string.
     */
    public static String byteArrayToHexString(final byte[] bytes)
    {
        return Hex.encodeHexString(bytes);
    }

    /**
     * Convert hexidecimal encoded string to corresponding array of bytes.
     */
    public static byte[] hexStringToByteArray(final String hexString)
    {
        try {
            return Hex.decodeHex(hexString.toCharArray());
        }
        catch ( final DecoderException dex) {
            // Odd-length or non-hex input is reported as a bad request and not as a
            // DecoderException.
            throw new BadRequestException(CoreMessageCode.InvalidUIdFormat);
        }
    }

    @Override
    public boolean equals(final Object other)
    {
        if (other == null)
            return false;
        // The exact class check keeps a subclass instance unequal to a UniqueId that holds the
        // same UUID.
        if (getClass() != other.getClass())
            return false;
        final UniqueId otherIdentification = (UniqueId)other;
        return Objects.equal(uuid, otherIdentification.uuid);
    }

    @Override
    public int compareTo(UniqueId other)
    {
        // UUID.compareTo compares each half as a signed long, so this order can differ from the
        // order of the toString text.
        return this.value().compareTo(other.value());
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(uuid);
    }

}
