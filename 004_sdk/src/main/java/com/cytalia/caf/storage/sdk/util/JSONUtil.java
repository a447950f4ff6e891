package com.cytalia.caf.storage.sdk.util;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public final class JSONUtil {

    private JSONUtil() {
    }

    /**
     * Parses a json String and returns a JSONObject.
     *
     * @param jsonString the JSON string
     * @return the JSONObject object created
     * @throws ParseException
     */
    public static JSONObject parseJson(String jsonString) throws ParseException {

        //Allow nulls.
        if (jsonString == null) {
            return null;
        }

        JSONParser parser = new JSONParser();
        // Input whose top level is not an object, such as an array, throws ClassCastException.
        return (JSONObject) parser.parse(jsonString);
    }

    /**
     * Parses a json String and returns the specified value.
     *
     * @param jsonString the json string
     * @param keyValue   json key attribute
     * @return the metadata as string
     * @throws ParseException
     */
    public static String parseValueFromJson(String jsonString, String keyValue) throws ParseException {

        JSONParser parser = new JSONParser();
        JSONObject jsonObject = (JSONObject) parser.parse(jsonString);
        // A missing key or a JSON null value throws NullPointerException; other values are
        // returned through toString, so numbers come back as text.
        return jsonObject.get(keyValue).toString();

    }

    /**
     * Parses a json array String and returns the specified key's values.
     *
     * @param jsonString the json string
     * @param keyValue   json key attribute
     * @return the metadata as list of string
     * @throws ParseException
     */
    public static List<String> parseValueFromJsonArray(String jsonString, String keyValue) throws ParseException {

        List<String> valueList = new ArrayList<String>();

        JSONParser parser = new JSONParser();
        JSONArray jsonArray = (JSONArray) parser.parse(jsonString);
        for (Object value : jsonArray) {
            // Each element is turned back into JSON text and parsed again, so every element must
            // be an object holding the key.
            valueList.add(parseValueFromJson(value.toString(), keyValue));
        }

        return valueList;
    }
}
