package jp.co.dalrifen.nestopiplugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.provider.Settings;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
    private Activity Activity;

    @Before
    public void SetUp()
    {
        Activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = Activity;
    }

    private static Map<?, ?> Parse(final String Json)
    {
        return new Gson().fromJson(Json, Map.class);
    }

    @Test
    public void StatusFollowsSettings()
    {
        Settings.Global.putInt(Activity.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        Settings.Global.putInt(Activity.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        final Map<?, ?> Values = Parse(Main.Status());
        assertEquals(false, Values.get("is_debugger_connected"));
        assertEquals(1.0, Values.get("enable_usb_debug"));
        assertEquals(0.0, Values.get("enable_development_mode"));
        assertEquals(35.0, Values.get("version"));
        assertEquals(0.0, Values.get("result_code"));
    }
}
