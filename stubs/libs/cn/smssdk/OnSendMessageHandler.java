// Stand-in for the SMS verification service's send hook; the app only passes it on.
package cn.smssdk;

public interface OnSendMessageHandler {
}
