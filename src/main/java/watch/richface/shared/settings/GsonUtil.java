/*
 * Turns a JSON string into an instance of the given class, creating a new Gson on every call.
 */
package watch.richface.shared.settings;

import com.google.gson.Gson;

public  class GsonUtil {
   public static Object getObject(String json,Class cls){
       Gson gson = new Gson();
       return gson.fromJson(json, cls);
   }
}
