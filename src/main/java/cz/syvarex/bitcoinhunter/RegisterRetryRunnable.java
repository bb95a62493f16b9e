/*
 * Runnable posted to the main thread that starts a RegisterTask with the first two saved arguments
 * plus the email, which are sent as fields p1 to p3.
 */
package cz.syvarex.bitcoinhunter;

public final class RegisterRetryRunnable implements Runnable {
    public final String[] fallbackArgs;
    public final String email;

    public RegisterRetryRunnable(String[] fallbackArgs, String email) {
        this.fallbackArgs = fallbackArgs;
        this.email = email;
    }

    @Override
    public void run() {
        new RegisterTask().execute(fallbackArgs[0],fallbackArgs[1], email);
    }
}
