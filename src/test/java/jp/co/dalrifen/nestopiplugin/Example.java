package jp.co.dalrifen.nestopiplugin;

import android.app.Activity;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does Unity's part: sets the player's Activity, then makes the calls a Unity script makes. */
@RunWith(RobolectricTestRunner.class)
public class Example
{
    @Test
    public void Run()
    {
        final Activity Activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = Activity;
        Settings.Global.putInt(Activity.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        System.out.println(Main.Status());
    }
}
