/*
 * Checks Main's two JSON reports against Robolectric state that each test sets up. SetUp builds a
 * fresh activity and publishes it through UnityPlayer.currentActivity before every test. Expected
 * and actual output are both parsed into maps, so key order and quoting do not affect the
 * comparison.
 */
package jp.co.dalrifen.nestopiplugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.provider.Settings;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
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

    /**
     * Gson turns every JSON number in an untyped Map into a Double, so both sides compare equal as
     * values such as 0.0.
     */
    private static Map<?, ?> Parse(final String Json)
    {
        return new Gson().fromJson(Json, Map.class);
    }

    @Test
    public void StatusFollowsSettings()
    {
        Settings.Global.putInt(Activity.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        Settings.Global.putInt(Activity.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        assertEquals(Parse("{'is_debugger_connected':false,'enable_usb_debug':1,'enable_development_mode':0,'version':35,'result_code':0}"),
            Parse(Main.Status()));
    }

    @Test
    public void PublicKeyIsSignersModulus() throws Exception
    {
        final byte[] Certificate = getClass().getResourceAsStream("/signer.der").readAllBytes();
        Example.Sign(Activity, Certificate);
        final RSAPublicKey Key = (RSAPublicKey) CertificateFactory.getInstance("X.509")
            .generateCertificate(new ByteArrayInputStream(Certificate)).getPublicKey();
        final Map<?, ?> Values = Parse(Main.PublicKey());
        // BigInteger.toString(16) gives lowercase hex with no leading zeros, which is the form
        // public_key must take.
        assertEquals(Key.getModulus().toString(16), Values.get("public_key"));
        assertEquals(0.0, Values.get("result_code"));
    }

    @Test
    public void PublicKeyFailsWithoutReadableSignature()
    {
        // A missing signature and bytes that are not a certificate must each give exactly this
        // string, with no public_key.
        Example.Sign(Activity, null);
        assertEquals("{\"result_code\":1}", Main.PublicKey());
        Example.Sign(Activity, new byte[] { 1, 2, 3 });
        assertEquals("{\"result_code\":1}", Main.PublicKey());
    }
}
