package cn.sharesdk.onekeyshare;

/**
 * Stand-in for ShareSDK's OnekeyShareTheme (一键分享界面主题); the host chooser has one look.
 */
public enum OnekeyShareTheme {
	CLASSIC
}
