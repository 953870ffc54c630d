/*
 * Holds the logged-in user and role data, together with the key names for that data. loadFromRsp
 * fills uid and token from a login response and sets the login flag; setIsLogined can change that
 * flag directly.
 */
package prj.chameleon.zkchannelapi;

import com.google.gson.Gson;
import com.galratro.core.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User information
 */
public class UserInfo {
	public static final String SESSION_ID = "session_id";

	/**
	 * User name.
	 */
	public static final String USER_NAME = "user_name";

	/**
	 * User ID.
	 */
	public static final String UID = "uid";

	/**
	 * 当前用户区服id
	 */
	public static final String SERVER_ID = "server_id";
	/**
	 * 当前用户所在的区服
	 */
	public static final String SERVER_NAME = "server_name";

	/**
	 * 角色id
	 */
	public static final String ROLE_ID = "role_id";

	/**
	 * 角色等级
	 */
	public static final String ROLE_LEVEL = "role_level";

	/**
	 * 角色的vip等级
	 */
	public static final String VIP_LEVEL = "vip_level";

	/**
	 * 角色的剩余货币
	 */
	public static final String REST_MONEY = "rest_money";

	/**
	 * 角色的名称
	 */
	public static final String ROLE_NAME = "role_name";

	public static final String EXTRA_INFO = "extra_info";

	private boolean isLogined = false;

	public String uid;
	public String name;
	public String token;
	public String account;

	public String serverName;
	public String serverID;
	public String roleId;
	public String roleName;
	public String roleLevel;
	public int vipLevel;
	public String restMoney;
	public String extraInfo;
	
	public boolean isLogined() {
		return isLogined;
	}

	public boolean loadFromRsp(String jsonData) {
		LogUtil.d("UserInfo loadFromRsp: " + jsonData);
		try {
			JSONObject json = new JSONObject(jsonData);
			// Expects {"state":0,"loginInfo":{"uid":...,"token":...}}; a non-zero state returns
			// false and leaves every field unchanged.
			int code = json.getInt("state");
			LogUtil.i("userInformation response code: " + code);
			if (code != 0) {
				return false;
			}

			json = json.getJSONObject("loginInfo");
			this.uid = json.getString("uid");
			// uid is assigned before token is read, so a response missing token leaves the new uid
			// in place while returning false and keeping isLogined unchanged.
			this.token = json.getString("token");
			isLogined = true;

			return true;

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e("Fail to parse login json: " + e.getMessage());
			return false;
		}
	}

	public void setIsLogined(boolean isLogined) {
		this.isLogined = isLogined;
	}

	@Override
	public String toString() {
	    // By default Gson skips static fields and null fields, so the output holds only the
	    // instance fields that are set, including isLogined.
	    Gson gson = new Gson();
	    return gson.toJson(this);
	}
	

}
