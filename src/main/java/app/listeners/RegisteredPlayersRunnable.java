/*
 * Sets the label to "(registered players: N)" using the count captured at construction. For
 * example, 42 gives "(registered players: 42)", with digits formatted for the default locale.
 */
package app.listeners;

import android.widget.TextView;

import java.util.Locale;

public final class RegisteredPlayersRunnable implements Runnable {
    public final TextView label;

    public final int count;

    public RegisteredPlayersRunnable(TextView label, int count) {
        this.label = label;
        this.count = count;
    }

    @Override
    public void run() {
        label.setText(String.format(Locale.getDefault(), "(registered players: %d)", count));
    }
}
