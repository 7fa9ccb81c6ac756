package com.main.commonutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Posts a form to the report server and hands the reply body to onPostExecute; when the request
 * fails, a reply with err_code 1, so the callers take their failure path. When the system property "mse.server" is set (e.g.
 * http://127.0.0.1:8080), it replaces the scheme and host of the URL.
 */
public class WebTask extends AsyncTask<ArrayList<NameValuePair>, Void, String> {

	public static final String SERVER_PROPERTY = "mse.server";

	private final Context _context;
	private final String activityURL;
	private ProgressDialog progressDialog;

	public WebTask(Context context, String activityURL) {
		this._context = context;
		this.activityURL = activityURL;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(_context);
		progressDialog.setMessage("loading....");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(ArrayList<NameValuePair>... params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair pair : params[0]) {
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
			byte[] data = body.toString().getBytes("UTF-8");
			connection = (HttpURLConnection) new URL(serverUrl(activityURL)).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(60000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(data);
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				reply.write(buffer, 0, n);
			in.close();
			return reply.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			try {
				return new JSONObject().put("err_code", 1).put("msg", e.toString()).toString();
			} catch (JSONException jsonError) {
				return "";
			}
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// the activity that showed it is already gone
			}
		}
	}

	/** The URL as written, or with its scheme and host taken from the "mse.server" setting. */
	static String serverUrl(String url) throws IOException {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0)
			return url;
		return server + new URL(url).getFile();
	}
}
