package cz.syvarex.bitcoinhunter;

import android.content.Context;

final class Utils {
    /**
     * Returns "" when no nick has been saved. The store is closed even if the read throws.
     */
    static String loadLastNick(Context context) {
        GameDataStore gdh = new GameDataStore(context);
        Object result;

        try {
            result = gdh.getSetting("lastNick", "");
        } finally {
            gdh.close();
        }

        return result.toString();
    }

    /**
     * Uniform in [min, max). For example, 2 and 5 give values from 2.0 up to just under 5.0.
     */
    static float randomInRange(float min, float max) {
        double range = max - min;

        return (float) (Math.random() * range + min);
    }

    /**
     * With the system property "server" set (for example http://127.0.0.1:8080), it takes the place
     * of the given URL's scheme and host, so every request goes to that server.
     */
    static String url(String url) {
        String server = System.getProperty("server");
        return server == null ? url : server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }
}
