// Stand-in for the SMS verification service's event handler: told after each request, off the main thread.
package cn.smssdk;

public abstract class EventHandler {

    public abstract void afterEvent(int event, int result, Object data);
}
