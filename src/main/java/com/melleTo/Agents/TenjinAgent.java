/*
 * Starts the Tenjin SDK when the manifest supplies a TenJin_KEY and a locally saved channel config
 * does not switch it off. init reads the key, lets fixKeyByConfig clear it, and connects only with
 * a non-empty key. Every callback besides init is empty, so after connecting this agent sends
 * nothing itself.
 */
package com.melleTo.Agents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.melleTo.BaseTJAgent;
import com.tenjin.android.TenjinSDK;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TenjinAgent extends BaseTJAgent {

    /**
     * Holds the key between init and fixKeyByConfig; a null or empty value means the SDK is never
     * started.
     */
    private String mApiKey = "";
    @Override
    public boolean init(Activity activity) {
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            mApiKey = ai.metaData.getString("TenJin_KEY");
            // Must run after the metadata read and before the check below, because it can only
            // clear the key, never supply one.
            fixKeyByConfig(activity);
            // A missing TenJin_KEY gives null, which skips connect the same way a cleared key
            // does.
            if(mApiKey!=null && mApiKey.length()>0){
                TenjinSDK instance = TenjinSDK.getInstance(activity,mApiKey);
                instance.connect();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // true is returned even when the package lookup fails or no key is found.
        return true;
    }

    /**
     * Reads VigamePrefs.xml from the app's files directory. Any failure, such as a missing file,
     * bad XML or a missing element, falls into the empty catch and leaves the key unchanged.
     */
    void fixKeyByConfig(Activity activity){
        String targetPath = activity.getFilesDir().getAbsolutePath() + File.separator + "VigamePrefs.xml";
        File target = new File(targetPath);
        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            final InputStream fis = new FileInputStream(target);
            final DocumentBuilder documentBuilder = dbf.newDocumentBuilder();
            final Document document = documentBuilder.parse(fis);
            final Element rootElement = document.getDocumentElement();
            final NodeList mmchnlList=rootElement.getElementsByTagName("MMChnl");
            // Only the first MMChnl element is read; item(0) is null when there is none, which
            // skips the inner parse.
            Element mmchnl = (Element)mmchnlList.item(0);
            if(null != mmchnl){
                // the channel config is an XML document embedded as text
                String chnlXml = mmchnl.getTextContent();
                InputStream is = new ByteArrayInputStream(chnlXml.getBytes());
                // The same DocumentBuilder parses the outer file and then the inner text, one
                // after the other.
                Document doc = documentBuilder.parse(is);
                Element xmlroot = doc.getDocumentElement();
                NodeList xmlshfList=xmlroot.getElementsByTagName("shf");
                Element shf = (Element)xmlshfList.item(0);
                // Only an shf text of exactly "0" disables Tenjin; any other value, or no shf
                // element, keeps the key.
                if(null != shf && null != shf.getTextContent() && shf.getTextContent().equals("0")){
                    mApiKey = "";
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * From here to the end every callback is empty, so Tenjin receives only the connect made in
     * init.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setDebugMode(boolean mode) {

    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void profileSignIn(String provider) {

    }

    @Override
    public void profileSignIn(String provider, String ID) {

    }

    @Override
    public void profileSignOff() {

    }

    @Override
    public void pay(double price, double coin, int payType) {

    }

    @Override
    public void pay(double price, String item, int itemNum, double coinNum, int payType) {

    }

    @Override
    public void buy(String item, int itemNum, double coinNum) {

    }

    @Override
    public void use(String item, int itemNum, double coinNum) {

    }

    @Override
    public void bonus(double coinNum, int bonusTrigger) {

    }

    @Override
    public void bonus(String item, int itemNum, double coinNum, int bonusTrigger) {

    }

    @Override
    public void startLevel(String levelID) {

    }

    @Override
    public void finishLevel(String levelID, String score) {

    }

    @Override
    public void failLevel(String levelID, String score) {

    }

    @Override
    public void setPlayerLevel(int level) {

    }

    @Override
    public void event(Context context, String eventID) {

    }

    @Override
    public void event(Context context, String eventID, String label) {

    }

    @Override
    public void event(Context context, String eventID, HashMap<String, String> eventValue) {

    }

    @Override
    public void eventValue(Context context, String eventID, HashMap<String, String> eventValue, int duration) {

    }
}
