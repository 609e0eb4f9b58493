package cn.smssdk;

/**
 * Stand-in for the SMSSDK's EventHandler (Mob 短信验证): the app overrides afterEvent to hear the
 * result of each SMSSDK request; it is called off the UI thread.
 */
public class EventHandler {

	/**
	 * @param event SMSSDK.EVENT_*
	 * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
	 * @param data on error a Throwable
	 */
	public void afterEvent(int event, int result, Object data) {
	}
}
