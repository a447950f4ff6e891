package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.cytalia.caf.storage.common.model.serializers.StorageDeviceIdDeserializer;
import com.cytalia.caf.storage.common.model.serializers.StorageDeviceIdSerializer;

/**
 * A StorageDevice identifier.
 */
@JsonSerialize(using = StorageDeviceIdSerializer.class)
@JsonDeserialize(using = StorageDeviceIdDeserializer.class)
public class StorageDeviceId extends Id {
    /**
     * The storage device id for the cloud storage device.
     */
    public static final long CLOUD_STORAGE_DEVICE_ID = 1L;

    /**
     * A StorageDevice identifier.
     *
     * @param value The embedded value
     */
    public StorageDeviceId(final long value) {
        super(value);
    }

    /**
     * A StorageDevice identifier for the cloud storage device.
     */
    public StorageDeviceId() {
        // The no-argument form always refers to the cloud storage device, id 1.
        super(CLOUD_STORAGE_DEVICE_ID);
    }

    /**
     * A storage device identifier generated from another identifier.
     *
     * @param other An Id instance
     */
    public StorageDeviceId(final Id other) {
        super(other);
    }

    @Override
    public String toString() {
        // Writes plain decimal text, which is the form fromString parses back; for example, 42
        // gives "42".
        return Long.toString(super.value());
    }

    /**
     * Gets a StorageDeviceId value from a string.
     *
     * @param value The string representation of the id
     * @return An instance of StorageDeviceId
     */
    public static StorageDeviceId fromString(final String value) {
        // Throws NumberFormatException for text that is not a decimal long, for example "abc" or
        // "0x1".
        return new StorageDeviceId(Long.parseLong(value));
    }
}
