// Stand-in for the obfuscated fastjson facade (com.alibaba.fastjson.JSON as R8 named it); hands on to fastjson 1.2.83.
package e.a.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class a {

    public static String l(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T f(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static Json e(String text) {
        return new Json(JSON.parseObject(text));
    }

    /** The parsed JSON object the code reads by key. */
    public static class Json {
        private final JSONObject object;

        Json(JSONObject object) {
            this.object = object;
        }

        public String o(String key) {
            return object.getString(key);
        }
    }
}
