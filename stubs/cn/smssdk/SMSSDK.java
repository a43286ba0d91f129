// Stand-in for the SMS verification-code service (a sign-in service; no registry serves it),
// written from the app's calls. getVerificationCode makes a six-digit code for the phone and logs
// it under the tag "SMSSDK" in place of sending the SMS; submitVerificationCode checks it and
// answers every registered handler from another thread, as the real service does.
package cn.smssdk;

import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getSupportedCountries() {
        dispatch(EVENT_GET_SUPPORTED_COUNTRIES, RESULT_COMPLETE, null);
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (SMSSDK.class) {
            codes.put(country + phone.trim(), code);
        }
        Log.i("SMSSDK", "SMS to " + country + " " + phone.trim() + ": code " + code);
        dispatch(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String expected;
        synchronized (SMSSDK.class) {
            expected = codes.get(country + phone.trim());
        }
        boolean right = expected != null && expected.equals(code);
        dispatch(EVENT_SUBMIT_VERIFICATION_CODE, right ? RESULT_COMPLETE : RESULT_ERROR,
                right ? phone : new Throwable("wrong verification code"));
    }

    private static void dispatch(int event, int result, Object data) {
        List<EventHandler> targets;
        synchronized (SMSSDK.class) {
            targets = new ArrayList<>(handlers);
        }
        new Thread(() -> {
            for (EventHandler handler : targets) {
                handler.afterEvent(event, result, data);
            }
        }, "SMSSDK").start();
    }
}
