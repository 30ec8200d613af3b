/*
 * Reports the device's debugging state and the app's signing key to Unity as JSON strings. Status
 * reads the debugger flag, two global settings and the SDK level. PublicKey gets the first signing
 * certificate through GetSignature, then GetPublicKey parses it as X.509 and cuts the modulus out
 * of the key's text form. Both hand a map to Success, which adds result_code 0 and serializes it
 * with Gson. Failed builds a map holding only the code.
 */
package jp.co.dalrifen.nestopiplugin;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;

public final class Main
{
    public static String Status()
    {
        final boolean DebuggerConnected = Debug.isDebuggerConnected();

        // UnityPlayer.currentActivity must already be set, or this call throws
        // NullPointerException; GetSignature has the same precondition.
        final ContentResolver Resolver = UnityPlayer.currentActivity.getContentResolver();

        // USBデバッグの有効無効状態
        final int EnableUsbDebug = Settings.Global.getInt(Resolver, Settings.Global.ADB_ENABLED, 0);
        // 開発者オプションの使用が許可されているか否か
        final int EnableDevelopmentMode = Settings.Global.getInt(Resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);

        final Map<String, Object> Values = new HashMap<String, Object>();
        Values.put("is_debugger_connected", DebuggerConnected);
        Values.put("enable_usb_debug", EnableUsbDebug);
        Values.put("enable_development_mode", EnableDevelopmentMode);
        Values.put("version", Build.VERSION.SDK_INT);

        return Success(Values);
    }

    /** Returns public_key, the signer's key modulus, with result_code 0; result_code 1 alone without one. */
    public static String PublicKey()
    {
        final String Key = GetPublicKey();

        if (Key == null)
        {
            return Failed(1);
        }

        final Map<String, Object> Values = new HashMap<String, Object>();
        Values.put("public_key", Key);
        return Success(Values);
    }

    /** 署名情報を取得 */
    private static byte[] GetSignature()
    {
        final Activity Activity = UnityPlayer.currentActivity;
        final PackageManager Manager = Activity.getPackageManager();

        byte[] Signature = null;

        try
        {
            final PackageInfo Info = Manager.getPackageInfo(Activity.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signer is used. A null or empty array leaves Signature null, which
            // PublicKey reports as result_code 1.
            if (Info.signatures != null && Info.signatures.length > 0) 
            { Signature = Info.signatures[0].toByteArray(); }
        }
        catch (PackageManager.NameNotFoundException Exception)
        {
            Signature = null;
        }

        return Signature;
    }

    /** 署名情報から公開鍵を取得 */
    private static String GetPublicKey()
    {
        final byte[] Signature = GetSignature();
        String Key = null;

        if (Signature != null)
        {
            try
            {
                final CertificateFactory Factory = CertificateFactory.getInstance("X.509");
                final ByteArrayInputStream Stream = new ByteArrayInputStream(Signature);
                final Certificate Certificate = Factory.generateCertificate(Stream);

                final String PlainKey = Certificate.getPublicKey().toString();
                // The modulus is taken from the key's toString text, so the result depends on how
                // the provider formats that text. For example, in "modulus=ABCD,public
                // exponent=10001", Begin+8 skips "modulus=" and End-1 drops the comma, giving
                // "ABCD". If End-1 falls before Begin+8, substring throws.
                final int Begin = PlainKey.indexOf("modulus");
                final int End = PlainKey.indexOf("public");

                if (Begin >= 0 && End >= 0) 
                { Key = PlainKey.substring(Begin + 8, End - 1); }
            }
            catch (CertificateException Exception)
            {
                Key = null;
            }
        }

        return Key;
    }

    private static String Success(Map<String, Object> Values)
    {
        // Success changes the caller's map in place, and its result_code overwrites any earlier
        // entry with that key.
        Values.put("result_code", 0);
        return new Gson().toJson(Values);
    }

    private static String Failed(int Code)
    {
        final Map<String, Object> Values = new HashMap<String, Object>();
        Values.put("result_code", Code);
        return new Gson().toJson(Values);
    }
}
