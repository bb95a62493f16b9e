/*
 * Background task that sends a registration request: three positional string arguments are posted
 * as form fields p1, p2 and p3 to the reg endpoint. The response status is only logged and the
 * body is never read, so the caller gets no feedback. Any exception while connecting or sending is
 * swallowed, and the result is always null.
 */
package cz.syvarex.bitcoinhunter;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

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

final class RegisterTask extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... argument) {
        // The capacity of 15 is only a size hint; just three pairs are added.
        ArrayList<NameValuePair> nameValuePairs2 =
                new ArrayList<>(15);

        nameValuePairs2.add(new BasicNameValuePair("p1",argument[0]));
        nameValuePairs2.add(new BasicNameValuePair("p2",argument[1]));
        nameValuePairs2.add(new BasicNameValuePair("p3",argument[2]));

        try {
            // Connect and read both time out after 15 seconds; the second client below reuses the
            // first client's connection manager and parameters.
            final HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
            HttpConnectionParams.setSoTimeout(httpParameters, 15000);
            HttpClient defaultClient = new DefaultHttpClient(httpParameters);
            ClientConnectionManager connectionManager= defaultClient.getConnectionManager();
            final HttpParams params = defaultClient.getParams();
            HttpClient httpClient = new DefaultHttpClient(connectionManager, params);
            HttpPost httppost2 = new HttpPost(Utils.url("https://api.example/bitcoinhunter/reg.php"));
            httppost2.setEntity(new UrlEncodedFormEntity(nameValuePairs2));
            HttpResponse response2 = httpClient.execute(httppost2);
            Log.d("", String.valueOf(response2.getStatusLine().getStatusCode()));
            // Shutting down the shared manager releases its connections; an exception thrown
            // earlier skips this step.
            connectionManager.shutdown();
        } catch(Exception e) {
            // ignore
        }
        return null;
    }
}
