/*
 * Keeps a purchase license as typed fields plus the JSON text it came from. createNewLicense
 * builds that text from a purchase record, stamping in the device id, an end time and the upload
 * flag. readLicense later parses the stored text back and accepts it only when its device id
 * matches the caller's. Rejected reads reset the fields through init(), and objString is only
 * filled after a successful parse, which needUpload and toObjString rely on.
 */
package daldenex.poolmonitor.model;

import daldenex.poolmonitor.lib.jsonParse;
import daldenex.poolmonitor.lib.libDate;

import org.json.JSONException;
import org.json.JSONObject;

public class mMiningPayment{

    /**
     * JSON key names shared by readLicense and createNewLicense; stored text must use these same
     * keys to be read back.
     */
    public static String orderId_="orderId";
    public static String packageName_="packageName";
    public static String productId_="productId";
    public static String purchaseTime_="purchaseTime";
    public static String purchaseState_="purchaseState";
    public static String purchaseToken_="purchaseToken";
    public static String acknowledged_="acknowledged";
    public static String purchaseEnd_="purchaseEnd";
    public static String DeviceID_="DeviceId";
    public static String bUpload_="bUpload";

    public String orderId;
    public String packageName;
    public String productId;
    public long purchaseTime;
    public int purchaseState;
    public String purchaseToken;
    public boolean acknowledged;
    public String deviceID;
    public long purchaseEnd;

    public boolean bUpload;

    /**
     * JSON text of the last license that was accepted or created; empty after init().
     */
    private String objString="";

    /**
     * True only for a license that is not yet marked uploaded and whose text is longer than 50
     * characters once trimmed, so an empty or reset license never qualifies.
     */
    public boolean needUpload(){
        return (!bUpload && objString.trim().length()>50);
    }

    private void init(){
        objString="";
        orderId="";
        packageName="";
        productId="";
        purchaseTime=-1L;
        purchaseEnd=-1L;
        purchaseState=0;
        purchaseToken="";
        acknowledged=false;
        deviceID="";
        bUpload=false;
    }
    public mMiningPayment(){
        init();
    }


    /**
     * Clears everything but keeps the caller's device id, so copyFullLicense still shows the
     * device after a rejected license.
     */
    private void setNullLicense(String deviceID){
        init();
        this.deviceID=deviceID;
    }
    /**
     * Only a length check: anything shorter than 5 characters is rejected and, as a side effect,
     * resets the license.
     */
    private boolean isLicenseHashValid(String sHash, String deviceID){
        if(sHash.length()<5){
            setNullLicense(deviceID);
            return false;
        }
        return true;
    }

    public void readLicense(String sLicense, String sDeviceID){
        init();
        //check whether this information are valid or not, if valid - use it.
        if(!isLicenseHashValid(sLicense,sDeviceID)){
            System.out.println("isLicenseHashValid : License Hash not Valid ");
            return;
        }
        JSONObject mObj=jsonParse.str2JsonObject(sLicense);
        if(mObj==null){
            System.out.println("isLicenseHashValid : Error converting license string to json object");
            setNullLicense(sDeviceID);
            return;
        }

        orderId=jsonParse.getValue(mObj,orderId_, "");
        packageName=jsonParse.getValue(mObj, packageName_, "");
        productId=jsonParse.getValue(mObj, productId_, "");
        purchaseTime=jsonParse.getValueLong(mObj, purchaseTime_, -1L);
        purchaseState=jsonParse.getValue(mObj, purchaseState_, 0);
        purchaseToken=jsonParse.getValue(mObj, purchaseToken_, "");
        acknowledged=jsonParse.getValue(mObj,acknowledged_,false);
        purchaseEnd=jsonParse.getValueLong(mObj, purchaseEnd_,-1L);
        deviceID=jsonParse.getValue(mObj,DeviceID_, "");
        bUpload=jsonParse.getValue(mObj, bUpload_,false);

        //check deviceID
        if(!sDeviceID.equalsIgnoreCase(deviceID)){
            // The comparison ignores case; on mismatch the parsed fields are discarded,
            // purchaseEnd returns to -1 and objString stays empty.
            System.out.println(String.format("isLicenseHashValid : device id not same [%s<>%s]",sDeviceID,deviceID));
            setNullLicense(sDeviceID);
            return;
        }
        // Set only after the device check passes, so a non-empty objString marks an accepted
        // license.
        objString=mObj.toString();
    }

    public static final String sku_1="pro_version1";

    public void createNewLicense(String sLicense,String deviceID){
        init();

        JSONObject mObj=jsonParse.str2JsonObject(sLicense);
        if(mObj==null){
            objString="";
            return;
        }
        orderId=jsonParse.getValue(mObj,orderId_, "");
        packageName=jsonParse.getValue(mObj,packageName_, "");
        productId=jsonParse.getValue(mObj,productId_, "");
        purchaseTime=jsonParse.getValueLong(mObj,purchaseTime_, -1L);
        purchaseState=jsonParse.getValue(mObj,purchaseState_, 0);
        purchaseToken=jsonParse.getValue(mObj,purchaseToken_, "");
        acknowledged=jsonParse.getValue(mObj,acknowledged_,false);

        this.deviceID=deviceID;
        try{
            mObj.put(DeviceID_,deviceID);

            // Only the pro_version1 product gets 3600 days: 3600*24*60*60 is computed as int
            // (311040000) and then widened by 1000L, adding 311040000000 ms. Any other product
            // gets add=0, so purchaseEnd equals purchaseTime.
            int add=0;
            if(productId.equals(sku_1)) add=3600;
            purchaseEnd=purchaseTime+(add*24*60*60*1000L);

            mObj.put(purchaseEnd_,purchaseEnd);
            // bUpload is false here because init() just ran, so a new license starts as not
            // uploaded.
            mObj.put(bUpload_,bUpload);

        }catch(JSONException e){
            // If a put fails, packageName is cleared but objString is still written from whatever
            // the object holds.
            packageName="";
            e.printStackTrace();
        }
        objString=mObj.toString();
    }

    /**
     * Compares purchaseEnd with libDate.getCurrentTimeInLong(); with purchaseEnd at its -1 default
     * the result is false whenever that time is not negative.
     */
    public boolean isValid(){
        long msNow=libDate.getCurrentTimeInLong();
        return purchaseEnd>msNow;
    }

    public String toObjString(){
        return objString;
    }
    /**
     * Returns the last dash-separated part of orderId, so "ABC-12-345" gives "345". An empty
     * orderId gives "", and an id made only of dashes splits into no parts and also gives "".
     */
    public String getLicensePin(){
        String[] sSplit=orderId.split("-");
        int iSize=sSplit.length;
        if(iSize<=0) return "";
        return sSplit[iSize-1];
    }

    public String copyFullLicense(){
        return String.format("Device ID : %s\nLicense PIN : %s",deviceID,getLicensePin());
    }

}
