// Stand-in for the SMS code service's callback type (no registry serves it), from the app's use.
package cn.smssdk;

public abstract class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
