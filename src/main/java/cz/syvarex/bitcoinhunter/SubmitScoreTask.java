/*
 * Background task that submits a score record: fifteen positional string arguments become form
 * fields p1 to p15, posted UTF-8 encoded to the s4 endpoint. The status code is logged and the
 * body ignored, so the submission is fire-and-forget. Failures while connecting or sending are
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

final class SubmitScoreTask extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... argument) {
        // Argument index i maps to field p(i+1); for example, argument[0] is p1 and argument[14]
        // is p15.
        ArrayList<NameValuePair> nameValuePairs2 =
                new ArrayList<>(15);
        // Callers must pass at least fifteen arguments; these reads sit outside the try, so a
        // short array throws instead of being ignored.
        nameValuePairs2.add(new BasicNameValuePair("p1", argument[0]));
        nameValuePairs2.add(new BasicNameValuePair("p2", argument[1]));
        nameValuePairs2.add(new BasicNameValuePair("p3", argument[2]));
        nameValuePairs2.add(new BasicNameValuePair("p4", argument[3]));
        nameValuePairs2.add(new BasicNameValuePair("p5", argument[4]));
        nameValuePairs2.add(new BasicNameValuePair("p6", argument[5]));
        nameValuePairs2.add(new BasicNameValuePair("p7", argument[6]));
        nameValuePairs2.add(new BasicNameValuePair("p8", argument[7]));
        nameValuePairs2.add(new BasicNameValuePair("p9", argument[8]));
        nameValuePairs2.add(new BasicNameValuePair("p10", argument[9]));
        nameValuePairs2.add(new BasicNameValuePair("p11", argument[10]));
        nameValuePairs2.add(new BasicNameValuePair("p12", argument[11]));
        nameValuePairs2.add(new BasicNameValuePair("p13", argument[12]));
        nameValuePairs2.add(new BasicNameValuePair("p14", argument[13]));
        nameValuePairs2.add(new BasicNameValuePair("p15", argument[14]));

        try {
            // Connect and read both time out after 15 seconds; the second client reuses the first
            // client's connection manager and parameters.
            final HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
            HttpConnectionParams.setSoTimeout(httpParameters, 15000);
            HttpClient defaultClient = new DefaultHttpClient(httpParameters);
            ClientConnectionManager connectionManager= defaultClient.getConnectionManager();
            final HttpParams params = defaultClient.getParams();
            HttpClient httpClient = new DefaultHttpClient(connectionManager, params);
            HttpPost httppost2 = new HttpPost(Utils.url("https://api.example/bitcoinhunter/s4.php"));
            // Unlike the registration request, these fields are form-encoded as UTF-8, so
            // non-ASCII values keep their characters.
            httppost2.setEntity(new UrlEncodedFormEntity(nameValuePairs2, "UTF-8"));
            HttpResponse response2 = httpClient.execute(httppost2);
            Log.d("", String.valueOf(response2.getStatusLine().getStatusCode()));
            // Shutdown releases the connections; it is skipped if execute throws.
            connectionManager.shutdown();
        } catch(Exception e) {
            // ignore
        }
        return null;
    }
}
