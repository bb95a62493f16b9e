/*
 * Background task that posts two values to the getemail endpoint and reads the reply as text.
 * Arguments are positional: indexes 0 and 1 become form fields p1 and p2, and index 2 is an email
 * kept aside. When the whole reply reads null, it schedules a RegisterRetryRunnable on the main
 * thread, which starts a RegisterTask with the same three values. Every other outcome, including a
 * network failure, ends silently with a null result.
 */
package cz.syvarex.bitcoinhunter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class FetchEmailTask extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... argument) {
        InputStream feed = null;
        // Index 2 is not sent with this request; it is only passed on to the registration request.
        final String email = argument[2];

        ArrayList<NameValuePair> nameValuePairs2 = new ArrayList<>(2);
        nameValuePairs2.add(new BasicNameValuePair("p1",argument[0]));
        nameValuePairs2.add(new BasicNameValuePair("p2",argument[1]));

        try {
            final HttpParams httpParameters = new BasicHttpParams();
            // Connect and read both time out after 15 seconds.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
            HttpConnectionParams.setSoTimeout(httpParameters, 15000);
            HttpClient defaultClient = new DefaultHttpClient(httpParameters);
            ClientConnectionManager connectionManager= defaultClient.getConnectionManager();
            final HttpParams params = defaultClient.getParams();
            // The second client reuses the first client's connection manager and parameters, so
            // the timeouts above carry over.
            HttpClient httpClient = new DefaultHttpClient(connectionManager, params);
            HttpPost httppost2 = new HttpPost(Utils.url("https://api.example/bitcoinhunter/getemail.php"));
            httppost2.setEntity(new UrlEncodedFormEntity(nameValuePairs2));
            HttpResponse response2 = httpClient.execute(httppost2);
            Log.d("", String.valueOf(response2.getStatusLine().getStatusCode()));
            HttpEntity entity = response2.getEntity();
            feed = entity.getContent();
        } catch(Exception e) {
            return null;
        }

        String result;
        try
        {
            BufferedReader reader = new BufferedReader
                    (new InputStreamReader(feed), 8);
            StringBuilder sb = new StringBuilder();
            sb.append(reader.readLine()).append("\n");
            String line;

            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            feed.close();
            result = sb.toString();
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }

        // An empty response reads as "null": register the address then
        if (result.equals("null\n")) {
            // The runnable is posted to the main looper because an AsyncTask has to be executed
            // from the UI thread.
            new Handler(Looper.getMainLooper()).post(new RegisterRetryRunnable(argument, email));
        }

        // The result is always null, so callers learn nothing from it.
        return null;
    }
}
