// Stand-in for the shared JSON helper library; hands on to fastjson 1.2.83.
package shared.json.util;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T fromJson(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }
}
