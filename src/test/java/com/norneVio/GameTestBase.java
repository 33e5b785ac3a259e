package com.norneVio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.melleTo.DataTJManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts each test as a game does: both managers on a new Activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected Activity activity;

    @Before
    public void startGame() {
        // setup() takes the Activity through create, start, resume and visible, so its decor view
        // is attached before any search for views.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Initialised in the same order as ExampleActivity does it.
        DataTJManager.getInstance().init(activity);
        ADManager.getInstance().init(activity);
        // Runs what the init calls posted, so a test starts with nothing due on the main looper.
        idle();
    }

    protected static void idle() {
        // Runs only tasks already due; delayed ones stay queued until idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Moves the looper clock forward and runs what falls due in that time, such as a 10 ms
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** How many messages under the tag contain the text. */
    protected static long logged(String tag, String text) {
        // Counts messages, so one message logged twice gives 2.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }

    /** Asserts a message under the tag that starts with the text and holds each of the parts. */
    protected static void assertLogged(String tag, String start, String... parts) {
        assertTrue(start + " " + Arrays.toString(parts), ShadowLog.getLogsForTag(tag).stream().anyMatch(item ->
                item.msg.startsWith(start) && Arrays.stream(parts).allMatch(item.msg::contains)));
    }

    /** ADManager's statistics line for the request. */
    protected static long reported(ADParam adParam, int adEvent, int result) {
        // Matched by containment, for example "id=4 event=2 result=1"; the following " event="
        // keeps id 4 from matching id 41.
        return logged("ADManager", "id=" + adParam.getId() + " event=" + adEvent + " result=" + result);
    }

    /** The views of the type below the root. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root itself is included when it matches.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth first, in child order, so a parent comes before its children.
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The views of the type on the Activity's screen. */
    protected <T extends View> List<T> views(Class<T> type) {
        // Only this window is searched, so views in a dialog's own window are not found.
        return views(activity.getWindow().getDecorView(), type);
    }

    protected static ADParam load(String agent, String type, String code, String... values) {
        // Every request uses the position test_position, and tests match their log lines on it.
        ADParam adParam = new ADParam(agent, "test_position", type, code);
        // Values come in key and value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < values.length; i += 2) {
            adParam.setValue(values[i], values[i + 1]);
        }
        ADManager.getInstance().loadAD(adParam);
        // After idling, load callbacks already due have run, so the status is final unless a step
        // is delayed.
        idle();
        return adParam;
    }

    protected static void open(ADParam adParam) {
        ADManager.getInstance().openAD(adParam);
        // Open steps posted with a delay still need idleFor.
        idle();
    }
}
