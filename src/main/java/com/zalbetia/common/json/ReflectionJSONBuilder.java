package com.zalbetia.common.json;

import com.zalbetia.mapi.log.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that copy JSON content into maps, JSONObjects or plain objects by reflection, and
 * back into lists; no state is kept between calls.
 */
public class ReflectionJSONBuilder {
  
  /**
   * Methods that takes a JSONObject and populate a given object with the content. It
   * can simply copy the JSON content (if the given object is a JSONObject) or reflectively
   * populate the fields if the given object is an entity.
   * 
   * @param json json result to be processed
   * @param object object to be populated with json
   * @param skippedFields list of fields to be exclude during the copy
   */
  @SuppressWarnings("unchecked")
  public static <T> void populateFromJSON(JSONObject json, T object, String... skippedFields) {
    // A null source or target is a silent no-op rather than an error.
    if (json == null || object == null)
      return;
    
    Set<String> skipped = new HashSet<String>();
    if (skippedFields != null) {
      skipped.addAll(Arrays.asList(skippedFields));
    }
    
    // A Map target gets every value through optString, so numbers, booleans and nested objects
    // arrive as their string form.
    if (object instanceof Map) {
      populateMapFromJSON(json, (Map<String, String>)object, skipped);
    } else if (object instanceof JSONObject) {
      copyJSONEntries(json, (JSONObject)object, skipped);
    } else {
      populateFieldsFromJSON(json, object, skipped);
    }
  }
  
  @SuppressWarnings("unchecked")
  private static void populateFieldsFromJSON(JSONObject json, Object object, Set<String> skipped) {
    
        // A JSONObject field named after the simple class name plus "Json" receives the whole
        // source object; e.g. a class Foo gets it in a field named FooJson.
        String jsonObjectFieldName = 
            (new StringBuilder(object.getClass().getSimpleName()).append("Json")).toString();
        //loop the class fields, read the value from JSON and set it to the java objects 
        for (final Field field : object.getClass().getDeclaredFields()) {
          String fieldName = field.getName();
          
          //ignore if that field is specified by the caller to be skipped
          if (skipped.contains(fieldName))
            continue;
          
          //ignore static fields, they are shared by every instance
          if (Modifier.isStatic(field.getModifiers()))
            continue;
          
          // The previous accessibility is restored after each field, so the Field is left as it
          // was found.
          final boolean isAccessibleBefore = field.isAccessible();
          field.setAccessible(true);
          
          try {
            
            if (JSONObject.class.equals(field.getType()) 
                && jsonObjectFieldName.equals(field.getName())) {
              field.set(object, json);
            } else if (int.class.equals(field.getType()) || Integer.class.equals(field.getType())) {
              // Missing keys are not skipped for these types: the opt defaults (0, 0L, empty
              // string, NaN, false, null) overwrite whatever the field held.
              field.set(object, json.optInt(fieldName));
            } else if (long.class.equals(field.getType()) || Long.class.equals(field.getType())) {
              field.set(object, json.optLong(fieldName));
            } else  if (String.class.equals(field.getType())) {
              field.set(object, json.optString(fieldName));
            } else if (Double.class.equals(field.getType()) || double.class.equals(field.getType())) {
              field.set(object, json.optDouble(fieldName));
            } else if (boolean.class.equals(field.getType()) || Boolean.class.equals(field.getType())) {
              field.set(object, json.optBoolean(fieldName));
            } else if (JSONObject.class.equals(field.getType())) {
              field.set(object, json.optJSONObject(fieldName));
            } else {
              // Other non-primitive types are set only when the key exists, and are built
              // recursively through fromJSON; a value that is not a JSON object becomes null.
              if (json.has(fieldName) && !field.getType().isPrimitive()) {
                Class fieldClass = field.getType();
                field.set(object, fromJSON(json.optJSONObject(fieldName), fieldClass));
              }
            }
          } catch (IllegalAccessException e) {
            Log.i("json", "This shouldn't have happened! "
                    + "We couldn't access a field named " + fieldName 
                    + " that had been set accessible when populating an instance of "
                    + object.getClass().getSimpleName() + " from JSONObject");
              //Should never happen since we call setAccessible
          }
          
          //Set the field.isAccessible to its original value
          field.setAccessible(isAccessibleBefore);
          
        }   
  }
  
  /**
   * Copy the Map from JSON 
   */
  @SuppressWarnings("unchecked")
  private static void populateMapFromJSON(JSONObject json, Map<String, String> results, 
      Set<String> skipped) {
    //simply copy the data from the json into the target
    for (Iterator<String> it = json.keys(); it.hasNext();) {
      String key = it.next();
      if (!skipped.contains(key)) {
        // Keys already in the target map are overwritten by the JSON value.
        results.put(key, json.optString(key));
      }
    }    
  }
  
  /**
   * Copy JSONObject from JSON
   */
  @SuppressWarnings("unchecked")
  private static void copyJSONEntries(JSONObject json, JSONObject results, Set<String> skipped) {
    for (Iterator<String> it = json.keys(); it.hasNext();) {
      String key = it.next();
      if (!skipped.contains(key)) {
        try {
          // putOpt writes only when the value is non-null, and it replaces any existing entry
          // under the same key.
          results.putOpt(key, json.opt(key));
        } catch (JSONException e) {
          // Don't think this should ever happen, but just to be safe log the exception and keep going
          Log.w("json", "Error trying to put value for key \"" + key 
              + "\" in result, ignoring it.");
        }
      }
    }
  } 
  
  /**
   * Convert a JSONObject to an instance of the given class.
   * This method uses the reflection to introspect the fields of the given class and 
   * convert a JSON to it.
   * 
   * @return the populated instance, or null if the JSON is null or the instance couldn't be created
   */
  public static <T> T fromJSON(JSONObject json, Class<T> clazz, String... skippedFields) {
    T result = null;
    if (json != null) {
      try {
        // Requires an accessible no-argument constructor; a failure is logged and gives null
        // instead of an exception.
        result = clazz.newInstance();
      } catch (InstantiationException e) {
        Log.w("json", "Exception trying to create object to populate from json. Returning null.", e);
        return result;
      } catch (IllegalAccessException e) {
        Log.w("json", "Exception trying to create object to populate from json. Returning null", e);
        return result;
      }
      populateFromJSON(json, result, skippedFields);
    }

    return result;
  }

  /**
   * Convert jSONArray to string list of elements
   * @return List of elements
   */
  public static List<String> listFromJSONArray(JSONArray json) {
    // Null input gives null, while an empty array gives an empty list.
    List<String> result = null;
    if (json != null) {
      result = new ArrayList<String>();
      for (int i = 0; i < json.length(); i++) {
        // Elements go through optString, so nested arrays or objects are stored as their JSON
        // text.
        result.add(json.optString(i));
      }
    }
    return result;
  }
   
}
