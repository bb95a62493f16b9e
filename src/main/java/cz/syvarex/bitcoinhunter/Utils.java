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
}
