package com.jalrolix.bss.pos;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrolix.bss.pos.commons.CommonTimeoutManager;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base fragment that starts GPS updates on attach and stores the latest fix in shared preferences.
 * It also offers shared helpers for timeout checks, dialogs and SAX parsing.
 */
public class CommonFragment extends Fragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // context must be set before the listener is registered, because onLocationChanged uses it
        // to open the preferences file.
        context = this.getActivity();
        turnGPSOn();
        //lay toa do
        lm = (LocationManager) this.getActivity().getSystemService(
                Context.LOCATION_SERVICE);
        ll = new MyLocationListener();
        // A minimum time of 0 and a minimum distance of 0 ask for every fix the GPS provider
        // delivers.
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                ll);
    }

    @Override
    public void onDetach() {
        lm.removeUpdates(ll);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return container;
    }

    protected boolean isTimeout = false;

    /**
     * Returns 9 when the timeout manager reports a timeout and 0 otherwise. The same result is
     * kept in isTimeout so subclasses can read it later; show is passed through unchanged.
     */
    protected int checkTimeout(boolean show) {
        if (CommonTimeoutManager.getInstance().checkTimeout(show)) {
            isTimeout = true;
            return 9;
        } else {
            isTimeout = false;
            return 0;
        }
    }

    /**
     * Shows an untitled, non-cancelable dialog with a transparent background that holds only the
     * message. It is kept in dialogSend so a caller can dismiss it, and each call replaces that
     * reference.
     */
    protected void createCustomDialog(String alertMessage) {

        // custom dialog
        dialogSend = new Dialog(getActivity());
        // The window feature must be requested before setContentView, or the framework throws.
        dialogSend.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSend.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogSend.setCancelable(false);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_xml, null);
        dialogSend.setContentView(v);
        TextView tv = (TextView) v.findViewById(R.id.tv_dialog_message);
        tv.setText(alertMessage);
        dialogSend.show();
    }

    protected Dialog dialogSend;

    /**
     * Always an empty string here; subclasses can override it.
     */
    protected String getFoneNunber() {
        return "";
    }

    /**
     * Modal alert whose single OK button only closes it, since setCancelable(false) blocks
     * dismissal by the back button.
     */
    protected void alertDialog(String alertMessage, Context context) {

        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(
                context);
        alertDialog.setTitle(getResources().getString(com.downloader.R.string.app_name));
        alertDialog.setMessage(alertMessage);
        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.show();
    }

    // location preferences
    protected Context context = null;
    /**
     * Preference file and keys for the last GPS fix. Renaming any of them leaves coordinates saved
     * earlier unread.
     */
    protected final String SHARE_PREFERENCE_KEY = "POS_SHARE_PREFERNCE";
    protected final String X_KEY = "POS_X_KEY";
    protected final String Y_KEY = "POS_Y_KEY";

    /**
     * Keeps only the newest non-null fix as strings, latitude under X_KEY and longitude under
     * Y_KEY, e.g. "21.0285" and "105.8542". Any failure while writing is swallowed.
     */
    public class MyLocationListener implements LocationListener {

        public void onLocationChanged(Location loc) {
            if (loc != null) {
                try {
                    SharedPreferences settings = context.getSharedPreferences(
                            SHARE_PREFERENCE_KEY, Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // here you can get the GPS coordinates
                    editor.putString(X_KEY, "" + loc.getLatitude());
                    editor.putString(Y_KEY, "" + loc.getLongitude());
                    // commit writes synchronously, so both coordinates are stored together before
                    // the callback returns.
                    editor.commit();
                } catch (Exception ex) {
                }
            }
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * Parses sXML into the given handler and returns that same handler, so callers read what it
     * collected. Parse errors propagate to the caller as exceptions.
     */
    protected DefaultHandler parseXMLHandler(DefaultHandler xmlHandler,
                                             String sXML) throws Exception {
        SAXParserFactory fabrique = SAXParserFactory.newInstance();
        SAXParser parseur = fabrique.newSAXParser();
        XMLReader xmlreader = parseur.getXMLReader();
        // refuse external entities where the parser supports it
        try {
            xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception ignored) {
        }
        DefaultHandler handler = xmlHandler;
        xmlreader.setContentHandler(handler);
        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(sXML));
        xmlreader.parse(is);
        return handler;

    }

    LocationManager lm;

    LocationListener ll;

    protected Button btnHome, btnMenu;
    protected PopupWindow popup;

    /**
     * Any failure, including a null provider list, is swallowed so that attaching the fragment
     * never fails here.
     */
    private void turnGPSOn() {

        try {
            String provider = Settings.Secure.getString(getActivity()
                            .getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (!provider.contains("gps")) { // if gps is disabled
                final Intent poke = new Intent();
                poke.setClassName("com.android.settings",
                        "com.android.settings.widget.SettingsAppWidgetProvider");
                poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
                poke.setData(Uri.parse("3"));
                getActivity().sendBroadcast(poke);
            }
        } catch (Exception e) {

        }

    }
}
