package prj.chameleon.zkchannelapi;

/**
 * Pay params.
 */
public class PayParams {
	/**
	 * Order ID.
	 */
	public static final String ORDER_ID = "order_id";

	/**
	 * Pay amount.
	 */
	public static final String PAY_MONEY = "pay_money";

	/**
	 * Game ID.
	 */
	public static final String GAME_ID = "game_id";

	/**
	 * product id.
	 */
	public static final String PRODUCT_ID = "product_id";
	/**
	 * Keys for payment parameter maps; the values are the wire names.
	 */
	public static final String PRODUCT_COUNT = "product_count";

	/**
	 * product name.
	 */
	public static final String PRODUCT_NAME = "product_name";

	/**
	 * 当前角色所在的区服id
	 */
	public static final String SERVER_ID = "server_id";

	/**
	 * User name in the game.
	 */
	public static final String USER_NAME_IN_GAME = "user_name_in_game";

	/**
	 * User id in the game.
	 */
	public static final String UID_IN_GAME = "uid_in_game";

	/**
	 * Callback url for server.
	 */
	public static final String CALLBACK_URL = "callback_url";

	/**
	 * Pay info.
	 */
	public static final String PAY_INFO = "pay_info";
}
