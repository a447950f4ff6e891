package com.cytalia.caf.storage.sdk.serializers;

/**
 * Writes Date objects in the ISO format that {@link JsonDateDeserializer} reads.
 */
public class JsonDateSerializer extends com.cytalia.caf.storage.common.util.JsonDateSerializer {
}
