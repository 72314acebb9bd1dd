package com.jalrolix.bss.pos.commons;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base activity of the POS screens: the activity twin of com.jalrolix.bss.pos.CommonFragment
 * (timeout check, progress dialog, alert and SAX parsing helpers).
 */
public class CommonActivity extends Activity {

    protected Context context = null;

    protected Dialog dialogSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    /** 9 when the session has timed out, else 0. */
    protected int checkTimeout(boolean show) {
        if (CommonTimeoutManager.getInstance().checkTimeout(show)) {
            return 9;
        }
        return 0;
    }

    /** An untitled, non-cancelable dialog holding only the message, kept in dialogSend. */
    protected void createCustomDialog(String alertMessage) {
        dialogSend = new Dialog(this);
        dialogSend.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSend.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogSend.setCancelable(false);
        View v = getLayoutInflater().inflate(R.layout.dialog_xml, null);
        dialogSend.setContentView(v);
        TextView tv = (TextView) v.findViewById(R.id.tv_dialog_message);
        tv.setText(alertMessage);
        dialogSend.show();
    }

    /** A modal alert whose OK button only closes it. */
    protected void alertDialog(String alertMessage, Context context) {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(context);
        alertDialog.setTitle(getResources().getString(R.string.app_name));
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

    /** Parses sXML into handler and returns the same handler. */
    protected DefaultHandler parseXMLHandler(DefaultHandler handler, String sXML) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        XMLReader xmlreader = parser.getXMLReader();
        try {
            xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception ignored) {
        }
        xmlreader.setContentHandler(handler);
        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(sXML));
        xmlreader.parse(is);
        return handler;
    }
}
