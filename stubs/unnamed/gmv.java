package unnamed;

import com.google.gson.Gson;

/**
 * Library adapter: the short name under which the app reaches Gson.
 */
public class gmv {

    private final Gson gson = new Gson();

    /** The object's JSON text. */
    public String a(Object object) {
        return gson.toJson(object);
    }
}
