/*
 * Builds login-response JSON objects, returning null or throwing when required inputs are absent.
 */
package prj.chameleon.zkchannelapi;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON message maker helper.
 */
public class JsonMaker {
	/**
	 * make LoginResult response.
	 */
	public static JSONObject makeLoginResponse(String uid, String user_name, String session_id,
			String channel, boolean isGuest, String others) {
		// Both session_id and channel must be non-null, or null is returned with nothing logged.
		if (session_id != null && channel != null) {
			try {
				JSONObject object = new JSONObject();
				if (others != null) {
					try {
						object.put("others", others);
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e(Constants.TAG, "fail to make json", e);
						return null;
					}
				}
				// With org.json, putting a null value removes the key, so a null uid or user_name
				// is simply absent from the result.
				object.put("uid", uid);
				object.put("user_name", user_name);
				object.put("session_id", session_id);
				object.put("channel", channel);

				// guest is stored as the number 1 or 0, not as a boolean.
				if (isGuest) {
					object.put("guest", 1);
				} else {
					object.put("guest", 0);
				}

				return object;
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(Constants.TAG, "fail to make json", e);
				return null;
			}
		} else {
			return null;
		}
	}

	public static JSONObject makeLoginResponse(String code, String account) {
		// Empty strings are rejected along with null.
		if (TextUtils.isEmpty(code) || TextUtils.isEmpty(account)) {
			throw new NullPointerException("code or account is null");
		}
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("code", code);
			object.put("account", account);
		} catch (JSONException e) {
			Log.e(Constants.TAG, "fail to make json", e);
			e.printStackTrace();
		}

		// After a JSONException the partly filled object is still returned.
		return object;

	}
}
