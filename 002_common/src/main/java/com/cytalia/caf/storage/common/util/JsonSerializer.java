package com.cytalia.caf.storage.common.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.core.util.ByteArrayBuilder;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.google.common.base.Preconditions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;

/**
 * Utility for serializing/deserializing an object to/from the json string.
 */
public final class JsonSerializer {

    /**
     * Six bytes in UTF-8. It is added only to arrays and collections when asked for, and
     * stripPrefix removes it.
     */
    public static final String PREFIX = ")]}\'," + "\n";

    /**
     * One mapper, created lazily in getObjectMapper, is shared by every method.
     */
    private static volatile ObjectMapper om;

    /**
     * Serialize an object to an output stream.
     * @param object The object to serialize.
     * @param <T>    The type of the object.
     * @param outputStream The target output stream to write to.
     * @throws IOException  if there was a problem in serialization.
     */
    public static <T> void serialize(final T object, final OutputStream outputStream) throws IOException {
        Preconditions.checkNotNull(object, "cannot serialize a null object.");
        Preconditions.checkNotNull(outputStream, "Target output stream cannot be null");
        final ObjectMapper objectMapper = getObjectMapper();
        objectMapper.writeValue(outputStream, object);
    }

    /**
     * Serialize an object to bytes.
     * @param  <T> The type of the simple object.
     * @param object The object to serialize.
     * @return    The byte[] representation of the object
     * @throws IOException  if there was a problem in serialization.
     */
    public static <T> byte[] serialize(final T object) throws IOException {
        // This overload has no null check; a null object goes straight to the mapper.
        final ObjectMapper objectMapper = getObjectMapper();
        return objectMapper.writeValueAsBytes(object);
    }

    /**
     * Serialize an object to bytes.
     *
     * @param <T>           The type of the simple object.
     * @param object        The object to serialize.
     * @param versionNumber Short version number to pre pend to the serialized data.
     * @return The byte[] representation of the object
     * @throws IOException if there was a problem in serialization.
     */
    public static <T> byte[] serializeVersionedObject(final T object, final short versionNumber) throws IOException {
        // Uses the mapper factory's buffer recycler. The version takes two bytes, high byte first
        // (version 1 gives 0x00 0x01), then the JSON follows.
        final ByteArrayBuilder byteWriter =
                new ByteArrayBuilder(getObjectMapper().getFactory()._getBufferRecycler());
        byteWriter.appendTwoBytes(versionNumber);
        getObjectMapper().writeValue(byteWriter, object);
        return byteWriter.toByteArray();
    }

    /**
     * Serialize a POJO an object to bytes optionally adding the standard json prefix.
     * The prefix is only added to arrays and collections.
     *
     * @param <T>       The type of the simple object.
     * @param object    The object to serialize.
     * @param addPrefix whether to prepend the json prefix.
     * @return    The byte[] representation of the object
     * @throws IOException  if there was a problem in serialization.
     */
    public static <T> byte[] serialize(final T object, final Boolean addPrefix) throws IOException {
        Preconditions.checkNotNull(object, "cannot serialize a null object.");
        // The prefix needs an array or Collection and addPrefix true; a Map never gets it.
        // addPrefix is unboxed only for arrays and collections, where null throws
        // NullPointerException.
        if ((!(object.getClass().isArray() || object instanceof Collection)) || (!addPrefix)) {
            return serialize(object);
        }

        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The prefix is written into the same buffer ahead of the JSON, so the result is the
        // prefix followed directly by the array text.
        bos.write(PREFIX.getBytes("UTF-8"));
        serialize(object, bos);
        return bos.toByteArray();
    }

    /**
     * Serialize an object to a String.
     *
     * @param <T>          The type of the simple object.
     * @param objectRecord The object to serialize.
     * @return String, serialized form of the object
     * @throws IOException if there was a problem in serialization.
     */
    public static <T> String serializeToString(final T objectRecord) throws IOException {
        Preconditions.checkNotNull(objectRecord, "cannot serialize a null object.");
        return getObjectMapper().writeValueAsString(objectRecord);
    }

    /**
     * Deserialize an input stream to a POJO.
     * @param inputStream The input stream.
     * @param  <T> The type of the simple object.
     * @param  type  instance of javaType
     * @return           The T (deserialized object)
     * @throws IOException  if there was a problem in deserialization.
     */
    public static <T> T deserialize(final InputStream inputStream,
                                    final JavaType type) throws IOException {

        Preconditions.checkNotNull(inputStream, "Source input stream cannot be null.");
        Preconditions.checkNotNull(type, "target class type cannot be null.");
        final ObjectMapper objectMapper = getObjectMapper();
        // The caller must pass a JavaType that matches T.
        return objectMapper.readValue(inputStream, type);
    }

    /**
     * Deserialize an input stream to a POJO.
     * @param inputStream The input stream.
     * @param  <T> The type of the simple object.
     * @param  clazz  the class type of the target.
     * @return           The T (deserialized object)
     * @throws IOException  if there was a problem in deserialization.
     */
    public static <T> T deserialize(final InputStream inputStream,
                                    final Class<T> clazz) throws IOException {

        Preconditions.checkNotNull(inputStream, "Source input stream cannot be null.");
        Preconditions.checkNotNull(clazz, "target class type cannot be null.");
        final ObjectMapper objectMapper = getObjectMapper();
        return objectMapper.readValue(inputStream, clazz);
    }

    /**
     * Deserialize json bytes to a POJO.
     * @param jsonBytes The json bytes.
     * @param  <T> The type of the simple object.
     * @param  typeRef  reference of the type of the target.
     * @return           The T (deserialized object)
     * @throws IOException  if there was a problem in deserialization.
     */
    public static <T> T deserialize(final byte[] jsonBytes,
                                    final TypeReference<T> typeRef) throws IOException {

        Preconditions.checkNotNull(jsonBytes, "json bytes cannot be null.");
        // Empty input is rejected here rather than being passed to the mapper.
        Preconditions.checkArgument(jsonBytes.length > 0, "json bytes cannot be 0 length");
        Preconditions.checkNotNull(typeRef, "target class type cannot be null.");
        final ObjectMapper objectMapper = getObjectMapper();
        return objectMapper.readValue(jsonBytes, typeRef);
    }

    /**
     * Deserialize json bytes to a list of POJOs.
     * @param jsonBytes The json bytes.
     * @param  <T> The type of the simple object.
     * @param  clazz  the class type of the list elements
     * @return           The list of deserialized objects
     * @throws IOException  if there was a problem in deserialization.
     */
    public static <T> List<T> deserializeToList(final byte[] jsonBytes,
                                                final Class<T> clazz) throws IOException {

        Preconditions.checkNotNull(jsonBytes, "json bytes cannot be null.");
        Preconditions.checkArgument(jsonBytes.length > 0, "json bytes cannot be 0 length");
        Preconditions.checkNotNull(clazz, "target class type cannot be null.");
        final ObjectMapper mapper = getObjectMapper();
        final CollectionType ct =
                mapper.getTypeFactory().constructCollectionType(List.class, clazz);
        return mapper.readValue(jsonBytes, ct);
    }

    /**
     * Deserialize json bytes to a POJO.
     * @param jsonBytes The json bytes.
     * @param  <T> The type of the simple object.
     * @param  clazz  the class type of the target.
     * @return           The T (deserialized object)
     * @throws IOException  if there was a problem in deserialization.
     */
    public static <T> T deserialize(final byte[] jsonBytes,
                                    final Class<T> clazz) throws IOException {

        Preconditions.checkNotNull(jsonBytes, "json bytes cannot be null.");
        Preconditions.checkArgument(jsonBytes.length > 0,
                "json bytes cannot be 0 length");
        Preconditions.checkNotNull(clazz, "target class type cannot be null.");

        final ObjectMapper objectMapper = getObjectMapper();
        return objectMapper.readValue(jsonBytes, clazz);
    }

    /**
     * Deserialize an object which has had a versionNumber pre pended to it.
     * Short version number is assumed to be the first 2 bytes of the stream
     *
     * @param <T>  The type of the simple object.
     * @param clazz   the class type of the target.
     * @param jsonBytes byte array containing the version number and the json.
     * @return The T (deserialized object)
     * @throws IOException if there was a problem in deserialization.
     */
    public static <T> T deserializeVersionedObject(final byte[] jsonBytes,
                                                   final Class<T> clazz) throws IOException {
        // Counterpart of serializeVersionedObject: the first two bytes are read and discarded, and
        // the version is not compared.
        final ByteArrayInputStream byteReader = new ByteArrayInputStream(jsonBytes);
        byte[] versionBytes = new byte[2];
        byteReader.read(versionBytes, 0, 2);
        return deserialize(byteReader, clazz);
    }

    /**
     * Deserialize a String to an object.
     *
     * @param serializedObject the serializedObject.
     * @param <T>              the type of the simple object.
     * @param clazz            the class type of the target.
     * @return the T (deserialized object)
     * @throws IOException if there was a problem in deserialization.
     */
    public static <T> T deserialize(final String serializedObject,
                                    final Class<T> clazz) throws IOException {
        // Encoded as UTF-8 and sent through the byte overload, so an empty string fails its length
        // check.
        return deserialize(serializedObject.getBytes("UTF-8"), clazz);
    }

    private JsonSerializer() {
    }

    /**
     * Removes only an exact leading prefix, newline included; any other input is returned
     * unchanged.
     */
    public static String stripPrefix(String json) {
        String returnString = json;
        if (json.startsWith(PREFIX)) {
            returnString = returnString.substring(PREFIX.length());
        }
        return returnString;
    }

    private static ObjectMapper getObjectMapper() {
        if (om == null) {
            synchronized (JsonSerializer.class) {
                if (om == null) {
                    om = new ObjectMapper();
                }
            }
        }
        return om;
    }
}
