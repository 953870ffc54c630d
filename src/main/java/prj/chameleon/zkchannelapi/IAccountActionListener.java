package prj.chameleon.zkchannelapi;

import org.json.JSONObject;

/**
 * Account action listener.
 */
public interface IAccountActionListener {
	/**
	 * called before switch account. 
	 */
	public void preAccountSwitch ();
	
	/**
	 *  called on guest bind.
	 */
	public void onGuestBind(JSONObject data);
	
	/**
	 * switch account login finish. 
	 */
	public void afterAccountSwitch(int code, JSONObject data);
	/**
	 * called when account logout.
	 */
	public void onAccountLogout();
}
