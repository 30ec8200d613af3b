/*
 * Runs the plugin's two report calls once inside a Robolectric activity and prints their JSON so
 * the output can be read by hand: Status after ADB is switched on, then PublicKey after the
 * package is given the certificate from /signer.der as its signature.
 */
package jp.co.dalrifen.nestopiplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does Unity's part and signs the package, as an installed APK is. */
@RunWith(RobolectricTestRunner.class)
public class Example
{
    @Test
    public void Run() throws Exception
    {
        final Activity Activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Assigned before any Main call, filling the slot Unity fills in a running game.
        UnityPlayer.currentActivity = Activity;
        Settings.Global.putInt(Activity.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        System.out.println(Main.Status());
        // If the resource is not on the test classpath, getResourceAsStream returns null and
        // readAllBytes throws.
        Sign(Activity, getClass().getResourceAsStream("/signer.der").readAllBytes());
        System.out.println(Main.PublicKey());
    }

    static void Sign(final Activity Activity, final byte[] Certificate)
    {
        // Replaces the signatures Robolectric reports for this package; a null certificate leaves
        // it with none.
        shadowOf(Activity.getPackageManager()).getInternalMutablePackageInfo(Activity.getPackageName()).signatures =
            Certificate == null ? null : new Signature[] { new Signature(Certificate) };
    }
}
